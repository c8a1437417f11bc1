package com.cytadex.commons.request;

/**
 * The listener of a request that a view sends: {@link #onSuccess} with its answer, or
 * {@link #onFailure} with its error, which returns whether the listener handled it; then
 * {@link #onFinished} in either case.
 */
public abstract class RequestCallback<RQ extends CytadexRequest, RS extends CytadexResponse> {

    public void onSuccess(RQ request, RS response) {
    }

    public boolean onFailure(RQ request, Exception e) {
        return false;
    }

    public void onFinished(RQ request, boolean success) {
    }
}
