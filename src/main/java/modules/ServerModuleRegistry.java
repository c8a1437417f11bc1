package modules;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;

import server.LineSearchProvider;
import server.ServerComponent;

/**
 * The component of one server id at one fetch time.
 */
public final class ServerModuleRegistry extends ServerComponent {
    @NonNull
    public final ServerId serverId;
    public final long fetchTime;

    public ServerModuleRegistry(@NonNull ServerId serverId, long fetchTime) {
        this.serverId = serverId;
        this.fetchTime = fetchTime;
    }

    /** The server id is the metro's and the fetch time its revision, as the app context keys its components. */
    @NonNull
    @Override
    public LineSearchProvider getLineSearchProvider() {
        return new LineSearchProvider(serverId, fetchTime);
    }
}
