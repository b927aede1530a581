/*
 * Main screen that pairs a four-tab FragmentTabHost with a four-page JazzyViewPager, each one
 * moving the other by position. onCreate builds the tabs first, then the pages, which start on the
 * tab's index, and then starts an update check. A listener on RememberMe reacts to
 * BindBaiDuPushEvent by sending the channel binding to the server once per activity instance, and
 * a successful reply is recorded through RememberMe.
 */
package com.jalderia.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jalderia.teacher.asclient.user.UpdateChannelInfoForMobileUserExecutor;
import com.jalderia.teacher.entity.EduCommResponse;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.fragment.ClassComsumeFragment;
import com.jalderia.teacher.fragment.CourseFragment;
import com.jalderia.teacher.fragment.HomeAndCollegeIMFragment;
import com.jalderia.teacher.fragment.UserFragment;
import com.jalderia.teacher.param.BindBaiduPushParam;
import com.jalderia.teacher.security.RememberMe;
import com.jalderia.teacher.widgets.UpdateDelegate;
import com.prileria.android.events.FilteredListener;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.widgets.JazzyViewPager;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.SilentAsyncTaskImpl;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {

    protected static final String TAG = "MainActivity";
    private static final String TAB_ID = "tab_id";
    private static final String TAG_USERCENTER = "UserFragment";
    private static final String TAG_MYCOURSE = CourseFragment.TAG;
    private static final String TAG_MESSAGE = HomeAndCollegeIMFragment.TAG;
    private static final String TAG_CLASSCOMSUME = ClassComsumeFragment.TAG;
    private FragmentTabHost mTabHost;
    private JazzyViewPager viewPager;
    /**
     * Page order is Course, HomeAndCollegeIM, ClassComsume, User. Tabs and pages are matched by
     * index only, so tab tags play no part in choosing a page.
     */
    private List<Fragment> list = new ArrayList<>();
    private SilentAsyncTaskImpl<EduCommResponse> task;

    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // Descendant focus is blocked while the tab is switched, so no tab button takes focus
            // because of a swipe, and the previous setting is restored afterwards.
            final TabWidget tabWidget = mTabHost.getTabWidget();
            int oldFocusability = tabWidget.getDescendantFocusability();
            tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // The tab change listener then calls viewPager.setCurrentItem with the same index the
            // pager already shows.
            mTabHost.setCurrentTab(arg0);
            tabWidget.setDescendantFocusability(oldFocusability);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };
    private UpdateDelegate updateDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);
        // The handler posts to the UI thread before reading flag or replacing task. A binding
        // that came back before this activity listened (during the splash) is sent now.
        RememberMe.get().addListener(bindBaiduListener);
        if (BindBaiDuPushEvent.get().getChannelId() != null) bindBaiduListener.onEvent(BindBaiDuPushEvent.get());
        initViews();
        initPage();
        updateDelegate = new UpdateDelegate(this);
        // Neither outcome of the check triggers anything in this activity.
        updateDelegate.checkWithDialog(new UpdateDelegate.IUpdateState() {
            @Override
            public void up2date() {

            }

            @Override
            public void needUpdate() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the update check and any bind request so neither outlives the activity, and
        // stops listening for bind events.
        TaskUtils.onDestroy(updateDelegate);
        TaskUtils.stop(task, TAG);
        RememberMe.get().removeListener(bindBaiduListener);
        super.onDestroy();
    }

    private TabHost.OnTabChangeListener mTabhostChangedListener = new TabHost.OnTabChangeListener() {

        @Override
        public void onTabChanged(String tabId) {
            // Moves the pager to the page with the same index as the selected tab.
            int position = mTabHost.getCurrentTab();
            viewPager.setCurrentItem(position);
        }
    };
    /**
     * Starts true and is set false after the first bind request. Because the request runs only
     * while it is true, each MainActivity sends at most one binding.
     */
    private boolean flag = true;
    private FilteredListener<BindBaiDuPushEvent> bindBaiduListener = new FilteredListener<BindBaiDuPushEvent>() {
        @Override
        protected void handleTypedEvent(final BindBaiDuPushEvent event) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (flag) {
                        String token;
                        String teacherId;
                        try {
                            // A NullPointerException anywhere in the security context,
                            // authentication or principal chain falls back to the token and
                            // teacher id stored in RememberMe.
                            final TeacherUser user = TeacherUser.class.cast(SecurityContextHolder.getContext().getAuthentication().getPrincipal());
                            token = user.getToken();
                            teacherId = user.getUserId();
                        } catch (NullPointerException e) {
                            token = RememberMe.get().getToken();
                            teacherId = RememberMe.get().getTeacherId();
                        }
                        // Combines the user's credentials with the event's channel and platform
                        // user ids, with "ANDROID" as the platform.
                        BindBaiduPushParam param = new BindBaiduPushParam(token,teacherId,event.getChannelId(),event.getPlatFormUserId(),"ANDROID");
                        UpdateChannelInfoForMobileUserExecutor exec = new UpdateChannelInfoForMobileUserExecutor(param);
                        // Any earlier request is stopped before task is replaced, so only one bind
                        // request is tracked and stopped in onDestroy.
                        TaskUtils.stop(task, TAG);
                        task = new SilentAsyncTaskImpl<EduCommResponse>(exec, new IDataPopulate<EduCommResponse>() {
                            @Override
                            public void onData(IExecutor<EduCommResponse> provider, EduCommResponse result) {
                                // Only a successful reply is recorded through RememberMe. A failed
                                // reply leaves nothing marked, and flag blocks any retry.
                                if (result.isSuccess()) {
                                    RememberMe.get().devBindBaiduPush();
                                }
                            }
                        },TAG);
                        task.execute();
                        flag = !flag;
                    }
                }
            });
        }
    };

    private void initPage() {
        CourseFragment couseFragment = new CourseFragment();
        list.add(couseFragment);
        HomeAndCollegeIMFragment homeAndCollegeIMFragment = new HomeAndCollegeIMFragment();
        list.add(homeAndCollegeIMFragment);
        ClassComsumeFragment footmarkFragment = new ClassComsumeFragment();
        list.add(footmarkFragment);
        UserFragment centerFragment = new UserFragment();
        list.add(centerFragment);
        // The pager shows the fragments from list, in list order.
        viewPager = JazzyViewPager.class.cast(findViewById(R.id.pager));
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Accordion);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(listener);
        // Depends on initViews having run, since mTabHost supplies the starting index.
        viewPager.setCurrentItem(mTabHost.getCurrentTab());
        // With four pages, a limit of 4 covers all three pages other than the current one, so no
        // page is torn down while swiping.
        viewPager.setOffscreenPageLimit(4);
    }

    /**
     * Always hands back the same fragment instances from list, and the count follows list.size(),
     * which is 4.
     */
    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        mTabHost = FragmentTabHost.class
                .cast(findViewById(android.R.id.tabhost));
        // The pager's id is given as the tab host's container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.pager);
        TabHost.TabSpec tabSpec = mTabHost
                .newTabSpec(TAG_MYCOURSE)
                .setIndicator(
                        inflaterMainMenuBtn(inflater, R.drawable.main_tb_radio_schedule,
                                R.string.activity_main_radio_btn_text_course));
        mTabHost.addTab(tabSpec.setContent(android.R.id.tabcontent));
        tabSpec = mTabHost
                .newTabSpec(TAG_CLASSCOMSUME)
                .setIndicator(
                        inflaterMainMenuBtn(inflater, R.drawable.main_tb_radio_msg,
                                R.string.activity_main_radio_btn_text_message));
        mTabHost.addTab(tabSpec.setContent(android.R.id.tabcontent));
        tabSpec = mTabHost
                .newTabSpec(TAG_MESSAGE)
                .setIndicator(
                        inflaterMainMenuBtn(inflater, R.drawable.main_tb_radio_history,
                                R.string.activity_main_radio_btn_text_history));
        mTabHost.addTab(tabSpec.setContent(android.R.id.tabcontent));
        tabSpec = mTabHost
                .newTabSpec(TAG_USERCENTER)
                .setIndicator(
                        inflaterMainMenuBtn(inflater, R.drawable.main_tb_radio_me,
                                R.string.activity_main_radio_btn_text_me));
        mTabHost.addTab(tabSpec.setContent(android.R.id.tabcontent));

        // The TAB_ID extra picks the starting tab, default 0. viewPager is still null here because
        // initPage runs later, so the change listener must be attached only after this call;
        // initPage moves the pager to this tab.
        mTabHost.setCurrentTab(getIntent().getIntExtra(TAB_ID, 0));// 设置跳转的主菜单序号

        mTabHost.setOnTabChangedListener(mTabhostChangedListener);
    }

    private View inflaterMainMenuBtn(LayoutInflater mInflater, int icontId, int lableId) {
        // Inflated with a null parent, so layout parameters on the root of the XML are not
        // applied. The icon and label come from the given resource ids.
        View view = mInflater.inflate(R.layout.view_main_tab_btn, null);
        ImageView.class.cast(view.findViewById(R.id.btnIcon)).setImageResource(icontId);
        TextView.class.cast(view.findViewById(R.id.btnLabel)).setText(lableId);
        return view;
    }
}
