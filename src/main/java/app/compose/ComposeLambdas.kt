package app.compose

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.google.maps.android.compose.z1_2
import com.cytadex.feature.settings.about.AboutItemLambda
import com.cytadex.feature.settings.about.AboutListLambda
import com.cytadex.feature.settings.metro.MetroSelectionLambda
import com.cytadex.feature.ticketing.sms.SmsButtonContentLambda

object ComposeLambdas {

    /**
     * Initialisers and init blocks run in textual order, so ticketingSmsContent is built before
     * the first init block and mapsContent after it.
     */
    @JvmField
    val ticketingSmsContent = ComposableLambdaImpl(false, 230551771, SmsButtonContentLambda(2))

    init {
        ComposableLambdaImpl(false, 1712801127, MetroSelectionLambda(5))
        ComposableLambdaImpl(false, 850496966, AboutListLambda(5))
    }

    @JvmField
    val mapsContent = ComposableLambdaImpl(false, 661697715, z1_2(9))

    init {
        ComposableLambdaImpl(false, -1736415517, AboutItemLambda(6))
    }
}
