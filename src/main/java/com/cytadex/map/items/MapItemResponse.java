/*
 * Turns a map-items reply into MapItem objects and hands them to the request's store under the
 * request's item type and tile. The parsed list also stays readable through getItems. Until a
 * reply is handled, the list is the shared empty list.
 */
package com.cytadex.map.items;

import androidx.annotation.NonNull;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.network.model.ServerId;
import com.tranzmate.cytadex.protocol.mapitems.MVMapItem;
import com.tranzmate.cytadex.protocol.mapitems.MVMapItemsResponse;

import app.request.ThriftResponseParser;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map items of one tile, read from the server's reply (which the tile's store then keeps) or
 * from that store.
 */
public final class MapItemResponse extends ThriftResponseParser<MapItemsRequest, MapItemResponse, MVMapItemsResponse> {

    @NonNull
    public List<MapItem> mapItems = Collections.emptyList();

    public MapItemResponse() {
        this(MVMapItemsResponse.class);
    }

    public MapItemResponse(@NonNull Class<MVMapItemsResponse> responseClass) {
        super(responseClass);
    }

    /** The tile's items. */
    @NonNull
    public List<MapItem> getItems() {
        return mapItems;
    }

    @Override
    public void handleResponse(@NonNull MapItemsRequest request, @NonNull HttpURLConnection connection, @NonNull MVMapItemsResponse response) {
        List<MapItem> items = new ArrayList<>();
        // A reply with no items gives an empty list, and that list is still stored, so the tile is
        // recorded as having none.
        if (response.isSetItems()) {
            for (MVMapItem item : response.items) {
                // Each item's server id and coordinates are wrapped in the app's own id and
                // location types.
                items.add(new MapItem(new ServerId(item.id), new LatLonE6(item.location.latitude, item.location.longitude)));
            }
        }
        // The field is set before the store call, so it already holds the items if storing fails.
        mapItems = items;
        request.mapItemsDal.putMapItems(request.mapItemType, request.tile, items);
    }
}
