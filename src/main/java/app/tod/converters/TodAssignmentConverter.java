/*
 * Converts taxi-on-demand order assignments and favorite route stops into app models. It also
 * filters ticketing engines by whether they support the held context, and turns a Google Pay
 * readiness request into a task. The Context given at construction serves every path: it resolves
 * the taxi provider manager, builds vehicle models and location descriptors, and creates the
 * payments client. Kind matters only to convert, where 2 selects the assignment mapping and any
 * other value selects the route stop mapping; accepts and then behave the same for every kind.
 */
package app.tod.converters;

import android.content.Context;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.Wallet;
import com.cytadex.app.taxi.providers.TaxiProvider;
import com.cytadex.app.taxi.providers.TaxiProvidersManager;
import com.cytadex.app.taxi.providers.TaxiTripPlanConfig;
import com.cytadex.app.tod.model.TodOrderAssignment;
import com.cytadex.app.tod.model.TodRideJourney;
import com.cytadex.app.tod.model.TodRideVehicle;
import com.cytadex.data.favorites.routes.FavoriteRouteLocation;
import com.cytadex.data.favorites.routes.FavoriteRouteLocationType;
import com.cytadex.data.favorites.routes.FavoriteRouteTransportType;
import com.cytadex.data.favorites.routes.LocationRouteStop;
import com.cytadex.data.favorites.routes.TransportRouteStop;
import com.cytadex.data.favorites.routes.RouteStop;
import com.cytadex.core.model.image.Image;
import com.cytadex.core.model.image.ResourceImage;
import com.cytadex.network.model.ServerId;
import com.cytadex.ticketing.providers.TicketingEngine;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.tripplanner.TripPlannerIntermediateLocation;
import com.cytadex.tripplanner.TripPlannerIntermediateLocationType;
import com.cytadex.tripplanner.TripPlannerIntermediateRoute;
import com.cytadex.tripplanner.TripPlannerTransportType;
import com.cytadex.util.CurrencyAmount;
import com.sanjuan.redtulum.R;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodOrderAssignment;

import app.favorites2.FavoriteMapper;
import app.request.CurrencyConverter;

import functions.ComponentsSource;
import collections.Converter;

import tod.TodMapper;

public final class TodAssignmentConverter implements Converter, SuccessContinuation, ComponentsSource {
    /**
     * Fixed at construction. Convert treats 2 as an order assignment and anything else as a
     * RouteStop, so a wrong pairing of kind and input fails with ClassCastException.
     */
    public final int kind;
    /**
     * The provider manager is looked up through this context's application context, while vehicle
     * mapping, favorite location mapping, engine support checks and the payments client receive
     * this context as given.
     */
    public final Context context;

