/*
 * Shows the splash screen with the app version, optionally logs the remembered user in silently,
 * and after a minimum delay opens either the main page or the login page. onCreateView attaches
 * the two login listeners, then either starts silent authentication or calls logindone at once,
 * and then starts the timer thread. The timer thread and logindone share lock, condition and
 * loginExecuted: the thread sleeps TIMEOUT_LAUNCH, then waits up to another TIMEOUT_LAUNCH for the
 * signal, so the splash lasts about 1500 to 3000 ms. Each listener detaches itself once its event
 * arrives.
 */
package com.jalderia.teacher.welcome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalderia.teacher.EmptyActivity;
import com.jalderia.teacher.MainActivity;
import com.jalderia.teacher.R;
import com.jalderia.teacher.StartBaiDuPushEvent;
import com.jalderia.teacher.fragment.UserLoginFragment;
import com.jalderia.teacher.security.AuthenticationSilent;
import com.jalderia.teacher.security.EndTeacherUserPrincipal;
import com.jalderia.teacher.security.RememberMe;
import com.prileria.android.events.FilteredListener;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.LoginEvent;
import com.prileria.android.security.LoginFailueEvent;
import com.prileria.android.security.SecurityContextHolder;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 欢迎启动页面
 * 
 */
public class WelcomeLauncherFragment extends Fragment {

	/**
	 * Written only by logindone while holding lock. The timer reads it under the same lock before
	 * awaiting, so a signal sent during the initial sleep is not lost; without the check the
	 * thread would wait the full second timeout.
	 */
	private boolean loginExecuted = false;

	/**
	 * Kept so that a later delayStartMain call can interrupt a still-running earlier timer.
	 */
	private Thread timerThread;
	private Lock lock;
	private Condition condition;
	// 最低启动时长
	private long TIMEOUT_LAUNCH = 1500;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created before the listeners are attached and before logindone can run, since both lock
		// on them.
		lock = new ReentrantLock();
		condition = lock.newCondition();
		AuthenticateManager.get().attach(loginedListener);
		AuthenticateManager.get().attach(loginFailureListener);

		// 开始登录
		final RememberMe remem = RememberMe.get();
		// With auto-login off, logindone runs at once, so the timer only sleeps the 1500 ms
		// minimum and skips the await.
		if (remem.isAutoLogin()) {
			// 静默登录上一次的用户
			AuthenticateManager.get().authenticate(
					new AuthenticationSilent(new EndTeacherUserPrincipal(remem.getUsername(), remem.getPasswd())),
					getActivity());
		} else {
			// 验证通过
			logindone();
		}
		// 开始计时并跳转
		delayStartMain();

		View baseView = inflater.inflate(R.layout.a_welcome_launcher, container, false);
		return baseView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView is set here because onCreateView has already returned the inflated layout.
		TextView.class.cast(getView().findViewById(R.id.versionName))
				.setText(JoyeEnvironment.Instance.getVersionName());
	}

	/**
	 * Sets the flag and wakes every waiting timer thread; signalAll must run while lock is held,
	 * as Condition requires.
	 */
	protected void logindone() {
		lock.lock();
		try {
			loginExecuted = true;
			condition.signalAll();
		} finally {
			lock.unlock();
		}
	}

	private FilteredListener<LoginEvent> loginedListener = new FilteredListener<LoginEvent>() {

		@Override
		protected void handleTypedEvent(LoginEvent event) {
			// Detaching here keeps one login from calling logindone again; onDestroy detaches both
			// anyway.
			AuthenticateManager.get().detach(this);
			// Only a successful login dispatches the push-start event; the failure path just ends
			// the wait.
			RememberMe.get().dispatchEvent(StartBaiDuPushEvent.get());
			logindone();
		}
	};

	private FilteredListener<LoginFailueEvent> loginFailureListener = new FilteredListener<LoginFailueEvent>() {

		@Override
		protected void handleTypedEvent(LoginFailueEvent event) {
			AuthenticateManager.get().detach(this);
			logindone();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// A login result that never came leaves the listeners attached: they go with the splash.
		AuthenticateManager.get().detach(loginedListener);
		AuthenticateManager.get().detach(loginFailureListener);
		super.onDestroy();
	}

	private void delayStartMain() {

		// 结束之前的timer
		if (timerThread != null) {
			if (timerThread.isAlive())
				if (!timerThread.isInterrupted()) {
					timerThread.interrupt();
				}
		}

		// 启动新的计时线程
		timerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// wait ,let the splash show
				try {
					// The sleep always runs in full (unless interrupted), which sets the minimum
					// splash time whatever the login outcome.
					Thread.sleep(TIMEOUT_LAUNCH);

					lock.lock();
					try {
						if (!loginExecuted)
							condition.await(TIMEOUT_LAUNCH, TimeUnit.MILLISECONDS);
					} finally {
						lock.unlock();
					}
				} catch (InterruptedException e) {
					// ignore the iterrupt
				}

				// The target page depends on whether SecurityContextHolder holds an authentication
				// with a principal, not on loginExecuted. A wait that timed out therefore leads to
				// the login page unless authentication was already set. A splash that is gone by
				// now opens nothing.
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						if (SecurityContextHolder.getContext().getAuthentication() != null
								&& SecurityContextHolder.getContext().getAuthentication()
										.getPrincipal() != null) {
							// 验证通过，进入首页
							luanchMainActivity();
						} else {
							// 验证失败，进入登录页
							luachLoginActivity();
						}
					}
				});
			}
		});

		timerThread.start();
	}

	// 进入首页
	@SuppressLint("InlinedApi")
	private void luanchMainActivity() {
		Intent intent = new Intent(getActivity(), MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TASK and FLAG_ACTIVITY_TASK_ON_HOME exist only from API 11, hence
		// the check and the InlinedApi suppression; with NEW_TASK they clear the task, so Back
		// does not return to the splash.
		if (Build.VERSION.SDK_INT > 10) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	// 进入登录页
	@SuppressLint("InlinedApi")
	private void luachLoginActivity() {
		Intent intent = new Intent(getActivity(), EmptyActivity.class);
		// The login screen is reached through EmptyActivity, which receives the login fragment's
		// class name under the key "cls".
		intent.putExtra("cls", UserLoginFragment.class.getName());
		if (Build.VERSION.SDK_INT > 10) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
