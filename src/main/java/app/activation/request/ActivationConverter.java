/*
 * Converts one server activation into a MotActivation. The owner supplies the metro's agencies,
 * and the payload's entity index resolves stops. Status and transit type are mapped by switch, and
 * unknown values throw. The activation gets either station info, when an origin stop is set, or
 * fare info otherwise. One with neither is rejected as a bad response.
 */
package app.activation.request;

import com.cytadex.app.mot.model.MotActivation;
import com.cytadex.app.mot.model.MotActivationFareInfo;
import com.cytadex.app.mot.model.MotActivationPrice;
import com.cytadex.app.mot.model.MotActivationStationInfo;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.database.DbEntityRef;
import com.cytadex.image.ImageConverter;
import com.cytadex.core.model.image.Image;
import com.cytadex.metroentities.MetroEntityIndex;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitAgency;
import com.cytadex.transit.TransitStop;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBActivation;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBActivationStatus;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBFareInfo;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBTransitType;

import collections.Converter;
import app.base.MetroContext;

/**
 * Turns a server activation of a group into a MotActivation: the role of ActivationLoader that
 * MotActivationUtils.addGroupActivations uses, moved out of it.
 */
public final class ActivationConverter implements Converter {
    /**
     * The three fields are held as Object and cast in convert: key must be a String, payload a
     * MetroEntityIndex and owner a MetroContext, or convert throws ClassCastException.
     */
    public final Object key;
    public final Object payload;
    public final Object owner;

    public ActivationConverter(final Object owner, final String key, final Object payload) {
        this.owner = owner;
        this.key = key;
        this.payload = payload;
    }

