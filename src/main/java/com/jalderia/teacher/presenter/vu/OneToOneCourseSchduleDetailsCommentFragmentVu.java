/*
 * Title bar with two radio buttons, details and comment, above a JazzyViewPager holding the two
 * pages. The buttons and the pages are kept in step both ways: choosing a button moves the pager,
 * and a page change checks the matching button and records vpIdex. setAdapter must run after the
 * content is inflated, and it also attaches the page listener. setBackClickListener wires the back
 * button in the banner layout.
 */
package com.jalderia.teacher.presenter.vu;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalderia.teacher.R;
import com.jalderia.teacher.presenter.BannerOnePageVu;
import com.prileria.layouts.RadioButtonGroup;
import com.prileria.layouts.widgets.JazzyViewPager;

public class OneToOneCourseSchduleDetailsCommentFragmentVu extends BannerOnePageVu {
    private JazzyViewPager viewPager;

    private RadioGroup group;
    private RadioButton radioButtonOneToOne;
    private RadioButton radioButtonOneToMany;

    /**
     * Holds 0 or 1. It starts at 0 and changes only in onPageSelected, so it follows the pager
     * only after setAdapter.
     */
    private int vpIdex = 0;

    public int getVpIdex() {
        return vpIdex;
    }

    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Page 0 means details. Any other position, for example 2, checks the comment button
            // and sets vpIdex to 1.
            switch (position) {
                case 0:
                    radioButtonOneToOne.setChecked(true);
                    radioButtonOneToMany.setChecked(false);
                    vpIdex = 0;
                    break;

                default:
                    radioButtonOneToOne.setChecked(false);
                    radioButtonOneToMany.setChecked(true);
                    vpIdex = 1;
                    break;
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };
    private RadioButtonGroup.IOnCheckedChangeListener onChangeListener = new RadioButtonGroup.IOnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioButtonGroup group, int checkedId) {
            // The checked id picks the page, and the pager animates to it. The resulting
            // onPageSelected sets the same button states again.
            switch (checkedId) {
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
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.o_jazzyviewpager);
        View inflate = contentStub.inflate();

        viewPager = JazzyViewPager.class.cast(inflate.findViewById(R.id.o_jazzyViewPager));
        // Pages fade and use the Tablet transition when the pager switches between them.
        viewPager.setFadeEnabled(true);
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);

    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_only_group_left_back);
        View inflate = bannerStub.inflate();

        group = RadioGroup.class.cast(inflate.findViewById(R.id.radioGroup));
        // The two buttons come from children 0 and 1 of the radio group, so their order in the
        // layout decides which one is details and which is comment.
        RadioButtonGroup radioGroup = new RadioButtonGroup();
        radioGroup.setOnChangeListener(onChangeListener);
        radioButtonOneToOne = RadioButton.class.cast(group.getChildAt(0));
        radioButtonOneToOne.setText(R.string.fragment_details);
        // Each button gets checkedChangeListener, and the group reports through onChangeListener.
        radioGroup.add(radioButtonOneToOne, checkedChangeListener);
        radioButtonOneToMany = RadioButton.class.cast(group.getChildAt(1));
        radioButtonOneToMany.setText(R.string.fragment_comment);
        radioGroup.add(radioButtonOneToMany, checkedChangeListener);

    }

    public void setBackClickListener(View.OnClickListener onclick) {
        // ctb_btn_back is looked up from the page root, so the banner must be inflated first.
        view.findViewById(R.id.ctb_btn_back).setOnClickListener(onclick);
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The button id alone decides the page: oneOnOneBtn goes to page 0 and any other
            // button to page 1, and the other button is unchecked.
            switch (buttonView.getId()) {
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

    public void setAdapter(PagerAdapter viewPagerBottomAdapter) {
        viewPager.setAdapter(viewPagerBottomAdapter);
        // The page listener is attached together with the adapter.
        viewPager.setOnPageChangeListener(listener);

    }
}
