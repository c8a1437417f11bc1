package app.dispatch3;

import androidx.annotation.NonNull;

import com.cytadex.image.ImageConverter;
import com.cytadex.micromobility.ride.MicroMobilityRide;
import com.cytadex.micromobility.ride.MicroMobilityRideInfo;
import com.cytadex.micromobility.ride.MicroMobilityRideStatusInfo;
import com.cytadex.micromobility.ride.MicroMobilityVehicleCondition;
import com.cytadex.network.model.ServerId;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityRide;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityRideDetails;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityRideStatus;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityVehicleCondition;

import collections.Converter;

/** Micro-mobility rides from the server's protocol. */
public final class MicroMobilityConverter {

    private MicroMobilityConverter() {
    }

    /** A ride's status; a ride the server sent without one is pending. */
    @NonNull
    public static MicroMobilityRideStatusInfo toRideStatus(MVMicroMobilityRideStatus status) {
        return new MicroMobilityRideStatusInfo(status == null
                ? MicroMobilityRide.Status.PENDING
                : MicroMobilityRide.Status.values()[status.getValue()]);
    }

    /**
     * A short copy of app.bootstrap.TypeDispatcher kind 23, which the wallet replies name and which
     * is not in the build yet; it gives way to the dispatcher once that compiles. The pickup and
     * drop-off places, the metrics and the actions stay unset: their converters
     * (CurrencyConverter.toLocationDescriptor, SwitchDispatcher kind 24, m_2 kind 21) are not in the
     * build either.
     */
    public static final Converter<MVMicroMobilityRide, MicroMobilityRide> RIDE = MicroMobilityConverter::toRide;

    @NonNull
    public static MicroMobilityRide toRide(MVMicroMobilityRide ride) {
        MVMicroMobilityRideDetails details = ride.rideDetails;
        MicroMobilityVehicleCondition condition = null;
        MVMicroMobilityVehicleCondition vehicleCondition = details.vehicleCondition;
        if (vehicleCondition != null) {
            condition = new MicroMobilityVehicleCondition(ImageConverter.toImageWithParams(vehicleCondition.icon),
                    vehicleCondition.primaryActionText, vehicleCondition.primaryActionUrl,
                    vehicleCondition.secondaryActionText, vehicleCondition.secondaryActionUrl);
        }
        MicroMobilityRideInfo info = new MicroMobilityRideInfo(
                ImageConverter.toImageWithParams(details.largeImage),
                ImageConverter.toImageWithParams(details.mapImage),
                null, null,
                details.isSetRideStartTime() ? details.rideStartTime : -1L,
                details.isSetRideEndTime() ? details.rideEndTime : -1L,
                details.isSetReservationStartTime() ? details.reservationStartTime : -1L,
                details.isSetReservationExpirationTime() ? details.reservationExpirationTime : -1L,
                details.rideTitle, details.rideSubtitle,
                details.isSetRating() ? details.rating : -1,
                condition, null, null);
        return new MicroMobilityRide(ride.serviceId, ride.itemId, new ServerId(ride.rideId),
                new ServerId(ride.microMobilityTypeid), ride.microMobilityTypeName,
                ride.isSetVehicleIllustrationImage() ? ImageConverter.toImageWithParams(ride.vehicleIllustrationImage) : null,
                ride.creationTime, toRideStatus(ride.rideStatusInfo), info);
    }
}
