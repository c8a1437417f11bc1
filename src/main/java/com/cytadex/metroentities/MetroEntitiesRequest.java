/*
 * Sends one batched sync request for metro entities grouped by type and receives the reply through
 * SyncEntityResponse. The constructor picks one of two server paths and rejects a null or empty id
 * collection. prepare() then turns the MetroEntityIds into one MVSyncEntityRequest per type, sets
 * the source label and a cache-bypass flag, and stores the result as the request body before the
 * base preparation runs. The request is always compressed and needs neither a metro context nor a
 * user key.
 */
package com.cytadex.metroentities;

import com.sanjuan.redtulum.R;
import androidx.annotation.NonNull;


import com.cytadex.commons.request.RequestParams;
import com.cytadex.commons.request.ServerException;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.sync.MVSyncEntitiesRequest;
import com.tranzmate.cytadex.protocol.sync.MVSyncEntityRequest;

import functions.IdConverter;
import app.sync.SyncEntityTypeMapperKt;
import app.request.RequestBase;

import util.Preconditions2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import collections.ListUtils;

public final class MetroEntitiesRequest extends RequestBase<MetroEntitiesRequest, SyncEntityResponse, MVSyncEntitiesRequest> {

    @NonNull
    public final MetroEntityIds entityIds;

    @NonNull
    public final String source;

    /**
     * useOldRequestPath true selects the metro entities path and false selects the migrate items
     * path. Arguments are checked only after super(), which Java requires to come first. An empty
     * id collection fails here, so a null from MetroEntityIds.Builder.build() has to be handled by
     * the caller before it gets this far.
     */
    public MetroEntitiesRequest(@NonNull RequestContext requestContext, @NonNull String source, @NonNull MetroEntityIds entityIds, boolean useOldRequestPath) {
        super(
                requestContext,
                useOldRequestPath ? R.string.api_path_metro_entities_request_path : R.string.api_path_migrate_metro_entities_items_request_path,
                true,
                SyncEntityResponse.class);
        Preconditions2.checkNotNull(entityIds, "idsCollection");
        if (entityIds.idsByType.isEmpty()) {
            throw new IllegalArgumentException("idsCollection may not be empty!");
        }
        Preconditions2.checkNotNull(source, "source");
        this.source = source;
        this.entityIds = entityIds;
    }

    @Override
    public final boolean isCompressed() {
        return true;
    }

    @Override
    public final boolean isMetroContextRequired() {
        return false;
    }

    @Override
    public final boolean isUserKeyRequired() {
        return false;
    }

    @Override
    public final void addRequestParams(@NonNull RequestParams cleanUpOnInitializationRequestParams) {
        super.addRequestParams(cleanUpOnInitializationRequestParams);
        cleanUpOnInitializationRequestParams.put("supplemental_data_state", 2);
    }

    @Override
    public final void prepare() throws IOException, ServerException {
        Set<MetroEntityType> entityTypes = Collections.unmodifiableSet(entityIds.idsByType.keySet());
        ArrayList<MVSyncEntityRequest> entities = new ArrayList<>(entityTypes.size());
        // Becomes true if any one requested type was marked forced, and then applies to the whole
        // batch. For example, stops plus forced patterns gives true for both types, because the
        // flag is set per request, not per type.
        boolean bypassCache = false;
        for (MetroEntityType type : entityTypes) {
            MVSyncEntityRequest entity = new MVSyncEntityRequest(SyncEntityTypeMapperKt.toSyncEntityType(type));
            // Each ServerId of this type is mapped through an IdConverter into a new hash set,
            // which becomes the entity's id set.
            entity.ids = ListUtils.toHashSet(entityIds.getItemIds(type), null, new IdConverter(16));
            entities.add(entity);
            boolean forcedType = entityIds.forcedTypes.contains(type);
            if (forcedType) {
                bypassCache = true;
            }
        }
        MVSyncEntitiesRequest requestData = new MVSyncEntitiesRequest(entities, bypassCache);
        requestData.source = source;
        requestBody = requestData;
        super.prepare();
    }
}
