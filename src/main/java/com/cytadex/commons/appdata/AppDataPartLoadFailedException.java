/*
 * Wraps whatever made an app-data part fail to load; the two-argument form puts the part id in its
 * message.
 */
package com.cytadex.commons.appdata;

public class AppDataPartLoadFailedException extends Exception {
    public AppDataPartLoadFailedException(String partId, Throwable cause) {
        super("Failed to load app data part " + partId, cause);
    }

    public AppDataPartLoadFailedException(String message, String partId, Throwable cause) {
        super(message, cause);
    }
}
