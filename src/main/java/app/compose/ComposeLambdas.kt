/*
 * Builds composable lambda instances once, when the object is first accessed, each with a fixed
 * key and tracking turned off. Field initializers and init blocks run in source order, so
 * ticketingSmsContent is created before the first init block and mapsContent after it.
 */
package app.compose

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.google.maps.android.compose.z1_2
import com.cytadex.feature.settings.about.AboutItemLambda
import com.cytadex.feature.settings.about.AboutListLambda
import com.cytadex.feature.settings.metro.MetroSelectionLambda
import com.cytadex.feature.ticketing.sms.SmsButtonContentLambda

object ComposeLambdas {

    @JvmField
    val ticketingSmsContent = composableLambdaInstance(230551771, false, SmsButtonContentLambda(2))

    init {
        composableLambdaInstance(1712801127, false, MetroSelectionLambda(5))
        composableLambdaInstance(850496966, false, AboutListLambda(5))
    }

    @JvmField
    val mapsContent = composableLambdaInstance(661697715, false, z1_2(9))

    init {
        composableLambdaInstance(-1736415517, false, AboutItemLambda(6))
    }
}
