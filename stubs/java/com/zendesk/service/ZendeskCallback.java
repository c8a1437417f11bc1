// Stand-in for the Zendesk Support SDK (help centre and support requests), which no registry serves.
// The answer to a call on a provider.
package com.zendesk.service;

public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ZendeskException error);
}
