/*
 * Immutable model of a dashboard section content card, whose image, title, subtitle, CTA and
 * intent are all non-null; only the style may be missing.
 */
package com.cytadex.braze.contentcards

import android.content.Intent
import com.cytadex.core.model.image.UriImage

data class DashboardSectionContentCard(
    override val id: String,
    override val type: String,
    override val priority: Int,
    override val createdAt: Long,
    override val campaign: String?,
    val image: UriImage,
    val title: String,
    val subtitle: String,
    val cta: String,
    val intent: Intent,
    val style: ContentCardStyle?,
) : ContentCard(id, type, priority, createdAt, campaign)
