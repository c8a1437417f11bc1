/*
 * Adapts a FutureCallback to a TaskCompletionSource. A non-null success result completes the task
 * unless cancellation was requested; otherwise the task is left incomplete by this callback. A
 * failure sets an exception, and a Throwable that is not an Exception is wrapped in IOException.
 * The trySet calls ignore any completion after the first one.
 */
package app.request

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.FutureCallback
import logging.Logger
import com.cytadex.commons.request.CytadexRequest
import com.cytadex.commons.request.Response2
import java.io.IOException

class TaskRequestCallback<RQ : CytadexRequest<RQ, RS>, RS : Response2<RQ, RS>>(
    val taskSource: TaskCompletionSource<RequestResult<RQ, RS>>,
    val cancellationToken: CancellationToken
) : FutureCallback<RequestResult<RQ, RS>> {

    public override fun onSuccess(result: RequestResult<RQ, RS>?) {
        Logger.debug("Requests", "RequestCallback onSuccess: result: ${result?.request}")
        if (!cancellationToken.isCancellationRequested && result != null) {
            taskSource.trySetResult(result)
        }
    }

    public override fun onFailure(t: Throwable) {
        if (t is Exception)
            taskSource.trySetException(t)
        else
            taskSource.trySetException(IOException(t))
    }

}
