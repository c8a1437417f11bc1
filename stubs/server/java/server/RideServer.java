// Part of the stand-in for the app's servers (see AppServer): the taxi, on-demand and micro-mobility ride paths,
// answered from the "taxistand", "todzone", "todfare", "todride", "todcancel", "todcancelscreen" and "mmride" records of stubs/server/data.
package server;

import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityRide;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityRideDetails;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityRideStatus;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityWalletResponse;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiEstimatedEtaRequest;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiEta;
import com.tranzmate.cytadex.protocol.common.MVCurrencyAmount;
import com.tranzmate.cytadex.protocol.common.MVLatLon;
import com.tranzmate.cytadex.protocol.tod.passenger.MVCancellationOption;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodCancelFeeScreenInfo;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodCancelRideRequest;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodGetCancelFeeRequest;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodGetCancelFeeResponse;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodOrderAssignment;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodOrderRequest;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodOrderResponse;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodPaymentInfo;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodRideJourney;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodRideRouteRequest;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodRideRouteResponse;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TCompactProtocol;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RideServer {

    /** Each taxi provider's stand: latitudeE6, longitudeE6 and its taxis' speed in km/h. */
    private final Map<Integer, int[]> standByTaxi = new HashMap<>();

    /** The zones that each on-demand provider picks up in, each the points (latitude, longitude in degrees) of its polygon. */
    private final Map<Integer, List<List<double[]>>> todZonesByTaxi = new HashMap<>();

    /** Each on-demand provider's fare: currency, base and per-km price in minor units, minutes an order is held. */
    private final Map<Integer, String[]> todFareByTaxi = new HashMap<>();

    /** The user's booked on-demand rides, each with its provider; a cancelled ride leaves. */
    private final Map<Integer, Integer> taxiByTodRide = new HashMap<>();

    /** The reasons a ride is cancelled for, and the cancel dialog's title, message and close button text. */
    private final List<MVCancellationOption> cancelOptions = new ArrayList<>();
    private String[] cancelScreen = new String[3];

    /** The last order id given. */
    private int lastOrderId;

    /** The user's micro-mobility rides, current and past. */
    private final List<MVMicroMobilityRide> microMobilityRides = new ArrayList<>();

    /** The statuses of the rides that are over, which the ride history lists; the wallet lists the others. */
    private static final Set<MVMicroMobilityRideStatus> ENDED = EnumSet.of(MVMicroMobilityRideStatus.ENDED,
            MVMicroMobilityRideStatus.CANCELLED, MVMicroMobilityRideStatus.COMPLETED, MVMicroMobilityRideStatus.EXPIRED);

    RideServer(File dataDir) throws IOException {
        for (String line : Files.readAllLines(new File(dataDir, "metro.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields[0].equals("taxistand")) {
                standByTaxi.put(Integer.valueOf(fields[1]), new int[] {
                        Integer.parseInt(fields[2]), Integer.parseInt(fields[3]), Integer.parseInt(fields[4])});
            } else if (fields[0].equals("todzone")) {
                todZonesByTaxi.computeIfAbsent(Integer.valueOf(fields[1]), id -> new ArrayList<>()).add(AppServer.decodePolyline(fields[2]));
            } else if (fields[0].equals("todfare")) {
                todFareByTaxi.put(Integer.valueOf(fields[1]), new String[] {fields[2], fields[3], fields[4], fields[5], fields[6]});
            } else if (fields[0].equals("todride")) {
                taxiByTodRide.put(Integer.valueOf(fields[1]), Integer.valueOf(fields[2]));
            } else if (fields[0].equals("todcancel")) {
                cancelOptions.add(new MVCancellationOption().setId(fields[1]).setTitle(fields[2]));
            } else if (fields[0].equals("todcancelscreen")) {
                cancelScreen = new String[] {fields[1], fields[2], fields[3]};
            } else if (fields[0].equals("mmride")) {
                long start = Long.parseLong(fields[8]);
                microMobilityRides.add(new MVMicroMobilityRide().setRideStatusInfo(MVMicroMobilityRideStatus.valueOf(fields[1]))
                        .setServiceId(fields[2]).setItemId(fields[3]).setRideId(Integer.parseInt(fields[4]))
                        .setMicroMobilityTypeid(Integer.parseInt(fields[5])).setMicroMobilityTypeName(fields[6])
                        .setCreationTime(start).setRideDetails(new MVMicroMobilityRideDetails().setRideTitle(fields[7])
                                .setRideStartTime(start).setRideEndTime(Long.parseLong(fields[9]))));
            }
        }
    }

    /** The answer to the ride path apiPath with the request body, or null for a path or provider it does not know. */
    TBase<?, ?> answer(String apiPath, byte[] body) throws TException {
        if (apiPath.equals("taxi_estimate_eta")) {
            MVTaxiEstimatedEtaRequest request = new MVTaxiEstimatedEtaRequest();
            new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, body);
            int[] stand = standByTaxi.get(request.getProviderId());
            if (stand == null) {
                return null;
            }
            // A taxi drives from the stand to the pickup; a part of a minute counts as a minute.
            double km = distanceKm(stand[0], stand[1], request.getLatitude(), request.getLongitude());
            return new MVTaxiEta().setEtaInMinutes((int) Math.max(1, Math.ceil(km / stand[2] * 60)));
        }
        if (apiPath.equals("tod_order_request")) {
            MVTodOrderRequest request = new MVTodOrderRequest();
            new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, body);
            return todOrder(request);
        }
        if (apiPath.equals("tod_get_cancel_fee_request")) {
            MVTodGetCancelFeeRequest request = new MVTodGetCancelFeeRequest();
            new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, body);
            return cancelFee(request.getCancellationId().isSetFromRideId() ? request.getCancellationId().getFromRideId() : null);
        }
        if (apiPath.equals("tod_ride_shape")) {
            MVTodRideRouteRequest request = new MVTodRideRouteRequest();
            new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, body);
            return rideRoute(request);
        }
        if (apiPath.equals("micro_mobility_user_wallet") || apiPath.equals("micro_mobility_history_user_wallet")) {
            boolean history = apiPath.equals("micro_mobility_history_user_wallet");
            List<MVMicroMobilityRide> rides = new ArrayList<>();
            for (MVMicroMobilityRide ride : microMobilityRides) {
                if (ENDED.contains(ride.getRideStatusInfo()) == history) {
                    rides.add(ride);
                }
            }
            return new MVMicroMobilityWalletResponse().setRides(rides);
        }
        return null;
    }

    /**
     * An order offers a ride of each on-demand provider with a stand and a zone that holds the origin (none when no provider
     * picks up there, which the app refuses as an order without rides): its vehicle drives from the stand to the origin,
     * at the time asked for or now, then to the destination; the fare is the base and the price of each started km.
     */
    private MVTodOrderResponse todOrder(MVTodOrderRequest request) {
        long now = System.currentTimeMillis();
        long start = request.isSetRequestTime() ? Math.max(now, request.getRequestTime()) : now;
        MVLatLon from = request.getOrigin().getLatLon(), to = request.getDestination().getLatLon();
        int orderId = ++lastOrderId;
        long holdMillis = 0;
        List<MVTodOrderAssignment> assignments = new ArrayList<>();
        for (Map.Entry<Integer, String[]> fare : todFareByTaxi.entrySet()) {
            int[] stand = standByTaxi.get(fare.getKey());
            if (stand == null || todZonesByTaxi.getOrDefault(fare.getKey(), new ArrayList<>()).stream()
                    .noneMatch(zone -> AppServer.contains(zone, from.getLatitude() / 1e6, from.getLongitude() / 1e6))) {
                continue;
            }
            String[] f = fare.getValue();
            double rideKm = distanceKm(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
            long pickup = start + minutes(distanceKm(stand[0], stand[1], from.getLatitude(), from.getLongitude()), stand[2]) * 60_000L;
            long dropoff = pickup + minutes(rideKm, stand[2]) * 60_000L;
            long price = Long.parseLong(f[1]) + Long.parseLong(f[2]) * (long) Math.ceil(rideKm);
            holdMillis = Math.max(holdMillis, Long.parseLong(f[3]) * 60_000L);
            assignments.add(new MVTodOrderAssignment().setTaxiProviderId(fare.getKey()).setRideId(orderId + "-" + fare.getKey())
                    .setPickupTime(pickup).setDropoffTime(dropoff).setIsReservation(request.isSetRequestTime())
                    .setJourneyInfo(new MVTodRideJourney(request.getOrigin(), request.getOrigin(), request.getDestination(), request.getDestination()))
                    .setPrice(new MVCurrencyAmount(f[0], price)));
        }
        return new MVTodOrderResponse().setAssignments(assignments).setOrderId(orderId).setExpirationTime(now + holdMillis)
                .setPaymentInfo(new MVTodPaymentInfo().setPaymentContext("tod"));
    }

    /**
     * A booked ride's route: one path to each stop asked for, the straight line from the vehicle to the first stop and
     * from each stop to the next, as encoded polylines; null for a ride that is not booked.
     */
    private MVTodRideRouteResponse rideRoute(MVTodRideRouteRequest request) {
        Integer rideId;
        try {
            rideId = Integer.valueOf(request.getRideId());
        } catch (NumberFormatException e) {
            return null;
        }
        if (!taxiByTodRide.containsKey(rideId)) {
            return null;
        }
        List<String> paths = new ArrayList<>();
        MVLatLon from = request.getVehicleLocation();
        for (MVLatLon stop : request.getRouteStops()) {
            StringBuilder encoded = new StringBuilder();
            int lat = toE5(from.getLatitude()), lon = toE5(from.getLongitude());
            encodeValue(lat, encoded);
            encodeValue(lon, encoded);
            encodeValue(toE5(stop.getLatitude()) - lat, encoded);
            encodeValue(toE5(stop.getLongitude()) - lon, encoded);
            paths.add(encoded.toString());
            from = stop;
        }
        return new MVTodRideRouteResponse().setPathToPoints(paths);
    }

    private static int toE5(int microdegrees) {
        return (int) Math.round(microdegrees / 10.0);
    }

    /** Appends a polyline coordinate delta (in 1e-5 degrees): zig-zag signed, in 5-bit chunks offset by 63. */
    private static void encodeValue(int delta, StringBuilder target) {
        int value = delta < 0 ? ~(delta << 1) : delta << 1;
        while (value >= 0x20) {
            target.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        target.append((char) (value + 63));
    }

    /** The fee for cancelling a booked ride, its provider's, with the reasons offered; null for a ride that is not booked. */
    private MVTodGetCancelFeeResponse cancelFee(Integer rideId) {
        Integer taxi = rideId == null ? null : taxiByTodRide.get(rideId);
        String[] fare = taxi == null ? null : todFareByTaxi.get(taxi);
        if (fare == null) {
            return null;
        }
        return new MVTodGetCancelFeeResponse().setCancelFee(new MVCurrencyAmount(fare[0], Long.parseLong(fare[4])))
                .setCancelFeeScreenInfo(new MVTodCancelFeeScreenInfo().setTitle(cancelScreen[0]).setMessage(cancelScreen[1])
                        .setOptions(cancelOptions).setCloseButtonText(cancelScreen[2]));
    }

    /**
     * Cancels a booked ride for one of the reasons offered, charging its fee when the request carries one: true when done,
     * false for a ride that is not booked, another reason or a fee that is not the ride's.
     */
    boolean cancelRide(byte[] body) throws TException {
        MVTodCancelRideRequest request = new MVTodCancelRideRequest();
        new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, body);
        if (!request.getCancellationId().isSetFromRideId()) {
            return false;
        }
        int rideId = request.getCancellationId().getFromRideId();
        MVTodGetCancelFeeResponse fee = cancelFee(rideId);
        boolean reasonOffered = cancelOptions.stream().anyMatch(option -> option.getId().equals(request.getCancelOptionId()));
        if (fee == null || !reasonOffered || (request.isSetCancellationFee() && !request.getCancellationFee().equals(fee.getCancelFee()))) {
            return false;
        }
        taxiByTodRide.remove(rideId);
        return true;
    }

    /** The whole minutes, at least one, that a drive of km takes at kmPerHour. */
    private static long minutes(double km, int kmPerHour) {
        return (long) Math.max(1, Math.ceil(km / kmPerHour * 60));
    }

    /** The great-circle distance between two points given in microdegrees. */
    private static double distanceKm(int lat1E6, int lon1E6, int lat2E6, int lon2E6) {
        double lat1 = Math.toRadians(lat1E6 / 1e6), lat2 = Math.toRadians(lat2E6 / 1e6);
        double dLat = lat2 - lat1, dLon = Math.toRadians((lon2E6 - lon1E6) / 1e6);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
