/*
 * Hosts a two-page pager for one course, with the details page first and the comment page second,
 * plus a back button that closes the activity. Activity results go to the child page at the
 * pager's current index when that child implements IGetFragmentOnActivityResult, and to the
 * default handling otherwise.
 */
package com.jalderia.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.jalderia.teacher.presenter.BaseBannerOnePagePresenterFragment;
import com.jalderia.teacher.presenter.vu.OneToOneCourseSchduleDetailsCommentFragmentVu;
import com.jalderia.teacher.utils.IGetFragmentOnActivityResult;

/**
 * 课程表详情
 *
 */
public class OneToOneCourseSchduleDetailsCommentFragment extends BaseBannerOnePagePresenterFragment<OneToOneCourseSchduleDetailsCommentFragmentVu> {

    /**
     * The schedule list puts the course id on the launching intent under this key, and the comment
     * page reads it back from the activity's intent.
     */
    public static final String EXTRA_COURSE_ID_KEY = "couse_id";

    private ViewPagerBottomAdapter viewPagerBottomAdapter;

    @Override
    protected Class<OneToOneCourseSchduleDetailsCommentFragmentVu> getVuClass() {
        return OneToOneCourseSchduleDetailsCommentFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the child fragment manager so the pager's pages are children of this fragment,
        // which is the list onActivityResult searches.
        viewPagerBottomAdapter = new ViewPagerBottomAdapter(getChildFragmentManager());
        vu.setAdapter(viewPagerBottomAdapter);
        vu.setBackClickListener(btnOnclick);
    }

    private View.OnClickListener btnOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            getActivity().finish();
        }
    };

    private static class ViewPagerBottomAdapter extends FragmentStatePagerAdapter {

        /**
         * Both pages are built once per adapter, and getItem returns these same instances. Only
         * positions 0 and 1 exist, and a larger index throws ArrayIndexOutOfBoundsException.
         */
        private Fragment[] fragmentNames = new Fragment[]{
                new OneToOneCourseSchduleDetailsFragment(),
                new OneToOneCourseSchduleCommentFragment()
        };

        public ViewPagerBottomAdapter(
                android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentNames[position];
        }

        @Override
        public int getCount() {
            return fragmentNames.length;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Fragment fragment = null;
        try {
            // Takes the child at the pager's current index from the fragment manager's list. If
            // that lookup hits a null, the adapter's own instance at the same index is used
            // instead.
            fragment = getChildFragmentManager().getFragments().get(vu.getVpIdex());
        } catch (NullPointerException e) {
            fragment = viewPagerBottomAdapter.getItem(vu.getVpIdex());
        }
        if (fragment instanceof IGetFragmentOnActivityResult) {
            IGetFragmentOnActivityResult.class.cast(fragment).getDelegate().onFragmentActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


}
