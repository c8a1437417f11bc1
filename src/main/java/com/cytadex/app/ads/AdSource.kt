package com.cytadex.app.ads

/**
 * The places in the app that may show an ad. Ads are a service that is not rebuilt here: the
 * sources only name a place, and no ad is loaded for any of them.
 */
enum class AdSource {
    AD_FREE_REWARDED_AD,
    DASHBOARD_SECTION_BANNER,
    EXIT_POPUP_BANNER,
    LINES_INLINE_BANNER,
    MOT_INTERSTITIAL,
    SUGGESTED_ROUTES_BANNER,
    SUGGESTED_ROUTES_INLINE_BANNER,
}
