/*
 * A variant of the JSON task that suppresses error reporting for execution failures. An
 * ExecuteException is swallowed: errormsg is not set, onError is not called and onData receives
 * null. Only the offline case records an error. Its own ProgressDialogWrapper hides the parent's
 * nested class and only closes the dialog on error, showing no toast.
 */
package com.quanodex.asynctask;

import android.content.Context;
import android.content.DialogInterface;

import com.prileria.android.net.NetworkHelper;
import com.prileria.android.runtime.IProgressable;
import com.prileria.android.runtime.ProgressErrorException;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;

/**
 * 封装异步执行对话框接口，执行出错时仅关闭对话框，不做提示
 *
 */
public class StandarJsonServiceAsyncTaskForAliPay<T> extends StandarJsonServiceAsyncTask<T>
{
    
	/**
	 * Holds the wrapper from the latest createProgress call; each call replaces it.
	 */
	private ProgressDialogWrapper progress;

	public StandarJsonServiceAsyncTaskForAliPay(IExecutor<T> service, IDataPopulate<T> populate, Context context, String msg)
	{
	    super(service, populate, context, msg);
	}
	@Override
	protected T doInBackgroundHandledCancel(Void[] params)
	{
		T result = null;
		try
		{
			if (NetworkHelper.get().isConnected())
			{
				// Uses the executor field inherited from the parent, which the parent constructor
				// set.
				result = executor.execute();
			}
			else
			{
				errormsg = new ProgressErrorException(res.getString(R.string.at_err_network_abnormal), res.getString(R.string.at_err_network_abnormal));
			}
		}
		catch (ExecuteException e)
		{

		}
		return result;
	}

	@Override
	protected IProgressable<Integer> createProgress()
	{
		progress = new ProgressDialogWrapper(context);
		
		return progress;
	}
	
	static class ProgressDialogWrapper implements IProgressable<Integer>
	{
		private ProgressGifDialog progressdlg;
		public ProgressDialogWrapper(Context context)
		{
			progressdlg = new ProgressGifDialog(context);
	        progressdlg.setCanceledOnTouchOutside(false);
		}
		public ProgressDialogWrapper(Context context, int theme)
		{
			progressdlg = new ProgressGifDialog(context, theme);
		}
		@Override
		public void setCancelable(boolean cancel) {
			progressdlg.setCancelable(cancel);
		}

		@Override
		public void show() {
			progressdlg.show();
		}

		@Override
		public void dismiss() {
		    // Dismiss only when the dialog is showing, so repeated dismiss calls do nothing.
		    if(progressdlg.isShowing())
			progressdlg.dismiss();
		}
		
		@Override
		public void setMax(int max)
		{
		}
		
		@Override
		public void update(Integer progress)
		{
		}
		
		@Override
		public void error(ProgressErrorException e) {
			// The error's message is ignored; the user sees the dialog close without a toast.
			if (progressdlg.isShowing())
			{
				progressdlg.dismiss();
			}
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
		    // Unlike the parent wrapper, this wrapper passes the flag on to the dialog.
		    progressdlg.setCanceledOnTouchOutside(cancel);
		}
        @Override
        public boolean isDismissAuto() {
            
            return true;
        }
	}
}
