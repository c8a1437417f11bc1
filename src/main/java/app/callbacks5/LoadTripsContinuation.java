/*
 * Turns the result of a finished step in a task chain into a background trip load. `then` casts
 * its input to a `List` of fares and passes it, along with the four context objects stored at
 * construction, to a `LoadTripsTask` run on the IO executor. The returned `Task` is the one the
 * chain continues with.
 */
package app.callbacks5;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexExecutors;
import com.cytadex.app.mot.purchase.model.MotQrCodeScanResult;
import com.cytadex.request.RequestContext;

import config.AppConfiguration;

import java.util.List;

import loaders.LoadTripsTask;

import app.base.MetroContext;

public final class LoadTripsContinuation implements SuccessContinuation {

    public final RequestContext requestContext;
    public final MetroContext metroContext;
    public final AppConfiguration configuration;
    public final MotQrCodeScanResult scanResult;

    public LoadTripsContinuation(RequestContext requestContext, MetroContext metroContext, AppConfiguration configuration, MotQrCodeScanResult scanResult) {
        this.requestContext = requestContext;
        this.metroContext = metroContext;
        this.configuration = configuration;
        this.scanResult = scanResult;
    }

    @Override
    public final Task then(Object input) {
        // The previous step must have produced a `List`. Any other result type throws
        // `ClassCastException` here, which fails the continued task instead of starting the load.
        List fares = (List) input;

        // `Tasks.call` runs the callable on the given executor. The returned `Task` completes with
        // its result or fails with its exception.
        return Tasks.call(CytadexExecutors.IO, new LoadTripsTask(requestContext, metroContext, configuration, scanResult, fares));
    }
}
