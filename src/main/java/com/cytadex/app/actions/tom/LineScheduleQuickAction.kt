/*
 * A line-schedule quick action that is always disabled and offers no genie. Its snapshot comes
 * from a TransitStop read through the inherited data provider.
 */
package com.cytadex.app.actions.tom

import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.genies.Genie
import com.cytadex.transit.TransitStop

class LineScheduleQuickAction : TripOnMapQuickAction() {
    override val isEnabled: Boolean get() = false

    override val actionKey: String
        get() = "line_schedule_quick_action"

    /**
     * The bound reference reads the current value of data each time it is invoked, not at
     * construction.
     */
    private val loader = TransitStopSnapshotLoader(dataProvider = this::data)

    override fun loader(): SnapshotLoader<TransitStop> = loader

    override fun resolveGenie(subscriptionType: SubscriptionPackageType?): Genie? = null
}
