/*
 * Lets a cancel-ride request be submitted as a Callable. call simply runs the inherited execute
 * and returns its MicroMobilityCancelRideResponse. The constructor forwards timeout, retry count,
 * force flag and response type unchanged to RequestBase.
 */
package app.dispatch3;

import androidx.annotation.NonNull;

import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityCancelRideRequest;

import app.request.RequestBase;

import java.util.concurrent.Callable;

/**
 * Micro-mobility cancel ride request.
 */
public final class MicroMobilityCancelRideRequest extends RequestBase<MicroMobilityCancelRideRequest, MicroMobilityCancelRideResponse, MVMicroMobilityCancelRideRequest> implements Callable<MicroMobilityCancelRideResponse> {

    public MicroMobilityCancelRideRequest(@NonNull RequestContext context, int timeout, int retries, boolean force, @NonNull Class<MicroMobilityCancelRideResponse> type) {
        super(context, timeout, retries, force, type);
    }

    @Override
    public final MicroMobilityCancelRideResponse call() throws Exception {
        return execute();
    }
}