    public TodAssignmentConverter(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public Object convert(Object obj) {
        switch (this.kind) {
            case 2:
                {
                    MVTodOrderAssignment assignment = (MVTodOrderAssignment) obj;
                    // The provider id is wrapped once and reused for the icon lookup, the map
                    // image config and the vehicle mapping.
                    ServerId serverId = new ServerId(assignment.taxiProviderId);
                    TaxiProvidersManager manager = TaxiProvidersManager.getInstance(context.getApplicationContext());
                    Image image;
                    // The bus icon is the fallback both when no manager is available and when the
                    // manager has no provider for this id.
                    if (manager == null) {
                        image = new ResourceImage(R.drawable.ic_transit_type_bus_24_on_surface, new String[0]);
                    } else {
                        TaxiProvider provider = manager.getProvider(serverId);
                        if (provider == null) {
                            image = new ResourceImage(R.drawable.ic_transit_type_bus_24_on_surface, new String[0]);
                        } else {
                            image = provider.icon;
                        }
                    }
                    // An assignment without a vehicle counts as non-autonomous, which only affects
                    // the default map image chosen below.
                    boolean autonomous = assignment.isSetVehicle() && assignment.vehicle.isAutonomous;
                    // The manager and provider are looked up again to reach the trip plan config,
                    // and a null at any step leaves mapImage null.
                    TaxiProvidersManager configManager =
                            TaxiProvidersManager.getInstance(context.getApplicationContext());
                    TaxiProvider configProvider = configManager != null ? configManager.getProvider(serverId) : null;
                    TaxiTripPlanConfig tripPlanConfig = configProvider != null ? configProvider.tripPlanConfig : null;
                    Image mapImage = tripPlanConfig != null ? tripPlanConfig.mapVehicleImage : null;
                    // When no provider-supplied map image exists, the autonomous flag picks
                    // between the two bundled vehicle drawables.
                    if (mapImage == null) {
                        int mapImageRes = autonomous ? R.drawable.img_map_autonomous_vehicle : R.drawable.img_map_vehicle;
                        mapImage = new ResourceImage(mapImageRes, new String[0]);
                    }
                    String rideId = assignment.rideId;
                    long pickupTime = assignment.pickupTime;
                    long dropoffTime = assignment.dropoffTime;
                    TodRideJourney journey = TodMapper.toRideJourney(assignment.journeyInfo);
                    // A vehicle model is built only when the assignment carries a vehicle;
                    // otherwise null is stored.
                    TodRideVehicle vehicle = assignment.isSetVehicle()
                            ? TodMapper.toRideVehicle(context, assignment.vehicle, serverId)
                            : null;
                    CurrencyAmount amount = CurrencyConverter.toCurrencyAmount(assignment.price);
                    // The reservation flag, lock time and fares URL are copied across unchanged.
                    return new TodOrderAssignment(serverId, image, mapImage, rideId, pickupTime, dropoffTime, journey,
                            vehicle, amount, assignment.isReservation, assignment.reservationLockTime,
                            assignment.faresExplanationURL);
                }
            default:
                {
                    RouteStop routeStop = (RouteStop) obj;
                    // Any stop that is not a LocationRouteStop is cast to
                    // TransportRouteStop; any other subtype throws ClassCastException.
                    if (routeStop instanceof LocationRouteStop) {
                        LocationRouteStop favoriteRouteLocation = (LocationRouteStop) routeStop;
                        Object creator = TripPlannerIntermediateLocation.CREATOR;
                        FavoriteRouteLocation location = favoriteRouteLocation.getLocation();
                        LocationDescriptor locationDescriptor = FavoriteMapper.toLocationDescriptor(context, location);
                        FavoriteRouteLocationType type = favoriteRouteLocation.getType();
                        TripPlannerIntermediateLocationType intermediateLocationType;
                        // Only IMPLICIT maps to IMPLICIT. Every other location type becomes
                        // EXPLICIT rather than failing, but a null type throws
                        // NullPointerException at the switch.
                        switch (type) {
                            case IMPLICIT:
                                intermediateLocationType = TripPlannerIntermediateLocationType.IMPLICIT;
                                break;
                            default:
                                intermediateLocationType = TripPlannerIntermediateLocationType.EXPLICIT;
                                break;
                        }
                        return new TripPlannerIntermediateLocation(locationDescriptor, intermediateLocationType);
                    }
                    TransportRouteStop favoriteRouteTransport = (TransportRouteStop) routeStop;
                    Object creator = TripPlannerIntermediateRoute.CREATOR;
                    FavoriteRouteTransportType transportType = favoriteRouteTransport.getTransportType();
                    TripPlannerTransportType tripPlannerTransportType;
                    // Each of the eight handled transport types maps to the same-named trip
                    // planner type. Unlike the location branch, any other value throws
                    // IllegalStateException, so a new type must get a case here first.
                    switch (transportType) {
                        case TRAM:
                            tripPlannerTransportType = TripPlannerTransportType.TRAM;
                            break;
                        case SUBWAY:
                            tripPlannerTransportType = TripPlannerTransportType.SUBWAY;
                            break;
                        case TRAIN:
                            tripPlannerTransportType = TripPlannerTransportType.TRAIN;
                            break;
                        case BUS:
                            tripPlannerTransportType = TripPlannerTransportType.BUS;
                            break;
                        case FERRY:
                            tripPlannerTransportType = TripPlannerTransportType.FERRY;
                            break;
                        case CABLE:
                            tripPlannerTransportType = TripPlannerTransportType.CABLE;
                            break;
                        case GONDOLA:
                            tripPlannerTransportType = TripPlannerTransportType.GONDOLA;
                            break;
                        case FUNICULAR:
                            tripPlannerTransportType = TripPlannerTransportType.FUNICULAR;
                            break;
                        default:
                            throw new IllegalStateException("Unknown FavoriteRouteTransportType: " + transportType);
                    }
                    return new TripPlannerIntermediateRoute(tripPlannerTransportType);
                }
        }
    }

    @Override
    public boolean accepts(Object obj) {
        // Keeps only engines that report support for the held context; an object that is not a
        // TicketingEngine throws ClassCastException.
        return ((TicketingEngine) obj).isSupported(context);
    }

    @Override
    public Task then(Object obj) {
        IsReadyToPayRequest isReadyToPayRequest = (IsReadyToPayRequest) obj;
        // New wallet options and a new payments client are built on every call.
        Wallet.WalletOptions.Builder builder = new Wallet.WalletOptions.Builder();
        builder.setEnvironment(1);
        Wallet.WalletOptions options = builder.build();
        // The returned task completes later with the readiness answer, so this call does not wait
        // for the wallet service.
        return Wallet.getPaymentsClient(context, options).isReadyToPay(isReadyToPayRequest);
    }
}
