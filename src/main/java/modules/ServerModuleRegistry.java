package modules;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;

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
}
