package androidx.work;

import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.CytadexResponse;
import com.cytadex.commons.request.Response2;

/**
 * The listener of a request that a screen sends (CytadexFragment.sendRequest), called on the main
 * thread: {@link #a} with the answer of a request that succeeded, then {@link #c} once the request
 * is over, whether it succeeded or not.
 */
public abstract class j_2 {

    /** The kind that the listener was made with. */
    public final int kind;

    public j_2(int kind) {
        this.kind = kind;
    }

    /** Hands an answer that is a {@link Response2} to the form of {@link #a} that takes one. */
    public void a(CytadexRequest request, CytadexResponse response) {
        if (response instanceof Response2) {
            a(request, (Response2) response);
        }
    }

    public void a(CytadexRequest request, Response2 response) {
    }

    public void c(CytadexRequest request, boolean success) {
    }
}
