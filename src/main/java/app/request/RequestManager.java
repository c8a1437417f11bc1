package app.request;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.CytadexExecutors;
import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.CytadexResponse;
import com.cytadex.commons.request.RequestCallback;
import com.cytadex.extension.ActivityExtensions;
import com.cytadex.request.RequestContext;
import com.cytadex.request.RequestOptions;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;
import requests.PendingRequest;

/**
 * A screen's request manager, the "request_manager" service that the nearby map asks its activity
 * for and hands to the nearby stops task (no screen of the build serves that one yet: the task gets
 * null and sends its requests in its request context). The MoT station activation sends its requests
 * through its own: off the main thread, then on the main thread the callback gets the answer or the
 * error and the end, unless the request was cancelled or another one was sent under its name meanwhile.
 */
public final class RequestManager {

    @NonNull
    private final Context context;
    private final Map<String, CytadexRequest<?, ?>> pending = new HashMap<>();

    public RequestManager(@NonNull Context context) {
        this.context = context;
    }

    /** The context of the requests: the app user's. */
    @NonNull
    public RequestContext getRequestContext() {
        return ActivityExtensions.getRequestContext(context);
    }

    @SuppressWarnings("unchecked")
    public PendingRequest sendRequest(@NonNull String name, @NonNull CytadexRequest<?, ?> request, @NonNull RequestOptions options,
                                      @NonNull RequestCallback callback) {
        pending.put(name, request);
        CytadexExecutors.IO.execute(() -> {
            Object response = null;
            Exception error = null;
            try {
                response = request.execute();
            } catch (Exception e) {
                Logger.d("RequestManager", e, "request %s failed", name);
                error = e;
            }
            final Object answer = response;
            final Exception failure = error;
            CytadexExecutors.MAIN_THREAD.execute(() -> {
                if (pending.get(name) != request) {
                    return;
                }
                pending.remove(name);
                if (failure == null) {
                    callback.onSuccess(request, (CytadexResponse) answer);
                } else {
                    callback.onFailure(request, failure);
                }
                callback.onFinished(request, failure == null);
            });
        });
        return mayInterrupt -> pending.remove(name, request);
    }
}
