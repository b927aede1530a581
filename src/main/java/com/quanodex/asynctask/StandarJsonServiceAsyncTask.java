/*
 * Runs an IExecutor through ProgressAsyncTask behind a GIF loading dialog and passes the result,
 * which is null on failure, to IDataPopulate.onData along with the executor. Before executing it
 * checks connectivity. It translates any ExecuteException into a localized ProgressErrorException
 * in the inherited errormsg, choosing the text by cause type and HTTP status.
 * ProgressDialogWrapper.error then closes the dialog and shows that text as a toast. The fields
 * are protected so subclasses can reuse the executor, callback and context.
 */
package com.quanodex.asynctask;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.prileria.android.net.NetworkHelper;
import com.prileria.android.runtime.IProgressable;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.runtime.ProgressErrorException;
import com.quanodex.app.communication.http.HttpResponseException;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装具有错误提示的异步执行对话框接口
 * <br> 提取错误信息，采用具体的toast进行错误处理提示
 *
 */
public class StandarJsonServiceAsyncTask<T> extends ProgressAsyncTask<Void, Integer, T>
{
    
	protected IExecutor<T>        executor;
	protected IDataPopulate<T>    populate;
	protected T t;
	protected Context context;
	public StandarJsonServiceAsyncTask(IExecutor<T> service, IDataPopulate<T> populate, Context context, String msg)
	{
		// context must be non-null, because getResources is called on it before any field is set;
		// the resources become the inherited res used for every message below.
		super(context.getResources(), msg);
		this.context = context;
		this.executor = service;
		this.populate = populate;
	}
	@Override
	protected T doInBackgroundHandledCancel(Void[] params)
	{
		T result = null;
		try
		{
			// When offline, the executor never runs: result stays null and only the
			// network-abnormal message is recorded.
			if (NetworkHelper.get().isConnected())
			{
				result = executor.execute();
			}
			else
			{
				errormsg = new ProgressErrorException(res.getString(R.string.at_err_network_abnormal), res.getString(R.string.at_err_network_abnormal));
			}
		}
		catch (ExecuteException e)
		{
			Throwable cause = e.getCause();
			if (cause != null)
			{
				// A Gson parse failure means the response body was not the expected entity, so it
				// gets the illegal-entity text.
				if ((cause instanceof JsonParseException))
				{
					errormsg = new ProgressErrorException(res.getString(R.string.at_err_as_protocol_illegalentity), res.getString(R.string.at_err_as_protocol_illegalentity), e);
				}
				else if ((cause instanceof HttpResponseException))
				{
					HttpResponseException he = HttpResponseException.class.cast(cause);
					
					int errcode = he.getErrorcode();
					// 400 is taken here, so the branch below matches it only for 404. For 500 or
					// 400, the server's own text is used when errmsg is a JSON object with a
					// top-level resultMessage key; otherwise the 400 or the internal message is set.
					if ((500 == errcode) || (400 == errcode))
					{
					    String resultMsgFlag = "resultMessage";
					    //特殊处理，取返回值成功
					    String errorMsg = HttpResponseException.class.cast(cause).getErrmsg();
					    
					    // For example, errmsg {"resultMessage":"Order closed"} passes the
					    // substring test, parses, and "Order closed" becomes the toast text; the
					    // substring test only decides whether to attempt a parse, and json.has
					    // then requires a top-level key.
					    if(StringUtils.isNotBlank(errorMsg) && errorMsg.contains(resultMsgFlag))
					    {
					        JSONObject json;
                            try
                            {
                                json = new JSONObject(errorMsg);
                            
        					    if(json.has(resultMsgFlag))
        					    {
        					        String retMsg = json.getString(resultMsgFlag);
        					        
                                   errormsg = new ProgressErrorException(retMsg, retMsg, e);
        					    } 
                            }
                            catch (JSONException jsonException)
                            {                                
                                // Unparsable JSON prints the trace; the message is set below.
                                jsonException.printStackTrace();
                            }
					    }
					    // Still null when no resultMessage was extracted, either because the key
					    // was absent or because parsing failed.
					    if (errormsg == null)
					    {
					        // For example, 400 falls back to the illegal-400 text and 500 to the
					        // internal-error text.
					        int msgId = (400 == errcode) ? R.string.at_err_as_protocol_illegal400 : R.string.at_err_as_internal;
					        errormsg = new ProgressErrorException(res.getString(msgId), res.getString(msgId), e);
					    }
					}
					else if ((400 == errcode) || (404 == errcode))
					{
						errormsg = new ProgressErrorException(res.getString(R.string.at_err_as_protocol_illegal400), res.getString(R.string.at_err_as_protocol_illegal400), e);
					}
					else if ((401 == errcode) || (403 == errcode))
					{
						errormsg = new ProgressErrorException(res.getString(R.string.at_err_as_protocol_illegal401), res.getString(R.string.at_err_as_protocol_illegal401), e);
					}
					else
					{
						// Any other status, such as 502 or 302, gets the internal-error text.
						errormsg = new ProgressErrorException(res.getString(R.string.at_err_as_internal), res.getString(R.string.at_err_as_internal), e);
					}
				}
				else
				{
					// Causes other than parse or HTTP errors, for example I/O failures, are
					// reported as a server-connection problem.
					errormsg = new ProgressErrorException(res.getString(R.string.at_err_connection_server), res.getString(R.string.at_err_connection_server), e);
				}
			}
			else
			{
				// An ExecuteException with no cause gets the same server-connection text.
				errormsg = new ProgressErrorException(res.getString(R.string.at_err_connection_server), res.getString(R.string.at_err_connection_server), e);
			}
			// The hook runs after errormsg is chosen, so overrides see the final message.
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
		// result is null after any failure or when offline, so the callback must handle null.
		populate.onData(executor, result);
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
		// Each call builds a new wrapper and a new GIF dialog.
		ProgressDialogWrapper progress = new ProgressDialogWrapper(context);
		return progress;
	}
	
	/**
	 * Adapts ProgressGifDialog to IProgressable. setMax, update and setCanceledOnTouchOutside do
	 * nothing, because the GIF shows no progress value.
	 */
	static class ProgressDialogWrapper implements IProgressable<Integer>
	{
		private ProgressGifDialog progressdlg;
		private Context context;
		public ProgressDialogWrapper(Context context)
		{
			progressdlg = new ProgressGifDialog(context);
	        // Only this constructor stops outside touches from closing the dialog; the themed
	        // constructor leaves the dialog default.
	        progressdlg.setCanceledOnTouchOutside(false);
			this.context = context;
		}
		public ProgressDialogWrapper(Context context, int theme)
		{
			progressdlg = new ProgressGifDialog(context, theme);
			this.context = context;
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
			// The dialog is closed first, so the toast appears over the screen beneath it rather
			// than under the dialog.
			if (progressdlg.isShowing())
			{
				progressdlg.dismiss();
			}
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
