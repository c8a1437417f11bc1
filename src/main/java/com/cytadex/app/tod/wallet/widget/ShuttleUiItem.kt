/*
 * Lists shuttle entries for the wallet, each bundling drawable and string resources, a background
 * color, a provider id and an analytics key.
 */
package com.cytadex.app.tod.wallet.widget

import android.graphics.Color
import com.sanjuan.redtulum.R

enum class ShuttleUiItem(
    val iconResId: Int,
    val titleResId: Int,
    val subTitleResId: Int,
    val actionResId: Int,
    val backgroundTint: Int,
    val providerId: String,
    val analyticsKey: String
) {
    /**
     * The tint is parsed from its hex string once, when the enum is first initialized.
     */
    BUS_ITALIA(
        iconResId = R.drawable.img_logo_bus_italia_24,
        titleResId = R.string.bus_italia_tod_section_item_title,
        subTitleResId = R.string.bus_italia_tod_section_item_subtitle,
        actionResId = R.string.action_order,
        backgroundTint = Color.parseColor("#006664"),
        providerId = "1653",
        analyticsKey = "BusItalia"
    )
}
