package com.cytadex.app.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Stand-in for the app's banner ad view: ads are a service that is not rebuilt here, so the view
 * keeps the source that it is given and stays hidden, showing no ad.
 */
class CytadexBannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var adSource: AdSource? = null

    init {
        visibility = View.GONE
    }

    fun setAdSource(source: AdSource) {
        adSource = source
    }
}
