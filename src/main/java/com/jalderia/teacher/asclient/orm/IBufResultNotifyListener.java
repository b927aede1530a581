package com.jalderia.teacher.asclient.orm;

/**
 * Told whether a fetched result was saved to the local buffer.
 */
public interface IBufResultNotifyListener {

    void onBufIsSuccess(boolean isSuccess);
}
