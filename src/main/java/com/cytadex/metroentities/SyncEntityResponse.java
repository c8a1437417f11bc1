/*
 * Parses the reply to MetroEntitiesRequest as a single Thrift MVSyncEntityResponse, then exposes
 * the converted entity type and the entity parsed for it.
 */
package com.cytadex.metroentities;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.tranzmate.cytadex.protocol.sync.MVSyncEntityResponse;

import requests.MetroEntitiesUtils;
import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import java.io.IOException;

import org.apache.thrift.TBase;

public class SyncEntityResponse extends ThriftResponseParser {
    /**
     * Both fields stay null until onResponseParsed runs.
     */
    public Object entity;
    public MetroEntityType entityType;

    public SyncEntityResponse() {
        super(MVSyncEntityResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase requestContextWrapper, TBase response)
            throws IOException, BadResponseException, ServerException {
        MetroEntitiesRequest request = (MetroEntitiesRequest) requestContextWrapper;
        MVSyncEntityResponse mvSyncEntityResponse = (MVSyncEntityResponse) response;
        // The type is converted first because parseEntity takes it as input for the payload.
        entityType = MetroEntitiesUtils.toMetroEntityType(mvSyncEntityResponse.entityType);
        entity = MetroEntitiesUtils.parseEntity(entityType, mvSyncEntityResponse.entity);
    }
}
