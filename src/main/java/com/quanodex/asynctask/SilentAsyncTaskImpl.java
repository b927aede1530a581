package com.quanodex.asynctask;

import com.prileria.android.runtime.ProgressErrorException;
import com.prileria.android.runtime.SilentAsyncTask;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;

/**
 * Runs an executor with no UI. On success the result goes to the populate; a failure is only
 * logged and the populate is not called.
 */
public class SilentAsyncTaskImpl<T> extends SilentAsyncTask<Void, Integer, T> {
    private IExecutor<T> executor;
    private IDataPopulate<T> populate;

    public SilentAsyncTaskImpl(IExecutor<T> executor, IDataPopulate<T> populate, String taskName) {
        super(taskName);
        this.executor = executor;
        this.populate = populate;
    }

    @Override
    protected T doInBackgroundHandledCancel(Void[] params) {
        try {
            return executor.execute();
        } catch (ExecuteException e) {
            errormsg = new ProgressErrorException("", e.getMessage(), e);
            return null;
        }
    }

    @Override
    protected void onPostExecuteHandledCancelException(T result) {
        populate.onData(executor, result);
    }

    @Override
    protected void onCancelledProgressDismissed(T result) {
    }
}
