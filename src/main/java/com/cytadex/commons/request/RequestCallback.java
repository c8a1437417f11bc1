package com.cytadex.commons.request;

/**
 * The listener of a request that a view sends: {@link #onSuccess} with its answer, or
 * {@link #onFailure} with its error, which returns whether the listener handled it.
 */
public abstract class RequestCallback {

    public void onSuccess(CytadexRequest request, CytadexResponse response) {
    }

    public boolean onFailure(CytadexRequest request, Exception e) {
        return false;
    }
}
