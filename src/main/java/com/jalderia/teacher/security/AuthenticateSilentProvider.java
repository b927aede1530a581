/*
 * Handles AuthenticationSilent logins by running the executor in a SilentAsyncTaskImpl, which is
 * built without a Context, unlike the progress variant. asyncLogin and asyncPopulate share one
 * task field, so starting either one stops whatever the other started.
 */
package com.jalderia.teacher.security;

import com.jalderia.teacher.entity.TeacherUser;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.IAuthentication;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.SilentAsyncTaskImpl;

public class AuthenticateSilentProvider extends AuthenticateJaldeRiaProvider {
    private static final String TAG = "AuthenticateSilentProvider";

    private ProgressAsyncTask<Void, Integer, ?> task;

    @Override
    public boolean isAppreciate(IAuthentication<?, ?> authentication) {
        return authentication instanceof AuthenticationSilent;
    }

    @Override
    protected void asyncLogin(final IExecutor<TeacherUser> userExecutor, final IDataPopulate<TeacherUser> userPopulate) {
        // The same stop-then-replace order as in asyncPopulate keeps this provider referencing one
        // silent task at a time.
        TaskUtils.stop(task, TAG);
        task = new SilentAsyncTaskImpl<TeacherUser>(userExecutor, userPopulate, TAG);
        task.exec(new Void[0]);
    }

    @Override
    protected void asyncPopulate(IExecutor<TeacherUser> userExecutor, IDataPopulate<TeacherUser> userPopulate) {
        TaskUtils.stop(task, TAG);
        task = new SilentAsyncTaskImpl<TeacherUser>(userExecutor, userPopulate,
                TAG);
        task.exec(new Void[0]);
    }
}
