/*
 * Checked exception for a rejected server reply; JsonParseService throws it with the non-success
 * status code as its message.
 */
package me.privilin.helpcenter.ex;

public class ResponseErrorException extends Exception {
    public ResponseErrorException() {
    }

    public ResponseErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ResponseErrorException(String detailMessage) {
        super(detailMessage);
    }

    public ResponseErrorException(Throwable throwable) {
        super(throwable);
    }
}
