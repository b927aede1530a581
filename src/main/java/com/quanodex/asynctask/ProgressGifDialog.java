/*
 * Shows a themed dialog whose body is an animated GIF loading indicator. onCreate inflates the
 * layout and looks up the GifView, onStart starts the animation and onStop cancels it, so onCreate
 * must run before onStart uses gifView.
 */
package com.quanodex.asynctask;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.quanodex.gifview.lib.GifView;

public class ProgressGifDialog extends Dialog {

	private GifView gifView;
	
	public ProgressGifDialog(Context context) {
		super(context,R.style.at_dialog);
	}
	
	public ProgressGifDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asynctask_gifview);
		gifView = GifView.class.cast(findViewById(R.id.o_gifview));
	}

	@Override
	protected void onStart() {
		super.onStart();
		gifView.loadGif(R.drawable.loading01);
	}

	@Override
	protected void onStop() {
		super.onStop();
		gifView.cancleLoad();
	}
	
	
	
	
}
