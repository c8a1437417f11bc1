/*
 * Builds a request to the CDN server for one metro entity of a given type, identified by metro
 * area, revision and entity id, and names SingleEntityItemResponse as its parser. The constructor
 * puts every input into query parameters and also derives cacheKey. configureConnection then asks
 * for an octet body and turns off URL connection caching. No user key or metro context is
 * required.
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

import text.StringBuilderUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

public final class SingleEntityItemRequest extends RequestContextBase<SingleEntityItemRequest, SingleEntityItemResponse> {

    /**
     * Made of the class name and a '#' separator, followed by a hash of the area id, revision,
     * type, entity id and both flags.
     */
    @NonNull
    public final String cacheKey;

    /**
     * Read by SingleEntityItemResponse when it decides how to treat a 410 Gone reply.
     */
    public final boolean allowNotFound;

    public SingleEntityItemRequest(@NonNull RequestContext requestContext,
                                   @NonNull ServerId metroAreaId,
                                   long metroAreaRevision,
                                   String language,
                                   @NonNull MetroEntityType type,
                                   @NonNull ServerId entityId,
                                   boolean fetchReferences,
                                   boolean allowNotFound) {
        super(requestContext, R.string.server_path_cdn_server_url, R.string.api_path_single_metro_entity_item_request_path,
                false, SingleEntityItemResponse.class);

        // protocol version
        addParameter("protocol_version", 1);

        // request parameters
        addParameter("metro_area_id", metroAreaId.id);
        addParameter("metro_revision", metroAreaRevision);
        //noinspection ConstantConditions
        addParameter("entity_type", SyncEntityTypeMapperKt.toSyncEntityType(type).getValue());
        addParameter("entity_id", entityId.id);
        // Sent as the text "true" or "false".
        addParameter("resolve_references", String.valueOf(fetchReferences));

        // gtfs_lang is added only for a non-empty language.
        if (!StringUtils2.isEmpty(language)) {
            addParameter("gtfs_lang", language);
        }

        Class<SingleEntityItemRequest> requestClass = SingleEntityItemRequest.class;
        StringBuilder builder = new StringBuilder();
        StringBuilderUtils.appendClassName(requestClass, builder, "#");
        // Booleans enter the hash as 1 or 0, and the long revision is first folded by hashLong.
        // For example, fetchReferences true with allowNotFound false contributes 1 and then 0.
        cacheKey = builder.append(HashUtils.hash(metroAreaId.id, HashUtils.hashLong(metroAreaRevision), type.hashCode(), entityId.id, (fetchReferences ? 1 : 0), (allowNotFound ? 1 : 0))).toString();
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
