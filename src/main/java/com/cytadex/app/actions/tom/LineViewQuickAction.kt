/*
 * Base for line-view quick actions. Snapshots come from a stop/line ServerIdPair, the genie
 * depends on the subscription package type, and subclasses decide isEnabled.
 */
package com.cytadex.app.actions.tom

import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.genies.Genie

abstract class LineViewQuickAction : TripOnMapQuickAction() {
    private val loader = ServerIdPairSnapshotLoader(
        dataProvider = this::data
    )
    override val actionKey: String
        get() = "line_view_quick_action"

    override fun loader(): SnapshotLoader<ServerIdPair> = loader

    /**
     * Only the two map package types have a genie; any other type, or null, yields none, so
     * nothing is shown.
     */
    override fun resolveGenie(type: SubscriptionPackageType?) =
        when (type) {
            SubscriptionPackageType.TRIP_ON_MAP -> Genie.LINE_VIEW_TRIP_ON_MAP
            SubscriptionPackageType.VEHICLE_ON_MAP -> Genie.LINE_VIEW_VEHICLE_ON_MAP
            else -> null
        }
}
