package app.activation.request;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.app.mot.model.MotActivation;
import com.cytadex.app.mot.model.MotActivationFareInfo;
import com.cytadex.app.mot.model.MotActivationPrice;
import com.cytadex.app.mot.model.MotActivationStationInfo;
import com.cytadex.app.mot.qr.MotQrCodeViewerActivity;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.utils.ApplicationBugException;
import com.cytadex.database.DbEntityRef;
import com.cytadex.image.ImageConverter;
import com.cytadex.core.model.image.Image;
import com.cytadex.micromobility.ride.MicroMobilityRide;
import com.cytadex.metroentities.MetroEntityIndex;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitAgency;
import com.cytadex.transit.TransitStop;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBActivation;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBActivationStatus;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBFareInfo;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBTransitType;

import camera.RenderKey;
import collections.ComponentsSource;
import crash.CrashReporter;
import app.base.MetroContext;
import render.GlRenderer;
import render.RenderCallback;
import text.StringConcat;
import util.ObjectEquality;
import wallet.UserWallet;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Serves four unrelated callbacks. What key, payload and owner hold depends on the constructor
 * used, and each method casts them. Calling a method on an instance built for another role fails
 * with ClassCastException.
 */
public final class ActivationLoader implements ComponentsSource, OnFailureListener, CallbackToFutureAdapter.Resolver, SuccessContinuation {
    public final Object key;
    public final Object payload;
    public final Object owner;


    @Override
    public Object convert(final Object o) throws BadResponseException {

        // Built by MotActivationUtils.addGroupActivations. Owner is the metro context, key the
        // group's price reference, payload the entity index.
        final MetroContext metroContext = (MetroContext) owner;
        final String key = (String) this.key;
        final MetroEntityIndex metroEntityIndex = (MetroEntityIndex) this.payload;
        final MVPTBActivation activation = (MVPTBActivation) o;

        final ServerId serverId = new ServerId(activation.activationId);
        final String activationTitle = activation.activationTitle;
        final String profileName = activation.profileName;
        final String agencyName = activation.agencyName;

        final MotActivation.Status status;

        final MVPTBActivationStatus ticketStatus =activation.ticketStatus;
        // A status outside the three known values throws IllegalStateException. A null status
        // makes the switch throw NullPointerException.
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

        final Image backgroundImage = activation.isSetBackgroundImage() ? ImageConverter.toImageModel(activation.backgroundImage) : null;
        final String qrCode = activation.isSetQrCode() ? activation.qrCode : null;
        // agencyRef stays null when the agency id is not found in the metro context.
        final TransitAgency agency = metroContext.getAgency(new ServerId(activation.agencyId));
        final DbEntityRef<TransitAgency> agencyRef = agency != null ? DbEntityRef.newAgencyRef(agency) : null;

        MotActivation.ActivationTransitType transitType;
        final MVPTBTransitType transitType2 = activation.transitType;
        // Several protocol types map to one app type; for example, all four bus variants become
        // BUS. Unknown types throw.
        switch (transitType2) {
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
                throw new IllegalStateException("Unknown transit type: " + transitType2);
            }
        }

        final MotActivationPrice activationPrice = activation.isSetActivationPrice() ? MotActivationUtils.toActivationPrice(activation.activationPrice) : null;

        final MotActivationFareInfo fareInfo2;
        // Fare info is read only for activations without a from stop. With a from stop,
        // stationInfo is built instead, so at most one of the two is non-null.
        if (activation.isSetFromStopId()) {
            fareInfo2 = null;
        } else {
            if (activation.isSetFareInfo()) {
                final MVPTBFareInfo fareInfo = activation.fareInfo;
                fareInfo2 = new MotActivationFareInfo(fareInfo.radius, new ServerId(fareInfo.fareCode));
            } else {
                fareInfo2 = null;
            }
        }

        final MotActivationStationInfo stationInfo = activation.isSetFromStopId() ? createStationInfo(activation, metroEntityIndex) : null;

