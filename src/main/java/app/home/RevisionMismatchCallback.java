/*
 * Response callback for a server revision check. It casts the response to MetroRevisionResponse.
 * It reports a MetroRevisionMismatchException to the activity only when the server's revision is
 * newer than the revision it was built with.
 */
package app.home;

import androidx.work.j_2;

import com.cytadex.app.home.HomeActivity;
import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.CytadexResponse;
import com.cytadex.network.model.ServerId;
import com.cytadex.request.MetroRevisionMismatchException;

import metro.MetroRevisionResponse;

public final class RevisionMismatchCallback extends j_2 {
    public final HomeActivity activity;
    public final long revision;
    public final ServerId serverId;

    public RevisionMismatchCallback(HomeActivity activity,
                                    long revision,
                                    ServerId serverId) {
        super(0);
        this.activity = activity;
        this.revision = revision;
        this.serverId = serverId;
    }

    @Override
    public void a(CytadexRequest request, CytadexResponse response) {
        MetroRevisionResponse response1 = (MetroRevisionResponse) response;
        // Equal or older server revisions are ignored. For example, local 5 and server 7 reports
        // an exception carrying 7, while local 7 and server 5 does nothing.
        if (revision < response1.revision) {
            MetroRevisionMismatchException exception = new MetroRevisionMismatchException(serverId, response1.revision);
            activity.handleException(exception);
        }
    }
}
