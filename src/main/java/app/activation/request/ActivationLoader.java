/*
 * Turns three asynchronous callbacks into plain objects whose three untyped fields carry each
 * callback's inputs. then finds the matching ride in a loaded user wallet, onFailure reports a
 * failed activations load and shows the viewer's error view, and attachCompleter starts a
 * GlRenderer that settles a future. Each callback casts the fields to the types its own
 * constructor stores, so an instance is only usable for the callback matching the constructor that
 * built it; any other pairing throws ClassCastException. The fields are final and set once.
 */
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
 * One class serves as a Tasks continuation, a failure listener and a future resolver; which role
 * an instance plays depends on the constructor used.
 */
public final class ActivationLoader implements OnFailureListener, CallbackToFutureAdapter.Resolver, SuccessContinuation {
    public final Object key;
    public final Object payload;
    public final Object owner;


    @Override
    public Task then(final Object o) {
        final String serviceId = (String) key;
        final String itemId = (String) owner;
        final Set allowedStates = (Set) payload;
        final Iterable rides = ((UserWallet) o).rides;
        // A null ride list leaves the iterator null so the loop is skipped and the failure path is
        // taken.
        final Iterator iterator = rides != null ? rides.iterator() : null;
        MicroMobilityRide microMobilityRide = null;
        while (iterator != null && iterator.hasNext()) {
            final MicroMobilityRide microMobilityRide2 = (MicroMobilityRide) iterator.next();
            if (ObjectEquality.equal(serviceId, microMobilityRide2.serviceId) && ObjectEquality.equal(itemId, microMobilityRide2.itemId) && allowedStates.contains(microMobilityRide2.statusInfo.status)) {
                microMobilityRide = microMobilityRide2;
                // Stops at the first match, so later rides with the same ids are ignored.
                break;
            }
        }
        if (microMobilityRide != null) {
            return Tasks.forResult(microMobilityRide);
        }
        // The failed Task carries both ids in its message so the missing ride can be identified
        // from the exception.
        return Tasks.forException(new ApplicationBugException(StringConcat.concat("Couldn't find user wallet ride with service id= ", serviceId, ", item id=", itemId)));
    }

    @Override
    public void onFailure(final Exception ex) {
        final MotQrCodeViewerActivity motQrCodeViewerActivity = (MotQrCodeViewerActivity) owner;
        final String priceReference = (String) key;
        final ServerId serverId = (ServerId)payload;
        final int requestCode = MotQrCodeViewerActivity.REQUEST_CODE;
        final CrashReporter instance = CrashReporter.getInstance();
        instance.log("priceReference: " + priceReference);
        instance.log("activationId: " + serverId);
        instance.recordException(new ApplicationBugException("Unable to load activations!", ex));
        motQrCodeViewerActivity.errorView.setVisibility(0);
    }

    @Override
    public Object attachCompleter(final CallbackToFutureAdapter.Completer completer) {

        final GlRenderer glRenderer = (GlRenderer) this.owner;
        final RenderKey renderKey = (RenderKey) this.key;
        glRenderer.initRenderer(new RenderCallback(glRenderer, renderKey, completer), new com.facebook.appevents.e_2(4));
        return "Init GlRenderer";
    }

    /**
     * Setup for onFailure: owner is the viewer activity, key the price reference, payload the
     * activation ServerId.
     */
    public ActivationLoader(final Object owner, final String key, final Object payload) {
        this.owner = owner;
        this.key = key;
        this.payload = payload;
    }

    /**
     * Setup for then: key is the service id, owner the item id, payload the set of accepted ride
     * statuses.
     */
    public ActivationLoader(final String key, final String owner, final Set payload) {
        this.key = key;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Setup for attachCompleter; payload is unused there and gets an empty map so the final field
     * is still assigned.
     */
    public ActivationLoader(final GlRenderer owner, final RenderKey key) {
        this.owner = owner;
        this.key = key;
        this.payload = Collections.emptyMap();
    }
}
