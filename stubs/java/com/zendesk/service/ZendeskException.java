// Stand-in for the Zendesk Support SDK (help centre and support requests), which no registry serves.
package com.zendesk.service;

public class ZendeskException extends Exception {
    public ZendeskException() {
        super("Zendesk is not available");
    }
}
