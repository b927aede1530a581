/*
 * Runs an IExecutor through SilentAsyncTask and hands the result to an IDataPopulate callback,
 * reporting failures with toasts rather than a visible progress dialog.
 * doInBackgroundHandledCancel stores an ExecuteException as the cause of the inherited errormsg.
 * The progress object from createProgress has no UI, and its error method unwraps that cause chain
 * to choose a toast text. Subclasses can hook failures twice: onError(ExecuteException) when
 * execution fails, and onError(Context, Throwable) after the toast decision.
 */
package com.quanodex.asynctask;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.prileria.android.runtime.IProgressable;
import com.prileria.android.runtime.ProgressErrorException;
import com.prileria.android.runtime.SilentAsyncTask;
import com.quanodex.app.communication.http.HttpResponseException;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;

import org.apache.http.conn.ConnectionPoolTimeoutException;

/**
 * 封装具有错误提示的异步执行对话框接口
 * <br> 提取错误信息，采用具体的toast进行错误处理提示
 *
 */
public class AsyncTaskErrorDlg<T> extends SilentAsyncTask<Void, Integer, T>
{
	/**
	 * The executor that produces the result; it is also passed back to the populate callback.
	 */
	private IExecutor<T>        provider;
	private IDataPopulate<T>    populate;
	private Context             context;
	public AsyncTaskErrorDlg(IExecutor<T> service, IDataPopulate<T> populate, Context context, String msg)
	{
		super(msg);
		this.context = context;
		provider = service;
		this.populate = populate;
	}
	@Override
	protected T doInBackgroundHandledCancel(Void[] params)
	{
		T result = null;
		try
		{
			// If execute throws, result stays null, and that null reaches populate.onData.
			result = provider.execute();
		}
		catch (ExecuteException e)
		{
			// The texts are empty, so the wrapper only carries the ExecuteException as its cause;
			// error below reads that cause to pick the toast.
			errormsg = new ProgressErrorException("", "", e);
			// The subclass hook runs after errormsg is set, so an override can see the recorded
			// error.
			onError(e);
		}
		return result;
	}
	/**
	 * 具有错误处理机制
	 * @param e
	 */
	protected void onError(ExecuteException e)
	{
		
	}
	@Override
	protected void onPostExecuteHandledCancelException(T result)
	{
		// The result is null after a failed execute, so callbacks must handle null as well as
		// data.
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
		
		// Every method here is a no-op or a constant except error, so nothing is drawn while the
		// task runs.
		return new IProgressable<Integer>() {
			
			@Override
			public void update(Integer progress) {
				
			}
			
			@Override
			public void show() {
				
			}
			
			@Override
			public void setOnDismissListener(
					DialogInterface.OnDismissListener listener) {
				
			}
			
			@Override
			public void setMax(int max) {
				
			}
			
			@Override
			public void setCancelable(boolean cancel) {
				
			}
			
			@Override
			public boolean isShowing() {
				return false;
			}
			
			@Override
			public void error(ProgressErrorException e) {
				// This is the ExecuteException stored when errormsg was built; any other cause
				// type produces no toast.
				Throwable exception = e.getCause();
				if (exception != null)
				{
					if (exception instanceof ExecuteException)
					{
						ExecuteException ee = ExecuteException.class.cast(exception);
						Throwable cause = ee.getCause();
						if (cause != null)
						{
							if (cause instanceof HttpResponseException)
							{
								HttpResponseException he = HttpResponseException.class.cast(cause);
								int errcode = he.getErrorcode();
								// 400 maps to illegal400, 401 to 403 to illegal401, 404 to 499 to
								// illegal404, and 500 and up to internal. Codes below 400 show the
								// generic text followed by the code, e.g. "... 302".
								if (errcode == 400)
								{
									Toast.makeText(context, context.getString(R.string.at_err_as_protocol_illegal400), Toast.LENGTH_SHORT).show();
								}
								else if ((errcode > 400) && (errcode < 404) )
								{
									Toast.makeText(context, context.getString(R.string.at_err_as_protocol_illegal401), Toast.LENGTH_SHORT).show();
								}
								else if ((errcode >= 404) && (errcode < 500))
								{
									Toast.makeText(context, context.getString(R.string.at_err_as_protocol_illegal404), Toast.LENGTH_SHORT).show();
								}
								else if (errcode >= 500)
								{
									Toast.makeText(context, context.getString(R.string.at_err_as_internal), Toast.LENGTH_SHORT).show();
								}
								else
								{
									Toast.makeText(context, context.getString(R.string.err_serviceexception) + " " + errcode, Toast.LENGTH_SHORT).show();
								}
							}
							else if (cause instanceof ConnectionPoolTimeoutException)
							{
								// A connection-pool timeout maps to the network-abnormal text;
								// causes that are neither this nor an HTTP error get no toast.
								Toast.makeText(context, context.getString(R.string.at_err_network_abnormal), Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				// Runs whether or not a toast was shown, and the exception may be null or of any
				// type.
				onError(context, exception);
			}
			
			@Override
			public void dismiss() {
				
			}
			
			@Override
			public void setCanceledOnTouchOutside(boolean cancel) {
				
			}

			@Override
			public boolean isDismissAuto() {
				// Returns true, so the progress object reports that it is dismissed automatically.
				return true;
			}
		};
	}
	
	/**
	 * 子类进行处理异常逻辑
	 * @param context
	 * @param exception
	 */
	protected void onError(Context context, Throwable exception)
	{
		
	}
}
