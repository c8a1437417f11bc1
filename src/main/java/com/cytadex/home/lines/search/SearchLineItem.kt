package com.cytadex.home.lines.search

import android.content.Context
import android.content.Intent
import com.cytadex.app.linedetail.ui.LineDetailActivity
import com.cytadex.core.model.image.Image
import com.cytadex.database.DbEntityRef
import com.cytadex.network.model.ServerId
import com.cytadex.transit.TransitAgency
import com.cytadex.transit.TransitLineGroup

/** A line group's row in the line lists: its number, the places its lines head to, its line page, and the agency that runs it. */
class SearchLineItem(
    val serverId: ServerId,
    val icon: Image?,
    val title: CharSequence,
    val subtitleItems: List<CharSequence>,
    val actionIntent: Intent,
    @JvmField val agency: DbEntityRef<TransitAgency>?,
) {
    companion object {
        /** The row of [lineGroup]: its first line's number, each line's destination once, and the group's line page. */
        @JvmStatic
        fun of(context: Context, lineGroup: TransitLineGroup): SearchLineItem = SearchLineItem(
            lineGroup.serverId,
            null,
            lineGroup.lines.firstOrNull()?.number.orEmpty(),
            lineGroup.lines.mapNotNull { it.destination }.distinct(),
            LineDetailActivity.createIntent(context, lineGroup.serverId, null, null, null),
            lineGroup.agencyRef,
        )
    }
}
