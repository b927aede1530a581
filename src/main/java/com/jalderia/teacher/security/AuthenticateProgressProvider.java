/*
 * Handles AuthenticationUser logins by running the login executor in a StandarJsonServiceAsyncTask
 * tied to the provider's context, after stopping any task this provider started before. When the
 * failure cause is an HTTP 500 and the context is an Activity, it clears the task's errormsg and
 * shows a centered toast on the UI thread. asyncPopulate does nothing here.
 */
package com.jalderia.teacher.security;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.jalderia.teacher.entity.TeacherUser;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.IAuthentication;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.http.HttpResponseException;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;

public class AuthenticateProgressProvider extends AuthenticateJaldeRiaProvider {
	private static final String TAG = "AuthenticateProgressProvider";

	private ProgressAsyncTask<Void, Integer, ?> task;

	@Override
	public boolean isAppreciate(IAuthentication<?, ?> authentication) {
		return authentication instanceof AuthenticationUser;
	}

	@Override
	protected void asyncLogin(final IExecutor<TeacherUser> userExecutor, final IDataPopulate<TeacherUser> userPopulate) {
		// Stops the earlier login task first, so a login still in flight is not left running
		// beside the new one.
		TaskUtils.stop(task, TAG);
		task = new StandarJsonServiceAsyncTask<TeacherUser>(userExecutor, userPopulate, getContext(), TAG) {
			@Override
			protected void onError(ExecuteException e) {
				super.onError(e);
				// Only a HttpResponseException cause is inspected; a null cause or any other type
				// keeps just the handling done by super.onError.
				Throwable t = e.getCause();
				if (t == null)
					return;
				if (t instanceof HttpResponseException) {
					HttpResponseException te = HttpResponseException.class.cast(t);
					int errcode = te.getErrorcode();
					// 内部错误
					if (500 == errcode) {
						if (context instanceof Activity) {
							// errormsg is cleared after super.onError has run, and runOnUiThread
							// posts the toast to the main thread; with a context that is not an
							// Activity, no toast appears and errormsg is kept.
							errormsg = null;
							// 回到主线程显示toast
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast toast = Toast.makeText(context, "账号密码发生错误", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							});

						}
					}
				}
			}
		};
		task.exec(new Void[0]);
	}

	@Override
	protected void asyncPopulate(IExecutor<TeacherUser> userExecutor, IDataPopulate<TeacherUser> userPopulate) {
	}

}
