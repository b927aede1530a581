package com.quanodex.app.communication.jsonclient;

/**
 * A unit of remote work that yields a result of type T.
 */
public interface IExecutor<T> {
    T execute() throws ExecuteException;
}
