/*
 * Converts a ride route response into a navigable shape. Each returned path is paired by position
 * with the request's stops, densified so consecutive points are at most 20 meters apart, and
 * wrapped as a shape stop between its neighbouring stops. Every resulting point then gets a
 * geofence of radius 24.0 tagged with its path and point indexes. An empty path list leaves
 * navigableShape unassigned.
 */
package tod;

import com.cytadex.commons.geo.Geofence;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.commons.geo.Polyline;
import com.cytadex.commons.geo.Polylon;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodRideRouteResponse;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import collections.CollectionUtils;
import collections.ListUtils;

import logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.thrift.TBase;

import splashscreen.CompositeConverter;

import tod.model.TodRouteStop;
import tod.navigation.TodNavigableShape;
import tod.navigation.TodShapeGeofence;
import tod.navigation.TodShapeStop;

import util.GeoUtils;

/**
 * A {@link ThriftResponseParser} that handles the response of
 * {@link com.tranzmate.cytadex.protocol.tod.passenger.MVTodRideRouteRequest}.
 */
public class TodRideRouteResponseHandler extends ThriftResponseParser {

    public TodNavigableShape navigableShape;

    public TodRideRouteResponseHandler() {
        super(MVTodRideRouteResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase requestContextBase, TBase responseTBase)
            throws IOException, BadResponseException, ServerException {

        TodRideRouteRequest request = (TodRideRouteRequest) requestContextBase;
        MVTodRideRouteResponse response = (MVTodRideRouteResponse) responseTBase;

        List<Polyline> pathToStopsLines = ListUtils.convert(response.pathToPoints, null, new CompositeConverter(10));
        // With no paths the method returns early and navigableShape is not assigned.
        if (CollectionUtils.isEmpty(pathToStopsLines)) return;

        String shapeId = UUID.randomUUID().toString();
        List<TodRouteStop> routeStopsWithVehicleLocation = request.routeStops;
        List<TodRouteStop> routeStopsWithVehicleLocationAndLine = new ArrayList<>(routeStopsWithVehicleLocation.size());
        // The leading and trailing nulls pad the stop list so path i runs from entry i to entry
        // i+1: the first path starts at null and each later one starts at the previous stop.
        routeStopsWithVehicleLocationAndLine.add(null);
        for (int index = 0, size = pathToStopsLines.size(); index < size; index++) {
            Polyline polyline = pathToStopsLines.get(index);
            // A path's last point is taken as where its stop lies; when that point is null the
            // stop keeps its own location.
            LatLonE6 closestPoint = polyline.getPoint(polyline.getPointCount() - 1);
            // request.routeStops needs at least as many entries as there are paths, or this get
            // throws IndexOutOfBoundsException.
            TodRouteStop locationStop = routeStopsWithVehicleLocation.get(index);
            if (closestPoint != null) {
                locationStop = new TodRouteStop(locationStop.id, locationStop.type, closestPoint, locationStop.name, locationStop.description, locationStop.arrivalTime, locationStop.status);
            }
            routeStopsWithVehicleLocationAndLine.add(locationStop);
        }
        routeStopsWithVehicleLocationAndLine.add(null);
        List<TodShapeStop> shapeStops = new ArrayList<>(pathToStopsLines.size());
        for (int index = 0, size = pathToStopsLines.size(); index < size; index++) {
            final TodRouteStop currentStop = routeStopsWithVehicleLocationAndLine.get(index);
            // index + 1 reaches at most the last real stop, so the trailing null is never read
            // here.
            final TodRouteStop nextStop = routeStopsWithVehicleLocationAndLine.get(index + 1);
            final Polyline originalLinePath = pathToStopsLines.get(index);
            final List<LatLonE6> originalPathPoints = originalLinePath.getPoints();
            List<LatLonE6> allPathPoints;
            if (originalPathPoints.size() >= 2) {
                // Add intermediate points every 20 meters along each segment
                List<LatLonE6> enrichedPathPoints = new ArrayList<>();
                for (int i = 0, length = originalPathPoints.size() - 1; i < length; i++) {
                    LatLonE6 start = originalPathPoints.get(i);
                    LatLonE6 end = originalPathPoints.get(i + 1);
                    enrichedPathPoints.add(start);
                    double bearing = GeoUtils.bearing(start, end);
                    double distance = GeoUtils.distance(start, end);
                    // Intermediate points step 20 meters along the segment's starting bearing; a
                    // 50-meter segment adds points at 20 and 40, and a segment of exactly 20
                    // meters adds none.
                    while (distance > 20.0) {
                        start = GeoUtils.offset(start, 20.0, bearing);
                        enrichedPathPoints.add(start);
                        distance = distance - 20.0;
                    }
                }
                // Each segment adds only its own start, so the path's final point is appended once
                // here.
                enrichedPathPoints.add(originalPathPoints.get(originalPathPoints.size() - 1));
                allPathPoints = enrichedPathPoints;
            } else {
                // A path of zero or one point is kept as it is.
                allPathPoints = originalPathPoints;
            }
            Logger.log("TodNavigableResponse", "Original Points=%s, Enrich Points=%s", originalLinePath.getPoints().size(), allPathPoints.size());
            Polylon newEnrichedLinePath = new Polylon(allPathPoints, false);
            TodShapeStop todShapeStop = new TodShapeStop(index, currentStop, nextStop, newEnrichedLinePath);
            shapeStops.add(todShapeStop);
        }

        // The padding nulls are dropped only after shapeStops has used them as neighbours.
        CollectionUtils.removeNulls(routeStopsWithVehicleLocationAndLine);

        // The total point count sizes the geofence list up front.
        int geofencePointsCount = 0;
        for (TodShapeStop shapeStop : shapeStops) {
            geofencePointsCount += shapeStop.path.points.size();
        }
        List<TodShapeGeofence> geofencePoints = new ArrayList<>(geofencePointsCount);

        for (int i = 0, lastStopIndex = shapeStops.size() - 1; i <= lastStopIndex; i++) {
            TodShapeStop shapeStop = shapeStops.get(i);
            for (int j = 0, lastStopPointIndex = shapeStop.path.points.size() - 1; j <= lastStopPointIndex; j++) {
                LatLonE6 stopPoint = shapeStop.path.getPoint(j);
                Geofence geofence = new Geofence(stopPoint, 24.0f);
                // i is the shape stop index and j the point index within its path.
                TodShapeGeofence shapeGeofence = new TodShapeGeofence(geofence, i, j);
                geofencePoints.add(shapeGeofence);
            }
        }

        // The snapshot id is null when the response does not set it.
        String responseSnapshotId = response.isSetShapeSnapshotId() ? response.shapeSnapshotId : null;
        navigableShape = new TodNavigableShape(shapeId, shapeStops, routeStopsWithVehicleLocationAndLine, geofencePoints, responseSnapshotId);
    }

}
