/*
 * Builds a CDN request for a page of metro entities of one type in one metro area revision, parsed
 * by SingleEntityPageResponse. The page starts at fromEntityId and covers entitiesCount items. The
 * constructor adds every query parameter, and configureConnection asks for an octet body and
 * disables URL connection caching. Neither a user key nor a metro context is required.
 */
package com.cytadex.metroentities;

import com.sanjuan.redtulum.R;
import hashing.HashUtils;

import androidx.annotation.NonNull;


import com.cytadex.network.model.ServerId;
import com.cytadex.request.RequestContext;

import app.sync.SyncEntityTypeMapperKt;
import app.request.RequestContextBase;

import com.cytadex.commons.utils.StringUtils2;

import java.io.IOException;
import java.net.HttpURLConnection;

public final class SingleEntityPageRequest extends RequestContextBase<SingleEntityPageRequest, SingleEntityPageResponse> {

    /**
     * Read by SingleEntityPageResponse when it sees a 410 Gone status.
     */
    public final boolean allowNotFound;

    public SingleEntityPageRequest(@NonNull RequestContext requestContext,
                                   @NonNull ServerId metroAreaId,
                                   long metroAreaRevision,
                                   String lang,
                                   @NonNull MetroEntityType type,
                                   int fromEntityId,
                                   int entitiesCount,
                                   boolean fetchReferences,
                                   boolean allowNotFound) {
        super(requestContext, R.string.server_path_cdn_server_url, R.string.api_path_single_metro_entity_page_request_path,
                false, SingleEntityPageResponse.class);

        // protocol version
        addParameter("protocol_version", 1);

        // request parameters
        addParameter("metro_area_id", metroAreaId.id);
        addParameter("metro_revision", metroAreaRevision);
        //noinspection ConstantConditions
        addParameter("entity_type", SyncEntityTypeMapperKt.toSyncEntityType(type).getValue());
        // Both paging values are sent exactly as given, for example from_entity_id=500 and
        // entities_count=100. The constructor checks neither value.
        addParameter("from_entity_id", fromEntityId);
        addParameter("entities_count", entitiesCount);
        // Sent as the text "true" or "false".
        addParameter("resolve_references", String.valueOf(fetchReferences));

        // gtfs_lang goes out only for a non-empty lang.
        if (!StringUtils2.isEmpty(lang)) {
            addParameter("gtfs_lang", lang);
        }

        HashUtils.hash(metroAreaId.id, HashUtils.hashLong(metroAreaRevision), type.hashCode(),
                fromEntityId, entitiesCount, fetchReferences ? 1 : 0, allowNotFound ? 1 : 0);
        this.allowNotFound = allowNotFound;
    }

    @Override
    public final void configureConnection(@NonNull HttpURLConnection urlConnection) throws IOException {
        super.configureConnection(urlConnection);

        urlConnection.setRequestProperty("Accept", "application/octet");

        // bypass cache
        urlConnection.setUseCaches(false);
    }

    @Override
    public final boolean isUserKeyRequired() {
        return false;
    }

    @Override
    public final boolean isMetroContextRequired() {
        return false;
    }
}
