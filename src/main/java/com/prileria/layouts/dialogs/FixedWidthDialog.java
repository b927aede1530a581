/*
 * Dialog whose window width is 90% of the screen width reported by JoyeEnvironment and whose
 * height wraps its content. The size is set in onAttachedToWindow, before the superclass call.
 */
package com.prileria.layouts.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.prileria.android.net.os.JoyeEnvironment;

/**
 * 宽度固定为屏幕宽度90%、高度随内容自适应的对话框
 */
public class FixedWidthDialog extends Dialog
{

    public FixedWidthDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    public FixedWidthDialog(Context context, int theme)
    {
        super(context, theme);
    }

    public FixedWidthDialog(Context context)
    {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttachedToWindow()
    {
        // Applied on every attach to the window, so the width follows the screen width at that
        // time.
        adjustWidth();
        super.onAttachedToWindow();
    }

    private void adjustWidth()
    {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Cast truncates: a 1080 px screen gives 972, a 1079 px screen gives 971.
        layoutParams.width = (int)(JoyeEnvironment.Instance.getScreenWidth() * 0.9); // 宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(layoutParams);
    }
}
