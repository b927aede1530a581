package com.prileria.android.runtime;

/**
 * A ProgressAsyncTask with no progress UI: an error is only logged, and then
 * onPostExecuteHandledCancelException is not called.
 */
public abstract class SilentAsyncTask<Params, Progress, Result> extends ProgressAsyncTask<Params, Progress, Result> {

    public SilentAsyncTask(String taskName) {
        super(taskName);
    }

    @Override
    protected IProgressable<Progress> createProgress() {
        return null;
    }
}
