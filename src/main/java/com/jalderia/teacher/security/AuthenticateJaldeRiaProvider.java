/*
 * Logs a teacher in by building a LoginParam from the authentication's username and password and
 * running a UserLoginExecutor. On the main thread the call is handed to the subclass's asyncLogin
 * with a callback; on any other thread it runs blocking in place. A successful TeacherUser is
 * stored in the AuthenticationRole, which is then copied and passed to populateUserInfo. A failed
 * TeacherUser becomes a LoginException sent to loginFailure.
 */
package com.jalderia.teacher.security;

import android.os.Looper;

import com.jalderia.teacher.asclient.security.UserLoginExecutor;
import com.jalderia.teacher.entity.EduCommResponse;
import com.jalderia.teacher.entity.TeacherUser;
import com.jalderia.teacher.param.rest.user.LoginParam;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.AuthenticateProvider;
import com.prileria.android.security.IAuthentication;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.asynctask.IDataPopulate;

import javax.security.auth.login.LoginException;

public abstract class AuthenticateJaldeRiaProvider extends AuthenticateProvider {

	private static final String TAG = "AuthenticateJaldeRiaProvider";

	private ProgressAsyncTask<Void, Integer, ? extends EduCommResponse> task;

	@Override
	protected final void authenticateInternal(final IAuthentication<?, ?> authentication) {
		final IExecutor<TeacherUser> userExecutor;
		LoginParam loginParams = new LoginParam(authentication.getUsername().toString(), authentication.getPasswd());
		userExecutor = new UserLoginExecutor(loginParams);
		// The blocking execute() in the else branch must not run on the UI thread, so on the main
		// thread the login goes through asyncLogin instead.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			TaskUtils.stop(task, TAG);
			IDataPopulate<com.jalderia.teacher.entity.TeacherUser> loginPopulate = new IDataPopulate<TeacherUser>() {
				@Override
				public void onData(IExecutor<TeacherUser> provider, TeacherUser user) {
					// A null user is ignored here, so neither populate nor loginFailure runs for
					// it.
					if (user != null) {
						if (user.isSuccess()) {
							populate(authentication, user);
						} else {
							loginFailure(new LoginException(user.getResultMessage()));
						}
					}
				}
			};
			asyncLogin(userExecutor, loginPopulate);
		} else {
			try {
				TeacherUser user = userExecutor.execute();
				if (user.isSuccess()) {
					populate(authentication, user);
					return;
				}
				loginFailure(new LoginException(user.getResultMessage()));
			} catch (ExecuteException e) {
				loginFailure(e);
			}
		}
	}

	private void populate(final IAuthentication<?, ?> authentication, final TeacherUser studioUser) {
		// Throws ClassCastException unless the authentication is an AuthenticationRole; the user
		// is written into its package-visible userInfo field before the copy is made.
		AuthenticationRole authrole = AuthenticationRole.class.cast(authentication);
		authrole.userInfo = studioUser;
		populate(authrole);
	}

	private void populate(final AuthenticationRole<TeacherUser> authentication) {
		// Copies the username, the principal (now the logged-in user) and the authorities into an
		// anonymous subclass, because AuthenticationRole is abstract, then hands that copy to
		// populateUserInfo.
		AuthenticationRole<TeacherUser> authrole = new AuthenticationRole<TeacherUser>(authentication) {
		};
		populateUserInfo(authrole);
	}

	@Override
	protected void unAuthenticateInternal() {
		new UserLogoutExcutor<>();
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			TaskUtils.stop(task, TAG);
			unAuthenticateSuccess();
		} else {
			unAuthenticateSuccess();
		}
	}

	protected abstract void asyncLogin(IExecutor<TeacherUser> userExecutor, IDataPopulate<TeacherUser> userPopulate);

	protected abstract void asyncPopulate(IExecutor<TeacherUser> userExecutor, IDataPopulate<TeacherUser> userPopulate);
}
