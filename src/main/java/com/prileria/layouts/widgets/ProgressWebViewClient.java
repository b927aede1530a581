/*
 * Shows an indeterminate progress dialog when the WebView starts loading the resource whose URL
 * equals pageUrl, with a cancel button that stops the load. Load and SSL errors swap the dialog's
 * message for an error text, and onPageFinished dismisses the dialog. pageUrl must be non-null
 * before any resource loads, since it is compared with equals.
 */
package com.prileria.layouts.widgets;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prileria.layouts.R;

public class ProgressWebViewClient extends WebViewClient  {

	private String pageUrl;
	private ProgressDialog progressDlg;
	
	public ProgressWebViewClient(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onLoadResource(final WebView view, String url) {
		super.onLoadResource(view, url);
		if (this.pageUrl.equals(url)) {
			// A new dialog is made on each match, and the field keeps only the latest.
			progressDlg = new ProgressDialog(view.getContext());
			Resources res = view.getResources();
			progressDlg.setTitle(res.getString(R.string.comm_progress_title));
			progressDlg.setIndeterminate(true);
			progressDlg.setMessage(res.getString(R.string.comm_progress_message));
			progressDlg.setButton(ProgressDialog.BUTTON_NEUTRAL, res.getString(R.string.comm_progress_btn_cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					view.stopLoading();
					dialog.dismiss();
				}
			});
			progressDlg.show();
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		if (progressDlg != null) {
			progressDlg.setMessage(view.getContext().getString(R.string.comm_internal_error));
		}
		// The base WebViewClient cancels the load on an SSL error.
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (progressDlg != null) {
			progressDlg.dismiss();
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		if (progressDlg != null) {
			progressDlg.setMessage(view.getContext().getString(R.string.comm_internal_error));
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

}
