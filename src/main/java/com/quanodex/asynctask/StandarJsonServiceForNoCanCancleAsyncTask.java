/*
 * Runs an IExecutor through ProgressAsyncTask behind a standard indeterminate ProgressDialog that
 * has a cancel button. Pressing the button closes the dialog and cancels the task. Any Throwable
 * from execute becomes a server-connection error, which the wrapper shows as a toast. The result,
 * null on failure, goes to IDataPopulate.onData with the executor.
 */
package com.quanodex.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.prileria.android.runtime.IProgressable;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.runtime.ProgressErrorException;
import com.quanodex.app.communication.jsonclient.IExecutor;

/**
 * 封装具有错误提示的异步执行对话框接口
 * <br> 提取错误信息，采用具体的toast进行错误处理提示
 *
 */
public class StandarJsonServiceForNoCanCancleAsyncTask<T> extends ProgressAsyncTask<Void, Integer, T>
{
    
	private IExecutor<T>        provider;
	private IDataPopulate<T>    populate;
	private Context             context;

	public StandarJsonServiceForNoCanCancleAsyncTask(IExecutor<T> service, IDataPopulate<T> populate, Context context, String msg)
	{
		// getResources is called before the null check below, so context must already be non-null
		// here.
		super(context.getResources(), msg);
		
		if(context != null)
		{
			this.context = context;
			provider = service;
			this.populate = populate;
		}
	}
	@Override
	protected T doInBackgroundHandledCancel(Void[] params)
	{
		T result = null;
		try
		{
			result = provider.execute();
		}
		catch (Throwable e) 
		{
			// Catching Throwable maps every failure, including runtime errors, to the same
			// server-connection text.
			errormsg = new ProgressErrorException(res.getString(R.string.at_err_connection_server), res.getString(R.string.at_err_connection_server), e);
		}
		return result;
	}
	
	@Override
	protected void onPostExecuteHandledCancelException(T result)
	{
		populate.onData(provider, result);
	}

	@Override
	protected void onCancelledProgressDismissed(T result)
	{
		
	}
	
	/**
	 * 此子类真正的进行错误提示操作
	 * @return
	 */
	@Override
	protected IProgressable<Integer> createProgress()
	{
		ProgressDialogWrapper progress = new ProgressDialogWrapper(context);
		// The dialog is indeterminate, so it spins without the task supplying progress values.
		progress.progressdlg.setIndeterminate(true);
		// The negative button carries the cancel label and is the user's way to abort the task.
		progress.progressdlg.setButton(DialogInterface.BUTTON_NEGATIVE, res.getString(R.string.at_btn_cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// The dialog is closed first, then cancel(true) is called; the isCancelled check
				// stops a repeat click from cancelling a second time.
				dialog.dismiss();
                if (!isCancelled()) {
                    cancel(true);
                }
			}
		});
		return progress;
	}
	
	
	
	static class ProgressDialogWrapper implements IProgressable<Integer>
	{
		/**
		 * Package-visible, so createProgress can configure the underlying ProgressDialog directly.
		 */
		ProgressDialog progressdlg;
		private Context context;
		public ProgressDialogWrapper(Context context)
		{
			progressdlg = new ProgressDialog(context);
			this.context = context;
		}
		public ProgressDialogWrapper(Context context, int theme)
		{
			progressdlg = new ProgressDialog(context, theme);
			this.context = context;
		}
		@Override
		public void setCancelable(boolean cancel) {
			if (progressdlg != null)
			{
				progressdlg.setCancelable(cancel);
			}
		}

		@Override
		public void show() {
			// The showing check keeps repeated show calls from reopening an already visible
			// dialog.
			if((progressdlg != null) && (!progressdlg.isShowing()))
			{
				progressdlg.show();
			}
		}

		@Override
		public void dismiss() {
			if((progressdlg != null) && (progressdlg.isShowing()))
			{
				progressdlg.dismiss();
			}
		}
		
		@Override
		public void setMax(int max)
		{
			progressdlg.setMax(max);
		}
		
		@Override
		public void update(Integer progress)
		{
			progressdlg.setProgress(progress);
		}
		
		@Override
		public void error(ProgressErrorException e) {
			// This only shows a toast; unlike the other wrappers, it leaves the dialog open
			// itself.
			Toast.makeText(context, e.getDlgMessage(), Toast.LENGTH_LONG).show();
		}
		@Override
		public boolean isShowing() {
			return progressdlg.isShowing();
		}
		@Override
		public void setOnDismissListener(
				DialogInterface.OnDismissListener listener) {
			progressdlg.setOnDismissListener(listener);
		}
		
		@Override
		public void setCanceledOnTouchOutside(boolean cancel) 
		{

		}
		@Override
		public boolean isDismissAuto() {
			return true;
		}
	}
}
