/*
 * Lets a micro-mobility action request be run as a Callable. call runs the inherited execute and
 * returns the MicroMobilityActionParser it produces. The constructor passes timeout, retry count,
 * force flag and parser type unchanged to RequestBase.
 */
package app.dispatch3;

import androidx.annotation.NonNull;

import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityActionRequest;

import app.request.RequestBase;

import java.util.concurrent.Callable;

/**
 * Micro-mobility action request.
 */
public final class MicroMobilityActionRequest extends RequestBase<MicroMobilityActionRequest, MicroMobilityActionParser, MVMicroMobilityActionRequest> implements Callable<MicroMobilityActionParser> {

    public MicroMobilityActionRequest(@NonNull RequestContext context, int timeout, int retries, boolean force, @NonNull Class<MicroMobilityActionParser> type) {
        super(context, timeout, retries, force, type);
    }

    @Override
    public final MicroMobilityActionParser call() throws Exception {
        return execute();
    }
}
