/*
 * Turns server purchase messages into app models and starts a proximity tag info request. convert
 * switches on kind: 2 maps an MVPurchaseType to a PurchaseType, every other value maps an
 * MVFastPurchase to a QuickPurchaseItem, and unset optional fields become null. then, used as a
 * Tasks success continuation, takes a RequestContext, adds apiKey and metroId query parameters and
 * runs the request on the IO executor. writeLongValue is a static helper that makes a fixed
 * sequence of calls on a Thrift output.
 */
package app.ads

import app.request.CurrencyConverter
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.cytadex.CytadexApplication
import com.cytadex.CytadexExecutors
import com.cytadex.app.CytadexAppContext
import com.cytadex.image.ImageConverter
import com.cytadex.request.RequestContext
import com.cytadex.ticketing.purchase.type.PurchaseType
import com.cytadex.ticketing.quickpurchase.model.QuickPurchaseItem
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.ticketingV2.MVFastPurchase
import com.tranzmate.cytadex.protocol.ticketingV2.MVPurchaseType
import converters.ComponentsSource
import org.apache.thrift.TException
import org.apache.thrift.protocol.i_2
import proximity.ProximityTagInfoRequest
import proximity.ProximityTagInfoResponse

public class PurchaseItemConverter(@JvmField public val kind: Int) : SuccessContinuation<Any?, Any?>, ComponentsSource {
    
    override fun convert(response: Any?): Any? {
        // kind must match the response type; a mismatch throws ClassCastException at the cast.
        when (kind) {
            2 -> {
                response as MVPurchaseType
                val identifier = response.typeId
                val image = ImageConverter.toImageWithParams(response.image)
                val title = response.name
                val subtitle = if (response.isSetSubtitle()) response.subtitle else null
                return PurchaseType(image, identifier, title, subtitle)
            }
            else -> {
                response as MVFastPurchase
                val typeId = response.identifier
                val icon = if (response.isSetIcon()) ImageConverter.toImageWithParams(response.icon) else null
                val title = if (response.isSetTitle()) response.title else null
                val subtitle = if (response.isSetSubtitle()) response.subtitle else null
                val origin = if (response.isSetFromOrigin()) response.fromOrigin else null
                val destination = if (response.isSetToDestination()) response.toDestination else null
                // Price goes through CurrencyConverter only when it is set; otherwise it stays
                // null.
                val price = if (response.isSetPrice()) CurrencyConverter.toCurrencyAmount(response.price) else null
                return QuickPurchaseItem(typeId, icon, title, subtitle, origin, destination, price)
            }
        }
    }
    
    @Suppress("UNCHECKED_CAST")
    override fun then(request: Any?): Task<Any?> {
        // The incoming value must be a RequestContext; kind plays no part here.
        val requestContext = request as RequestContext
        val executor = CytadexExecutors.IO
        val serverRequest = ProximityTagInfoRequest(
            requestContext,
            R.string.server_path_app_server_url,
            R.string.api_path_proximity_tag_info,
            false,
            ProximityTagInfoResponse::class.java
        )
        val cytadexApp = CytadexAppContext.fromContext(
            serverRequest.requestContext.androidContext,
            CytadexApplication::class.java
        )
        // apiKey comes from the application's customerId property.
        val apiKey = cytadexApp.appProperties.customerId
        serverRequest.addQueryParameter("apiKey", apiKey)
        val metroId = serverRequest.requestContext.session.metroInfo.metroId.id
        // In this call the value comes first and the parameter name second.
        serverRequest.addNumericQueryParameter(metroId, "metroId")
        // Tasks.call runs the request on the IO executor; if the request throws, the task fails
        // with that exception.
        return Tasks.call(executor, serverRequest) as Task<Any?>
    }
    
    companion object {
        @JvmStatic
        @Throws(TException::class)
        public fun writeLongValue(output: i_2, value: Long) {
            // Four calls in this fixed order; a TException from any of them stops the rest and
            // propagates.
            output.C(value)
            output.y()
            output.z()
            output.L()
        }
    }
}
