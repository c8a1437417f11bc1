// Part of the stand-in for the app's servers (see AppServer): the MoT pay-per-ride station paths, answered
// from the "stop", "agency", "motfare" and "motstopselection" records of stubs/server/data. It finds the
// stations of the asked route type around the user, activates rides at them and lists the rides it activated;
// a ride's exit is priced at the fare of the station where the user stands.
package server;

import com.tranzmate.cytadex.protocol.common.MVCurrencyAmount;
import com.tranzmate.cytadex.protocol.common.MVLatLon;
import com.tranzmate.cytadex.protocol.common.MVRouteType;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBActivateStationRequest;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBActivateStationResponse;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBActivation;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBActivationPrice;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBActivationStatus;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBActivationsGroup;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBFinishTrainEstimatedPrice;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBFinishTrainEstimatedPriceRequest;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBFinishTrainEstimatedPriceResponse;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBGetStationInfo;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBGetStationInfoRequest;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBGetStationInfoResponse;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBGetStationStep;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBGetUserActivationsResponse;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBManualStopSelection;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBTransitType;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TCompactProtocol;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MotServer {

    /** Each stop by id: its name, latitudeE6, longitudeE6 and route type. */
    private final Map<Integer, String[]> stops = new HashMap<>();

    /** The agency of each route type: its id and name. */
    private final Map<Integer, String[]> agencyByRouteType = new HashMap<>();

    /** Each route type's fare: currency, price of a ride in minor units, and the search radius in metres. */
    private final Map<Integer, String[]> fareByRouteType = new HashMap<>();

    /** The stop selection's title, search hint and button text. */
    private String[] stopSelection = new String[3];

    /** The rides activated so far, one group each. */
    private final List<MVPTBActivationsGroup> activated = new ArrayList<>();

    MotServer(File dataDir) throws IOException {
        for (String line : Files.readAllLines(new File(dataDir, "metro.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields[0].equals("stop")) {
                stops.put(Integer.valueOf(fields[2]), new String[]{fields[3], fields[5], fields[6], fields[7]});
            } else if (fields[0].equals("agency")) {
                agencyByRouteType.put(Integer.valueOf(fields[5]), new String[]{fields[1], fields[3]});
            } else if (fields[0].equals("motfare")) {
                fareByRouteType.put(Integer.valueOf(fields[1]), new String[]{fields[2], fields[3], fields[4]});
            } else if (fields[0].equals("motstopselection")) {
                stopSelection = new String[]{fields[1], fields[2], fields[3]};
            }
        }
    }

    /** The answer of a MoT path, or null when it isn't one or names no station of a fare's route type. */
    TBase<?, ?> answer(String apiPath, byte[] body) throws TException {
        if (apiPath.equals("get_station_info")) {
            MVPTBGetStationInfoRequest request = new MVPTBGetStationInfoRequest();
            new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, body);
            return stationInfo(request);
        }
        if (apiPath.equals("activate_station")) {
            MVPTBActivateStationRequest request = new MVPTBActivateStationRequest();
            new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, body);
            return activate(request);
        }
        if (apiPath.equals("get_train_estimated_price")) {
            MVPTBFinishTrainEstimatedPriceRequest request = new MVPTBFinishTrainEstimatedPriceRequest();
            new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, body);
            return exitPrice(request.getLocation());
        }
        if (apiPath.equals("get_user_activations")) {
            return new MVPTBGetUserActivationsResponse().setActivations(new ArrayList<>(activated));
        }
        return null;
    }

    /**
     * The user's origin station when it is a station of the route type; else the route type's stations
     * within the fare's radius, nearest first: the one to confirm, or the ones to choose from.
     */
    private MVPTBGetStationInfoResponse stationInfo(MVPTBGetStationInfoRequest request) {
        int routeType = request.isSetRouteType() ? request.getRouteType().getValue() : -1;
        String[] fare = fareByRouteType.get(routeType);
        if (fare == null) {
            return null;
        }
        if (request.isSetOriginStopId()) {
            return isStation(request.getOriginStopId(), routeType) ? confirmation(request, request.getOriginStopId(), fare) : null;
        }
        List<Integer> around = new ArrayList<>();
        for (Map.Entry<Integer, String[]> stop : stops.entrySet()) {
            if (isStation(stop.getKey(), routeType) && metres(stop.getValue(), request.getLocation()) <= Integer.parseInt(fare[2])) {
                around.add(stop.getKey());
            }
        }
        if (around.isEmpty()) {
            return null;
        }
        around.sort(Comparator.comparingDouble(id -> metres(stops.get(id), request.getLocation())));
        if (around.size() == 1) {
            return confirmation(request, around.get(0), fare);
        }
        return new MVPTBGetStationInfoResponse().setGetStation(MVPTBGetStationStep.stopSelection(new MVPTBManualStopSelection()
                .setStopIds(around).setTitle(stopSelection[0]).setSearchHint(stopSelection[1]).setActionButtonText(stopSelection[2])));
    }

    /**
     * The exit at the location: the price of the one station of a fare's route type within the fare's
     * radius, or the stations to choose from when there are several.
     */
    private MVPTBFinishTrainEstimatedPriceResponse exitPrice(MVLatLon location) {
        List<Integer> around = new ArrayList<>();
        for (Map.Entry<Integer, String[]> stop : stops.entrySet()) {
            String[] fare = fareByRouteType.get(Integer.valueOf(stop.getValue()[3]));
            if (fare != null && metres(stop.getValue(), location) <= Integer.parseInt(fare[2])) {
                around.add(stop.getKey());
            }
        }
        if (around.isEmpty()) {
            return null;
        }
        if (around.size() > 1) {
            return new MVPTBFinishTrainEstimatedPriceResponse().setStopSelection(new MVPTBManualStopSelection()
                    .setStopIds(around).setTitle(stopSelection[0]).setSearchHint(stopSelection[1]).setActionButtonText(stopSelection[2]));
        }
        MVPTBActivationPrice price = price(fareByRouteType.get(Integer.valueOf(stops.get(around.get(0))[3])));
        return new MVPTBFinishTrainEstimatedPriceResponse().setEstimatedPrice(new MVPTBFinishTrainEstimatedPrice()
                .setPrice(price.getPrice()).setFullPrice(price.getFullPrice()).setStopId(around.get(0)));
    }

    private MVPTBGetStationInfoResponse confirmation(MVPTBGetStationInfoRequest request, int stopId, String[] fare) {
        MVPTBGetStationInfo info = new MVPTBGetStationInfo().setStopId(stopId).setActivationPrice(price(fare));
        if (request.isSetDestinationStopId()) {
            info.setDestinationStopId(request.getDestinationStopId());
        }
        return new MVPTBGetStationInfoResponse().setGetStation(MVPTBGetStationStep.confirmation(info));
    }

    /** A ride of the route type's agency from the station (to the destination, when one is given), active from now. */
    private MVPTBActivateStationResponse activate(MVPTBActivateStationRequest request) {
        int routeType = request.isSetRouteType() ? request.getRouteType().getValue() : -1;
        String[] fare = fareByRouteType.get(routeType);
        if (fare == null || !isStation(request.getStopId(), routeType)) {
            return null;
        }
        String[] agency = agencyByRouteType.get(routeType);
        int activationId = 9001 + activated.size();
        MVPTBActivation activation = new MVPTBActivation().setActivationId(activationId)
                .setActivationTitle(stops.get(request.getStopId())[0]).setAgencyName(agency[1]).setAgencyId(Integer.parseInt(agency[0]))
                .setTicketStatus(MVPTBActivationStatus.ACTIVE).setTransitType(transitType(request.getRouteType()))
                .setQrCode("MOT-" + activationId + "-" + request.getStopId()).setActivationPrice(price(fare))
                .setFromStopId(request.getStopId()).setActivationTime(System.currentTimeMillis()).setIsAnonymous(false);
        if (request.isSetDestinationStopId()) {
            activation.setToStopId(request.getDestinationStopId());
        }
        List<MVPTBActivation> activations = new ArrayList<>();
        activations.add(activation);
        MVPTBActivationsGroup group = new MVPTBActivationsGroup().setActivations(activations).setPriceReference("price-" + activationId);
        activated.add(group);
        return new MVPTBActivateStationResponse().setActivations(group);
    }

    private boolean isStation(int stopId, int routeType) {
        String[] stop = stops.get(stopId);
        return stop != null && Integer.parseInt(stop[3]) == routeType;
    }

    private static MVPTBActivationPrice price(String[] fare) {
        MVCurrencyAmount amount = new MVCurrencyAmount(fare[0], Long.parseLong(fare[1]));
        return new MVPTBActivationPrice().setPrice(amount).setFullPrice(amount).setDiscountReasons(new ArrayList<>());
    }

    private static MVPTBTransitType transitType(MVRouteType routeType) {
        switch (routeType) {
            case Rail:
                return MVPTBTransitType.TrainStation;
            case Tram:
                return MVPTBTransitType.CityLightRail;
            case Cable:
                return MVPTBTransitType.ExpressCableCar;
            default:
                return MVPTBTransitType.CityBus;
        }
    }

    private static double metres(String[] stop, MVLatLon location) {
        double lat1 = Math.toRadians(Integer.parseInt(stop[1]) / 1e6), lat2 = Math.toRadians(location.getLatitude() / 1e6);
        double dLat = lat2 - lat1, dLon = Math.toRadians((location.getLongitude() - Integer.parseInt(stop[2])) / 1e6);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }
}