    @Override
    public Object convert(final Object o) throws BadResponseException {

        final MetroContext metroContext = (MetroContext) owner;
        final String key = (String) this.key;
        final MetroEntityIndex metroEntityIndex = (MetroEntityIndex) this.payload;
        // The input must be an MVPTBActivation; any other object fails the cast.
        final MVPTBActivation activation = (MVPTBActivation) o;

        final ServerId serverId = new ServerId(activation.activationId);
        final String activationTitle = activation.activationTitle;
        final String profileName = activation.profileName;
        final String agencyName = activation.agencyName;

        final MotActivation.Status status;

        final MVPTBActivationStatus ticketStatus =activation.ticketStatus;
        // Only ACTIVE, COMPLETED and HISTORICAL map. Any other value throws the unchecked
        // IllegalStateException, not the declared BadResponseException, and a null status throws
        // NullPointerException at the switch.
        switch (ticketStatus) {
            case ACTIVE: {
                status = MotActivation.Status.ACTIVE;
                break;
            }
            case COMPLETED: {
                status = MotActivation.Status.COMPLETED;
                break;
            }
            case HISTORICAL: {
                status = MotActivation.Status.HISTORICAL;
                break;
            }
            default: {
                throw new IllegalStateException("Unknown activation status: " + ticketStatus);
            }
        }

        final Image backgroundImage = activation.isSetBackgroundImage() ? ImageConverter.toImageWithParams(activation.backgroundImage) : null;
        final String qrCode = activation.isSetQrCode() ? activation.qrCode : null;
        // An agency id the metro does not know leaves agencyRef null instead of failing the
        // conversion.
        final TransitAgency agency = metroContext.getAgency(new ServerId(activation.agencyId));
        final DbEntityRef<TransitAgency> agencyRef = agency != null ? DbEntityRef.newAgencyRef(agency) : null;

        MotActivation.ActivationTransitType transitType;
        final MVPTBTransitType protocolTransitType = activation.transitType;
        // Four bus kinds become BUS, the station and line kinds of light rail become LIGHT_RAIL,
        // two kinds share CARMELIT, and TrainStation becomes TRAIN. Anything else throws, as with
        // status.
        switch (protocolTransitType) {
            case CityShuttleBus:
            case CityBus:
            case InterShuttleBus:
            case InterBus: {
                transitType = MotActivation.ActivationTransitType.BUS;
                break;
            }
            case CityLightRailStation:
            case CityLightRail: {
                transitType = MotActivation.ActivationTransitType.LIGHT_RAIL;
                break;
            }
            case CarmelitLightRail:
            case ExpressCableCar: {
                transitType = MotActivation.ActivationTransitType.CARMELIT;
                break;
            }
            case TrainStation: {
                transitType = MotActivation.ActivationTransitType.TRAIN;
                break;
            }
            default: {
                throw new IllegalStateException("Unknown transit type: " + protocolTransitType);
            }
        }

        final MotActivationPrice activationPrice = activation.isSetActivationPrice() ? MotActivationUtils.toActivationPrice(activation.activationPrice) : null;

        final MotActivationFareInfo activationFareInfo;
        // Fare info is read only when no origin stop is set. An activation carrying both
        // fromStopId and fareInfo keeps only its station info, so at most one of the two is ever
        // non-null.
        if (activation.isSetFromStopId()) {
            activationFareInfo = null;
        } else {
            if (activation.isSetFareInfo()) {
                final MVPTBFareInfo fareInfo = activation.fareInfo;
                activationFareInfo = new MotActivationFareInfo(fareInfo.radius, new ServerId(fareInfo.fareCode));
            } else {
                activationFareInfo = null;
            }
        }

        // Uses the same fromStopId test as above, which keeps station info and fare info from both
        // being set.
        final MotActivationStationInfo stationInfo = activation.isSetFromStopId() ? createStationInfo(activation, metroEntityIndex) : null;

        final long activationTime = activation.activationTime;
        final boolean isAnonymous = activation.isAnonymous;
        // The value -1 marks an activation that has no completion time.
        final long activationCompletionTime = activation.isSetActivationCompletionTime() ? activation.activationCompletionTime : -1L;

        // This is reached when there is no fromStopId and no fareInfo. The activation has no place
        // at all, so it is rejected as a bad response.
        if (activationFareInfo == null && stationInfo == null) {
            throw new BadResponseException("Only one fareInfo/stationInfo must be none null!");
        }

        // The key string is passed through unchanged as the activation's fifth argument, after the
        // agency name.
        return new MotActivation(serverId, activationTitle, profileName,
                agencyName,
                key,
                status,
                backgroundImage, qrCode, agencyRef, transitType, activationPrice, activationFareInfo, stationInfo, activationTime, activationCompletionTime, isAnonymous);

    }

    /**
     * Builds stop refs from server ids. A stop found in the index is resolved at once; a missing
     * one leaves the ref holding only its id rather than failing. The destination ref is null when
     * toStopId is unset.
     */
    private static MotActivationStationInfo createStationInfo(final MVPTBActivation activation, final MetroEntityIndex metroEntityIndex) {
        final int fromStopId = activation.fromStopId;
        final ServerId fromStopServerId = new ServerId(fromStopId);
        final DbEntityRef<TransitStop> fromStopRef = DbEntityRef.newTransitStopRef(fromStopServerId);
        final TransitStop fromTransitStop = metroEntityIndex.findStop(fromStopServerId);

        if (fromTransitStop != null) {
            fromStopRef.resolveTo(fromTransitStop);
        }

        DbEntityRef<TransitStop> toStopRef;
        if (activation.isSetToStopId()) {
            final int toStopId = activation.toStopId;
            final ServerId toStopServerId = new ServerId(toStopId);
            toStopRef = DbEntityRef.newTransitStopRef(toStopServerId);
            final TransitStop toTransitStop = metroEntityIndex.findStop(toStopServerId);

            if (toTransitStop != null) {
                toStopRef.resolveTo(toTransitStop);
            }
        } else {
            toStopRef = null;
        }

        return new MotActivationStationInfo(fromStopRef, toStopRef);
    }
}
