/*
 * Bundles further small single-argument functions behind one function type, chosen by the
 * construction index. Each branch casts its argument to the expected type, so a wrong pairing of
 * index and argument throws. Some branches convert or read a value, such as a stop congestion
 * status, a cart label or a booking's pickup or dropoff information. Others only check the type
 * and return a constant, null or Unit. Index 12 and any unlisted index both read from
 * OrderInformation; only the property they read differs.
 */
package app.arrivals.mapping

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.t_2
import app.braze.bridge.BrazeViewSupplier
import chars.CharHelper
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Marker
import com.cytadex.app.tod.bookingflow.TodBookingOrderViewModel
import com.cytadex.app.time.IndexedInvoker
import com.cytadex.data.auth.AuthenticationInfoSerializer
import com.cytadex.data.favorites.routes.local.FavoriteRouteEntity
import com.cytadex.data.gtfs.migration.GtfsMigrationInfo
import com.cytadex.data.gtfs.migration.remote.AnalyticsNoOpFunction
import com.cytadex.feature.accessibility.SwitchingSupplier
import com.cytadex.ticketing.purchase.cart.CartItem
import com.tranzmate.cytadex.protocol.linearrivals.MVStopCongestionStatus
import ge0.m_2
import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.b0_2

// Groups several small single-argument functions; the index picks which one runs.
class SelectorFunctionTwo(val index: Int) : (Any?) -> Any? {

    // Always selects the authentication info reader.
    constructor(serializer: AuthenticationInfoSerializer) : this(3)

    override fun invoke(o: Any?): Any? {
        return when (index) {
            // Delegates to ArrivalMappers, so an unlisted congestion level or source throws here
            // as well.
            0 -> ArrivalMappers.toStopCongestion(o as MVStopCongestionStatus)
            1 -> com.google.maps.android.compose.b_2(o as CameraPosition)
            // Checks only that the argument is a Marker and always returns false.
            2 -> {
                o as Marker
                false
            }
            3 -> AuthenticationInfoSerializer.readAuthenticationInfo(o as InputStream)
            4 -> (o as FavoriteRouteEntity).intermediate
            // Checks only the argument's type and always returns null.
            5 -> {
                o as GtfsMigrationInfo
                null
            }
            6 -> {
                o as SemanticsPropertyReceiver
                Unit
            }
            7 -> {
                t_2.g(o as SemanticsPropertyReceiver)
                Unit
            }
            8 -> {
                // Formats id and name separated by " : ". For example, id 7 and name Day pass give
                // "7 : Day pass".
                val cartItem = o as CartItem
                "${cartItem.itemId} : ${cartItem.itemName}"
            }
            9 -> CharHelper.matchesChar(o as Char)
            10 -> {
                val descriptorBuilder = o as de0.a_2
                // Registers five named elements on the same builder in this order, each built from
                // its own indexed function object. Returns Unit.
                de0.a_2.a(descriptorBuilder, "JsonPrimitive", m_2(IndexedInvoker(9)))
                de0.a_2.a(descriptorBuilder, "JsonNull", m_2(com.braze.ui.inappmessage.utils.a_2(11)))
                de0.a_2.a(descriptorBuilder, "JsonLiteral", m_2(SwitchingSupplier(10)))
                de0.a_2.a(descriptorBuilder, "JsonObject", m_2(BrazeViewSupplier(28)))
                de0.a_2.a(descriptorBuilder, "JsonArray", m_2(AnalyticsNoOpFunction(13)))
                Unit
            }
            11 -> {
                // Returns the element only when it is a b0_2, otherwise null; a non-Element
                // argument still throws on the cast above.
                val element = o as CoroutineContext.Element
                element as? b0_2
            }
            // Index 12 reads pickup information, and every other unlisted index reads dropoff
            // information from the same type.
            12 -> (o as TodBookingOrderViewModel.OrderInformation).pickupInformation
            else -> (o as TodBookingOrderViewModel.OrderInformation).dropoffInformation
        }
    }
}
