/*
 * A stop-view quick action that is always enabled. Its snapshot comes from a TransitStop, and its
 * genie follows the subscription package type.
 */
package com.cytadex.app.actions.tom

import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.genies.Genie
import com.cytadex.transit.TransitStop

class StopViewQuickAction : TripOnMapQuickAction() {
    override val isEnabled: Boolean get() = true

    private val loader = TransitStopSnapshotLoader(dataProvider = this::data)

    override fun loader(): SnapshotLoader<TransitStop> = loader

    override val actionKey: String
        get() = "stop_view_quick_action"

    /**
     * TRIP_ON_MAP and VEHICLE_ON_MAP each select their own stop-view genie; null or any other type
     * gives none.
     */
    override fun resolveGenie(type: SubscriptionPackageType?) =
        when (type) {
            SubscriptionPackageType.TRIP_ON_MAP -> Genie.STOP_VIEW_TRIP_ON_MAP
            SubscriptionPackageType.VEHICLE_ON_MAP -> Genie.STOP_VIEW_VEHICLE_ON_MAP
            else -> null
        }
}
