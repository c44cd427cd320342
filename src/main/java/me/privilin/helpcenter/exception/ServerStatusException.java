/*
 * Checked exception whose message carries a non-success status code, as thrown by
 * AppInfoParser.parse.
 */
package me.privilin.helpcenter.exception;

public class ServerStatusException extends Exception {
    public ServerStatusException() {
    }

    public ServerStatusException(String detailMessage) {
        super(detailMessage);
    }
}
