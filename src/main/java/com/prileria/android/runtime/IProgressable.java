package com.prileria.android.runtime;

import android.content.DialogInterface;

/**
 * The progress UI of a ProgressAsyncTask.
 */
public interface IProgressable<P> {
    void setCancelable(boolean cancel);

    void show();

    void dismiss();

    void setMax(int max);

    void update(P progress);

    /**
     * Shows the failure of the task.
     */
    void error(ProgressErrorException e);

    boolean isShowing();

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void setCanceledOnTouchOutside(boolean cancel);

    /**
     * Whether the task dismisses the progress by itself when it succeeds.
     */
    boolean isDismissAuto();
}
