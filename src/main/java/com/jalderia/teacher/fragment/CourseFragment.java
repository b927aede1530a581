/*
 * Hosts a pager of course pages held as child fragments and passes its two week buttons and
 * activity results to the child at the pager's current index. A listener registered with
 * RememberMe from onCreate to onDestroy refreshes the pager adapter on the UI thread whenever a
 * ListViewNotityUpdateEvent is fired. A child takes part only by implementing the matching
 * interface; other children are skipped, or for results the superclass handles them.
 */
package com.jalderia.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalderia.teacher.ListViewNotityUpdateEvent;
import com.jalderia.teacher.presenter.BaseBannerOnePagePresenterFragment;
import com.jalderia.teacher.presenter.vu.CourseFragmentVu;
import com.jalderia.teacher.security.RememberMe;
import com.jalderia.teacher.utils.IGetFragmentOnActivityResult;
import com.prileria.android.events.FilteredListener;
import com.prileria.android.utils.LifeUtils;

public class CourseFragment extends BaseBannerOnePagePresenterFragment<CourseFragmentVu> {
    public static final String TAG = CourseFragment.class.getName();
    private View.OnClickListener beforeWeekClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Expects the child fragment list to be ordered like the pager pages; an index past
            // the list's end throws.
            if ((getChildFragmentManager().getFragments().get(vu.getVpIndex())) instanceof CourseFragmentVu.IGetCalenderBtnClickListener) {
                CourseFragmentVu.IGetCalenderBtnClickListener fragment = (CourseFragmentVu.IGetCalenderBtnClickListener) getChildFragmentManager().getFragments().get(vu.getVpIndex());
                fragment.getICalenderBtnClickListener().onBeforeBtnClick();
            }
        }
    };
    private View.OnClickListener aterWeekBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getChildFragmentManager().getFragments().get(vu.getVpIndex()) instanceof CourseFragmentVu.IGetCalenderBtnClickListener) {
                CourseFragmentVu.IGetCalenderBtnClickListener fragment = (CourseFragmentVu.IGetCalenderBtnClickListener) getChildFragmentManager().getFragments().get(vu.getVpIndex());
                fragment.getICalenderBtnClickListener().onAfterBtnClick();
            }
        }
    };
    /**
     * The event may be fired off the main thread, so the adapter refresh is posted to the UI
     * thread, and only while host and fragment are alive.
     */
    private FilteredListener<ListViewNotityUpdateEvent> listener = new FilteredListener<ListViewNotityUpdateEvent>() {
        @Override
        protected void handleTypedEvent(ListViewNotityUpdateEvent event) {
            if (!LifeUtils.isDead(getActivity(), CourseFragment.this)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vu.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        }

    };

    @Override
    protected Class<CourseFragmentVu> getVuClass() {
        return CourseFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy so RememberMe does not keep notifying a destroyed
        // fragment.
        RememberMe.get().addListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RememberMe.get().removeListener(listener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setAfterWeekBtnOnClickListener(aterWeekBtnClickListener);
        vu.setBeforeWeekBtnOnClickListener(beforeWeekClickListener);
        // The adapter uses the child fragment manager, which is what the getChildFragmentManager
        // lookups in this class depend on.
        vu.setAdapter(this.getChildFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped entirely and reach neither the child nor the
        // superclass.
        if (Activity.RESULT_OK == resultCode) {
            Fragment fragment = getChildFragmentManager().getFragments().get(vu.getVpIndex());
            if (fragment instanceof IGetFragmentOnActivityResult) {
                IGetFragmentOnActivityResult fragmentOnActivityResult = (IGetFragmentOnActivityResult) fragment;
                fragmentOnActivityResult.getDelegate().onFragmentActivityResult(requestCode, resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
