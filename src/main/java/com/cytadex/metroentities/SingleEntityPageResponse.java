/*
 * Parses a Thrift MVSyncEntitiesListResponse for a SingleEntityPageRequest into pairs, each
 * holding an entity type and its parsed entity. handleResponse may stop before parsing, depending
 * on the request's allowNotFound flag and a 410 status. Otherwise the base parser runs, and
 * onResponseParsed fills entities through MetroEntitiesUtils.
 */
package com.cytadex.metroentities;


import androidx.annotation.NonNull;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.commons.request.CytadexRequest;
import com.tranzmate.cytadex.protocol.sync.MVSyncEntitiesListResponse;
import com.tranzmate.cytadex.protocol.sync.MVSyncEntityResponse;

import requests.MetroEntitiesUtils;
import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import org.apache.thrift.TBase;

import collections.CollectionUtils;
import collections.ListUtils;

public class SingleEntityPageResponse extends ThriftResponseParser {

    /**
     * Stays an empty list until a non-empty response is parsed. Each parse replaces the list
     * instead of appending to it.
     */
    @NonNull
    public List<Pair<MetroEntityType, model.MetroEntityItem>> entities;

    public SingleEntityPageResponse() {
        super(MVSyncEntitiesListResponse.class);
        entities = Collections.emptyList();
    }

    @Override
    public final void handleResponse(CytadexRequest requestContext, HttpURLConnection urlConnection, int responseCode, BufferedInputStream inputStream) throws IOException, BadResponseException, ServerException {
        // The cast requires this parser to be used only with SingleEntityPageRequest; any other
        // request type throws ClassCastException.
        if (!((SingleEntityPageRequest) requestContext).allowNotFound && responseCode == HttpURLConnection.HTTP_GONE) {
            return;
        }

        super.handleResponse(requestContext, urlConnection, responseCode, inputStream);
    }

    @Override
    public final void onResponseParsed(RequestContextBase request, TBase response) throws IOException, BadResponseException, ServerException {
        MVSyncEntitiesListResponse responses = (MVSyncEntitiesListResponse) response;
        List<MVSyncEntityResponse> entities = responses.responses;
        // A reply with no entity responses leaves the empty list in place.
        if (CollectionUtils.isEmpty(entities)) {
            return;
        }

        // A single entry becomes a singleton list, while larger replies map every entry. The wire
        // type is converted first in both paths, because parseEntity takes the model type as
        // input.
        if (entities.size() == 1) {
            MVSyncEntityResponse mvSyncEntityResponse = entities.get(0);
            MetroEntityType entityType = MetroEntitiesUtils.toMetroEntityType(mvSyncEntityResponse.entityType);
            model.MetroEntityItem entity = MetroEntitiesUtils.parseEntity(entityType, mvSyncEntityResponse.entity);
            this.entities = Collections.singletonList(new Pair<>(entityType, entity));
            return;
        }

        //noinspection unchecked
        this.entities = ListUtils.toList(entities, null, entity -> {
            MetroEntityType type = MetroEntitiesUtils.toMetroEntityType(entity.entityType);
            return new Pair<>(type, MetroEntitiesUtils.parseEntity(type, entity.entity));
        });
    }
}
