package androidx.work;

import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.CytadexResponse;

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

    public void a(CytadexRequest request, CytadexResponse response) {
    }

    public void c(CytadexRequest request, boolean success) {
    }
}
