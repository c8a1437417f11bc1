/*
 * Builds and executes a request while honouring a cancellation token. The token is checked before
 * getting the request context, before building and executing, and after executing. If cancellation
 * is seen at any check, call returns null, so a response that arrives after cancellation is
 * discarded.
 */
package app.request

import android.content.Context
import com.google.android.gms.tasks.CancellationToken
import com.cytadex.commons.request.CytadexRequest
import com.cytadex.commons.request.Response2
import com.cytadex.extension.getRequestContext
import com.cytadex.request.RequestContext
import java.util.concurrent.Callable

class CancellableRequestCallable<RQ : CytadexRequest<RQ, RS>, RS : Response2<RQ, RS>>(
    context: Context,
    requestProducer: (RequestContext) -> RQ,
    cancellationToken: CancellationToken
) : Callable<RequestResult<RQ, RS>?> {
    val context = context
    val requestProducer = requestProducer
    val cancellationToken: CancellationToken = cancellationToken

    override fun call(): RequestResult<RQ, RS>? {
        if (!cancellationToken.isCancellationRequested) {
            val requestContext = context.getRequestContext()
            if (!cancellationToken.isCancellationRequested) {
                val request = requestProducer(requestContext)
                // The token does not interrupt execute itself; cancelling during execution only
                // drops its result.
                val response = request.execute()
                if (!cancellationToken.isCancellationRequested) {
                    return RequestResult(request, response!!)
                }
            }
        }

        return null
    }
}
