/*
 * Pairs a search line entry with its service alert category, which may be null, and a favourite
 * flag.
 */
package com.cytadex.app.home.dashboard.suggestions.line

import com.cytadex.home.lines.search.SearchLineItem
import com.cytadex.dordenex.ServiceStatusCategory

data class LineGroupItem(
    val searchLineItem: SearchLineItem,
    val serviceAlertCategory: ServiceStatusCategory?,
    val isFavorite: Boolean,
)