        final long activationTime = activation.activationTime;
        final boolean isAnonymous = activation.isAnonymous;
        // -1 marks an activation without a completion time.
        final long activationCompletionTime = activation.isSetActivationCompletionTime() ? activation.activationCompletionTime : -1L;

        // Rejects an activation that has neither a from stop nor fare info.
        if (fareInfo2 == null && stationInfo == null) {
            throw new BadResponseException("Only one fareInfo/stationInfo must be none null!");
        }

        return new MotActivation(serverId, activationTitle, profileName,
                agencyName,
                key,
                status,
                backgroundImage, qrCode, agencyRef, transitType, activationPrice, fareInfo2, stationInfo, activationTime, activationCompletionTime, isAnonymous);

    }

    /**
     * Stop refs are created from the ids even when the index lacks the stop, and are resolved only
     * when the stop was found. toStopRef is null when no destination is set.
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

    @Override
    public Task then(final Object o) {
        final String serviceId = (String) key;
        final String itemId = (String) owner;
        final Set allowedStates = (Set) payload;
        final Iterable rides = ((UserWallet) o).rides;
        final Iterator iterator = rides != null ? rides.iterator() : null;
        MicroMobilityRide microMobilityRide = null;
        while (iterator != null && iterator.hasNext()) {
            final MicroMobilityRide microMobilityRide2 = (MicroMobilityRide) iterator.next();
            if (ObjectEquality.equal(serviceId, microMobilityRide2.serviceId) && ObjectEquality.equal(itemId, microMobilityRide2.itemId) && allowedStates.contains(microMobilityRide2.statusInfo.status)) {
                microMobilityRide = microMobilityRide2;
                break;
            }
        }
        if (microMobilityRide != null) {
            return Tasks.forResult(microMobilityRide);
        }
        // No match, including a null ride list, fails the task rather than succeeding with null.
        return Tasks.forException(new ApplicationBugException(StringConcat.concat("Couldn't find user wallet ride with service id= ", serviceId, ", item id=", itemId)));
    }

    @Override
    public void onFailure(final Exception ex) {
        // Built with the activity, the price reference and the activation id. Both values are
        // logged before the exception so they accompany the crash report.
        final MotQrCodeViewerActivity motQrCodeViewerActivity = (MotQrCodeViewerActivity) owner;
        final String priceReference = (String) key;
        final ServerId serverId = (ServerId)payload;
        final int requestCode = MotQrCodeViewerActivity.REQUEST_CODE;
        final CrashReporter instance = CrashReporter.getInstance();
        instance.log("priceReference: " + priceReference);
        instance.log("activationId: " + serverId);
        instance.recordException(new ApplicationBugException("Unable to load activations!", ex));
        // 0 is View.VISIBLE, which shows the activity's error view.
        motQrCodeViewerActivity.errorView.setVisibility(0);
    }

    @Override
    public Object attachCompleter(final CallbackToFutureAdapter.Completer completer) {

        // Built with the GlRenderer and RenderKey constructor. The completer is handed to the
        // RenderCallback, which settles the future.
        final GlRenderer glRenderer = (GlRenderer) this.owner;
        final RenderKey renderKey = (RenderKey) this.key;
        glRenderer.initRenderer(new RenderCallback(glRenderer, renderKey, completer), new com.facebook.appevents.e_2(4));
        // Only a label for the future's debug description.
        return "Init GlRenderer";
    }

    public ActivationLoader(final Object owner, final String key, final Object payload) {
        this.owner = owner;
        this.key = key;
        this.payload = payload;
    }

    public ActivationLoader(final String key, final String owner, final Set payload) {
        this.key = key;
        this.owner = owner;
        this.payload = payload;
    }

    public ActivationLoader(final GlRenderer owner, final RenderKey key) {
        this.owner = owner;
        this.key = key;
        // payload is not read in this role. An empty map keeps it non-null.
        this.payload = Collections.emptyMap();
    }
}
