package com.cytadex.app.ads.promo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where a premium promotion card is shown; its promo fragment reads it from its arguments. */
@Parcelize
enum class CytadexPlusBannerContentCardType : Parcelable {
    DASHBOARD_HOME_BANNER,
}
