/*
 * Fetches the map items of one type for one tile from a CDN service whose path depends on the item
 * type. The constructor resolves the current metro from the Android context, picks that metro's
 * MapItemsDal, and adds metro, protocol and tile coordinates as query parameters.
 * createLocalResponses offers an answer built from the DAL and marks the request as served locally
 * when the DAL returns items. call runs the inherited execute, so the request can be handed to an
 * executor. Two static helpers turn a bounding box, or a center and radius, into the set of tiles
 * that covers it.
 */
package com.cytadex.map.items;

import com.sanjuan.redtulum.R;
import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.graphics.Point;

import androidx.annotation.NonNull;

import com.cytadex.CytadexApplication;
import com.cytadex.app.CytadexAppContext;
import com.cytadex.commons.geo.BoxE6;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.request.RequestContext;
import com.cytadex.request.RequestOptions;
import com.tranzmate.cytadex.protocol.mapitems.MVMapItemsResponse;

import app.base.MetroContext;

import crash.CrashReporter;

import dal.MapItemsDal;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import metro.MetroInfo;

import app.request.RequestContextBase;

import utils.MathUtils;
import util.Preconditions2;

public final class MapItemsRequest extends RequestContextBase<MapItemsRequest, MapItemResponse> implements Callable<MapItemResponse> {

    @NonNull
    public final MapItem.Type mapItemType;
    @NonNull
    public final Point tile;


    public final MapItemsDal mapItemsDal;

    public static final RequestOptions REQUEST_OPTIONS;

    static {
        RequestOptions options = new RequestOptions();
        options.timeout = 400;
        REQUEST_OPTIONS = options;
    }

    public MapItemsRequest(@NonNull RequestContext requestContext, @NonNull MapItem.Type mapItemType, @NonNull Point tile) {
        super(requestContext, R.string.server_path_cdn_server_url, mapItemType.getServiceNameResourceId(), false, MapItemResponse.class);

        this.mapItemType = mapItemType;

        Preconditions2.checkNotNull(tile, "tile");
        // Copies the point, so later changes to the caller's Point cannot alter the tile this
        // request asks for or reports.
        this.tile = new Point(tile);

        Context context = requestContext.androidContext;

        MetroInfo metroInfo = MetroContext.get(context).metroInfo;
        // The DAL comes from the component for the metro that is active when the request is built,
        // so local lookups follow that metro.
        mapItemsDal = CytadexAppContext.fromContext(context, CytadexApplication.class).getComponentFor(metroInfo).get(MapItemsDal.class);

        addParameter("metroAreaId", metroInfo.metroId);
        addParameter("metroRevisionNumber", metroInfo.metroRevision);

        addParameter("protocolVersionId", 1);

        addParameter("x", tile.x);
        addParameter("y", tile.y);
    }

    @Override
    public final void configureConnection(@NonNull HttpURLConnection connection) throws IOException {
        super.configureConnection(connection);

        // Runs after the base configuration, so no HTTP cache answers this request.
        connection.setUseCaches(false);
    }

    @NonNull
    @Override
    public final List<MapItemResponse> createLocalResponses() {
        Collection<MapItem> mapItems = null;
        try {
            // A corrupt database is logged and treated the same as having no local data.
            mapItems = mapItemsDal.getMapItems(androidContext, mapItemType, tile);
        } catch (final SQLiteDatabaseCorruptException e) {
            CrashReporter.getInstance().log(e);
        }

        // A null result gives an empty list. An empty but non-null collection still counts as
        // served locally, with zero items.
        if (mapItems == null) {
            return Collections.emptyList();
        }

        servedLocally = true;

        final MapItemResponse response = new MapItemResponse(MVMapItemsResponse.class);
        response.mapItems = Collections.emptyList();
        response.mapItems = new ArrayList<>(mapItems);
        return Collections.singletonList(response);
    }

    @Override
    public final MapItemResponse call() throws Exception {
        // Any failure from execute propagates to whoever collects this Callable's result.
        return execute();
    }

    // Tiles are 10000 E6 units wide; x is the longitude index and y the latitude index.
    public static HashSet<Point> getTilesInBox(@NonNull BoxE6 box) {
        // Example: longitudes 345000 to 362000 E6 round to 340000 and 370000, giving x = 34, 35
        // and 36, because the loops stop before maxX.
        int minX = MathUtils.roundDown(box.minLongitudeE6, 10000) / 10000;
        int maxX = MathUtils.roundUp(box.maxLongitudeE6, 10000) / 10000;
        int minY = MathUtils.roundDown(box.minLatitudeE6, 10000) / 10000;
        int maxY = MathUtils.roundUp(box.maxLatitudeE6, 10000) / 10000;

        HashSet<Point> tiles = new HashSet<>();
        for (int x = minX; x < maxX; x++) {
            for (int y = minY; y < maxY; y++) {
                tiles.add(new Point(x, y));
            }
        }

        return tiles;
    }

    /**
     * Gets the tiles that cover the given radius (in meters) around the center.
     *
     * @return a set of tiles (Points in this case are tiles, x being the longitude index and y the latitude index)
     */
    public static HashSet<Point> getTilesInRadius(@NonNull LatLonE6 center, int radiusMeters) {
        Preconditions2.checkNotNull(center, "center");
        Preconditions2.checkPositive(radiusMeters, "radius");

        int centerLat = center.latitudeE6;
        int centerLon = center.longitudeE6;

        // E6 units per meter of latitude
        int latDelta = (int) (9.013305360099787 * radiusMeters);
        // Example: a 1000 m radius gives latDelta = 9013. With centerLat 320000, the rows run from
        // 31 up to, but not including, 33.
        int minY = MathUtils.roundDown(centerLat - latDelta, 10000) / 10000;
        int maxY = MathUtils.roundUp(centerLat + latDelta, 10000) / 10000;

        double latitude = center.getLatitudeRadians();
        // Dividing by cos(latitude) widens the longitude span away from the equator. At 60° the
        // factor is about 17.97 E6 units per meter.
        double horizontalDegreesPerMeter = 8.983204953368922 / Math.cos(latitude);

        HashSet<Point> tiles = new HashSet<>();
        for (int y = minY; y < maxY; y++) {
            // lonDelta is the same for every row, so each latitude row covers the same longitude
            // range and the result is a rectangle of tiles. For example, 1000 m at 60° gives
            // lonDelta = 17966.
            int lonDelta = (int) (radiusMeters * horizontalDegreesPerMeter);
            int minX = MathUtils.roundDown(centerLon - lonDelta, 10000) / 10000;
            int maxX = MathUtils.roundUp(lonDelta + centerLon, 10000) / 10000;
            for (int x = minX; x < maxX; x++) {
                tiles.add(new Point(x, y));
            }
        }

        return tiles;
    }

    @Override
    @NonNull
    public final String toString() {
        return "MapItemsRequest{" +
                "mapItemType=" + mapItemType +
                ", tile=" + tile +
                ", mapItemsDal=" + mapItemsDal +
                "}";
    }
}
