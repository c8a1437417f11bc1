package com.cytadex.commons.request;

import androidx.annotation.NonNull;

import com.cytadex.CytadexExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * The listener of a request whose reply may hold several answers: {@link #send} sends it off the
 * main thread, then {@link #onRequestsCompleted} gets, on the main thread, every answer of the
 * reply and the errors of the request (empty when it succeeded).
 */
public abstract class RequestCallbacks<RQ extends CytadexRequest<RQ, RS>, RS> {

    public abstract void onRequestsCompleted(CytadexRequest request, @NonNull ArrayList responses, @NonNull ArrayList errors);

    public final void send(@NonNull RQ request) {
        CytadexExecutors.IO.execute(() -> {
            ArrayList<RS> responses = new ArrayList<>();
            ArrayList<Exception> errors = new ArrayList<>();
            try {
                responses.addAll(request.sendAndReadMultiResponse());
            } catch (Exception e) {
                errors.add(e);
            }
            CytadexExecutors.MAIN_THREAD.execute(() -> onRequestsCompleted(request, responses, errors));
        });
    }

    /**
     * Sends the requests one after another off the main thread; {@link #onRequestsCompleted} then
     * gets the first request, the answers of them all and the errors of those that failed.
     */
    public final void send(@NonNull List<RQ> requests) {
        CytadexExecutors.IO.execute(() -> {
            ArrayList<RS> responses = new ArrayList<>();
            ArrayList<Exception> errors = new ArrayList<>();
            for (RQ request : requests) {
                try {
                    responses.addAll(request.sendAndReadMultiResponse());
                } catch (Exception e) {
                    errors.add(e);
                }
            }
            CytadexExecutors.MAIN_THREAD.execute(() -> onRequestsCompleted(requests.get(0), responses, errors));
        });
    }
}
