package com.quanodex.asynctask;

import com.quanodex.app.communication.jsonclient.IExecutor;

/**
 * Receives an executor's result on the UI thread after it succeeded; the result may be null.
 */
public interface IDataPopulate<T> {
    void onData(IExecutor<T> provider, T result);
}
