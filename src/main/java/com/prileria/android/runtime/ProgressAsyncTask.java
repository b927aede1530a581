/*
 * Base AsyncTask that shows an optional progress dialog supplied by the subclass while work runs,
 * and routes the outcome to subclass hooks. It must be built and started on the main thread. The
 * final doInBackground and onPostExecute wrap the subclass methods: an errormsg set by the
 * subclass goes to the dialog instead of the result hook. If the user closes the dialog early, the
 * task is stopped through TaskUtils.
 */
package com.prileria.android.runtime;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.prileria.android.utils.TaskUtils;

public abstract class ProgressAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>{
	private static final String TAG = "ProgressAsyncTask";
	protected Resources res;
	private IProgressable<Progress> dlgProgress;
	private String taskName;
	
	/**
	 * Acts only if the dialog closes while the task is not FINISHED or was cancelled, so closing
	 * it mid-run stops the task.
	 */
	private DialogInterface.OnDismissListener onProgressCancelListener = new DialogInterface.OnDismissListener(){
		@Override
		public void onDismiss(DialogInterface dialog) {
			if(!Status.FINISHED.equals(getStatus()) || isCancelled()){
				onProgressDismiss();
				TaskUtils.stop(ProgressAsyncTask.this, taskName);
			}
		}
	};
	
	public ProgressAsyncTask(String taskName) {
		this(null,taskName);
	}
	
	public ProgressAsyncTask(Resources res, String taskName) {
		if(!TaskUtils.isMainThread()){
			throw new RuntimeException("async must run in ui thread.");
		}
		this.taskName = taskName;
		Log.w(TAG, taskName+" instanced");
		this.res = res;
	}
	
	protected abstract IProgressable<Progress> createProgress();
	
	protected abstract Result doInBackgroundHandledCancel(Params[] params);
	
	protected abstract void onPostExecuteHandledCancelException(Result result);

	protected abstract void onCancelledProgressDismissed(Result result);
	
	protected void onProgressDismiss(){}
	
	/**
	 * Set by the subclass to report failure; when non-null, onPostExecute shows it on the dialog
	 * and skips onPostExecuteHandledCancelException.
	 */
	protected ProgressErrorException errormsg;
	
	public void exec(Params...params) {
		if (!TaskUtils.isMainThread()) {
			throw new IllegalStateException("must execute task in main thread.");
		}
		// From Honeycomb on, execute runs tasks one at a time, so the thread pool executor is
		// named to let tasks run in parallel.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			this.executeOnExecutor(THREAD_POOL_EXECUTOR, params);
		}else{
			execute(params);
		}
	}
	
	@Override
	protected void onPreExecute() {
		Log.w(TAG, taskName+" start execute");
		if(!isCancelled()){
			dlgProgress = createProgress();
			if (dlgProgress != null) {
				dlgProgress.setOnDismissListener(onProgressCancelListener);
				dlgProgress.show();
			}
		}
	}

	@Override
	protected final Result doInBackground(Params... params) {
		try{
			if(isCancelled()) return null;
			return doInBackgroundHandledCancel(params);
		}finally{
			Log.w(TAG, taskName+" background done");
		}
	}
	
	@Override
	protected final void onPostExecute(Result result) {
		if(errormsg != null){
			if(dlgProgress != null){
				dlgProgress.error(errormsg);
			}else{
				Log.e(TAG, "async execute failure, but no dlg progress was set");
				errormsg.printStackTrace();//记录错误
			}
		}else{
			// Dismisses only a showing dialog that asks to be closed automatically; exceptions
			// from dismissing are ignored so the result hook still runs.
			if (dlgProgress != null && dlgProgress.isShowing() && dlgProgress.isDismissAuto()) {
				try{
					dlgProgress.dismiss();
				}catch(Exception ex){}
			}
			onPostExecuteHandledCancelException(result);
		}
	}
	
	@Override
	protected void onCancelled(Result result) {
		super.onCancelled(result);
		Log.w(TAG, taskName+" canceld");
		if(dlgProgress != null && dlgProgress.isShowing()){
			dlgProgress.dismiss();
		}
		// If a cancelled task's background work returned null, the subclass hook is not called.
		if(result != null){
			onCancelledProgressDismissed(result);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onProgressUpdate(Progress... values) {
		// Only the first progress value is shown.
		if (values != null && values.length > 0 && dlgProgress != null) {
			dlgProgress.update(values[0]);
		}
	}
}
