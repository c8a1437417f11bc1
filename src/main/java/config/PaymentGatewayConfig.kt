package config

import android.content.Context
import androidx.annotation.IdRes
import entries.GatewayEntries

/**
 * A purchase screen's payment gateway set-up: the screen, the id of the view that shows the gateway's
 * pages and its entries. Written from the micro-mobility purchase screen, which makes it; nothing in
 * the build reads it yet.
 */
class PaymentGatewayConfig(val context: Context, @IdRes val pagerId: Int, val entries: List<GatewayEntries.Entry>)
