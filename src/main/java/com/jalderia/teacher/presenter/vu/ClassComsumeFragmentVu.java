/*
 * Hosts a two-page JazzyViewPager under a title bar holding a two-button radio group, and keeps
 * the checked button and the visible page in step in both directions. The base class drives
 * onCreateContentView and onCreateBannerView to inflate the two stubs. The presenter then calls
 * setAdapter with a FragmentManager, which needs viewPager to be inflated already. Swiping fires
 * onPageSelected, which checks the matching button. Tapping a button moves the pager through one
 * of the two check listeners.
 */
package com.jalderia.teacher.presenter.vu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalderia.teacher.R;
import com.jalderia.teacher.fragment.ClassComsumeOneToOneFragment;
import com.jalderia.teacher.fragment.MiniClassComsumeFragment;
import com.jalderia.teacher.presenter.BannerOnePageVu;
import com.prileria.layouts.RadioButtonGroup;
import com.prileria.layouts.widgets.JazzyViewPager;

public class ClassComsumeFragmentVu extends BannerOnePageVu{

    private JazzyViewPager viewPager;
    private RadioGroup group;
    private RadioButton radioButtonOneToOne;
    private RadioButton radioButtonOneToMany;

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.o_jazzyviewpager);
        viewPager = JazzyViewPager.class.cast(contentStub.inflate().findViewById(R.id.o_jazzyViewPager));

        // Fading plus the Tablet effect set the animation used when the listeners below call
        // setCurrentItem with smooth scrolling.
        viewPager.setFadeEnabled(true);
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_only_group);
        group = RadioGroup.class.cast(bannerStub.inflate().findViewById(R.id.radioGroup));
        RadioButtonGroup radioButtonGroup = new RadioButtonGroup();
        // The group-level listener is keyed by checked id. The per-button listener added below
        // also goes by button id, so both routes lead to the same page switch.
        radioButtonGroup.setOnChangeListener(onChangeListener);

        // Buttons are taken by child index, so the layout must keep the one-to-one button first
        // and the mini-class button second. These indices match pager pages 0 and 1.
        radioButtonOneToOne = (RadioButton) group.getChildAt(0);
        radioButtonGroup.add(radioButtonOneToOne, checkedChangeListener);

        radioButtonOneToMany = (RadioButton) group.getChildAt(1);
        radioButtonGroup.add(radioButtonOneToMany, checkedChangeListener);

    }

    public void setAdapter(FragmentManager fm) {
        ViewPagerBottomAdapter viewPagerBottomAdapter = new ViewPagerBottomAdapter(fm);
        // A new adapter is built on every call, so calling again replaces the pager's adapter.
        viewPager.setAdapter(viewPagerBottomAdapter);
        viewPager.setOnPageChangeListener(listener);
    }

    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // Position 0 checks the one-to-one button. Any other position, which with two pages
            // means 1, checks the mini-class button. Both buttons are set explicitly so only one
            // shows as checked.
            switch (i){
                case 0:
                    radioButtonOneToOne.setChecked(true);
                    radioButtonOneToMany.setChecked(false);
                    break;
                default:
                    radioButtonOneToOne.setChecked(false);
                    radioButtonOneToMany.setChecked(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };


    private RadioButtonGroup.IOnCheckedChangeListener onChangeListener = new RadioButtonGroup.IOnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioButtonGroup group, int checkedId) {
            // Ids other than the two known buttons fall through with no effect. Each case moves
            // the pager and also sets both buttons so the radio state matches the page.
            switch (checkedId){
                case R.id.oneOnOneBtn:
                    viewPager.setCurrentItem(0, true);
                    radioButtonOneToMany.setChecked(false);
                    radioButtonOneToOne.setChecked(true);
                    break;
                case R.id.miniClassBtn:
                    viewPager.setCurrentItem(1, true);
                    radioButtonOneToOne.setChecked(false);
                    radioButtonOneToMany.setChecked(true);
                    break;
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // This goes by button id alone and never reads b. A change reported for the one-to-one
            // button, checked or unchecked, selects page 0, and a change for any other button
            // selects page 1. The opposite button is then unchecked.
            switch (compoundButton.getId()){
                case R.id.oneOnOneBtn:
                    viewPager.setCurrentItem(0, true);
                    radioButtonOneToMany.setChecked(false);
                    break;
                default:
                    viewPager.setCurrentItem(1, true);
                    radioButtonOneToOne.setChecked(false);
                    break;
            }
        }
    };

    private static class ViewPagerBottomAdapter extends FragmentStatePagerAdapter
    {

        /**
         * Fully qualified class names indexed by page position. Its length, 2, is the page count.
         */
        private String[] fragmentNames;

        public ViewPagerBottomAdapter(FragmentManager fm)
        {
            super(fm);
            fragmentNames = new String[]
            {
                    ClassComsumeOneToOneFragment.class.getName(),
                    MiniClassComsumeFragment.class.getName()
            };


        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment reFragment = null;
            try
            {
                // Each call builds a new fragment by reflection, which needs a public no-argument
                // constructor. If the class cannot be loaded or instantiated, the stack trace is
                // printed and null is returned.
                reFragment = (Fragment) Class.forName(fragmentNames[position]).newInstance();
            }
            catch (InstantiationException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
            return reFragment;
        }

        @Override
        public int getCount()
        {
            return fragmentNames.length;
        }

    }
}
