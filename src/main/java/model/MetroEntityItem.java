package model;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;

/** An entity of the metro's data that is fetched by type and server id. */
public interface MetroEntityItem {

    @NonNull
    ServerId getServerId();
}
