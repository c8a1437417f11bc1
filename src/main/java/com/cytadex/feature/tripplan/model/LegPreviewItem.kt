/*
 * Describes one leg in a preview: a required icon plus an optional duration, service-alert
 * category and description list, each null by default.
 */
package com.cytadex.feature.tripplan.model

import com.cytadex.data.dordenex.model.ServiceAlertCategory
import kotlinx.collections.immutable.ImmutableList

import kotlin.time.Duration
import text.TextValue

data class LegPreviewItem(
    val imageRef: IconModel,
    val duration: Duration? = null,
    val serviceAlert: ServiceAlertCategory? = null,
    val contentDescriptions: ImmutableList<TextValue>? = null,
)
