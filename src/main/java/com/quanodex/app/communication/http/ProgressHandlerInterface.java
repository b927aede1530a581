/*
 * Callback contract for reporting progress as bytes written out of a length, and failures with
 * status, headers, body and error.
 */
package com.quanodex.app.communication.http;

import org.apache.http.Header;

public interface ProgressHandlerInterface {
    void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    void sendProgressMessage(int bytesWritten, int length);
}
