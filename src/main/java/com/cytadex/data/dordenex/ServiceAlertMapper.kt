/*
 * Converts a line-alert digest from the protocol into the app's line-group alert model, scoping
 * the line group id to the given metro id. Optional icon and line group id are copied only when
 * the protocol marks them as set, otherwise they stay null. The status category is translated
 * one-to-one into the local enum, and the description and alert ids are passed through unchanged.
 */
package com.cytadex.data.dordenex

import com.cytadex.core.model.image.toPersistentImage
import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.data.dordenex.model.ServiceAlertCategory
import com.cytadex.data.dordenex.model.ServiceAlertStatus
import com.tranzmate.cytadex.protocol.dordeNex.MVLineAlertDigest
import com.tranzmate.cytadex.protocol.dordeNex.MVServiceStatusCategory
import app.dordenex.model.ServiceAlertAffectedTransitLineGroup
import app.dordenex.model.TransitLineGroupDordeNex

fun toServiceAlert(mvLineAlertDigest: MVLineAlertDigest, metroId: String) =
    TransitLineGroupDordeNex(
        affectedTransitLineGroup = ServiceAlertAffectedTransitLineGroup(
            lineGroupId = mvLineAlertDigest.affectedLine.takeIf { it.isSetLineGroupId() }?.let { affectedLine ->
                MetroEntityId(metroId, affectedLine.lineGroupId.toString())
            },
            name = mvLineAlertDigest.affectedLine.name,
            icon = mvLineAlertDigest.affectedLine.takeIf { it.isSetIcon() }
                ?.let { affectedLine -> affectedLine.icon.toPersistentImage() }
        ),
        status = ServiceAlertStatus(
            category = when (mvLineAlertDigest.serviceStatus.category) {
                // This when is an expression, so it must cover every protocol category and a new
                // one needs its own branch here; None maps to UNKNOWN, not REGULAR.
                MVServiceStatusCategory.None -> ServiceAlertCategory.UNKNOWN
                MVServiceStatusCategory.Regular -> ServiceAlertCategory.REGULAR
                MVServiceStatusCategory.Modified -> ServiceAlertCategory.MODIFIED
                MVServiceStatusCategory.Info -> ServiceAlertCategory.INFO
                MVServiceStatusCategory.Critical -> ServiceAlertCategory.CRITICAL
            },
            description = mvLineAlertDigest.serviceStatus.desc
        ),
        alertIds = mvLineAlertDigest.alertIds
    )
