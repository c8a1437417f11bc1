/*
 * Parcelable holder for line group ids, a source string and an index, parceled via @Parcelize.
 */
package com.cytadex.app.home.dashboard.suggestions.line

import android.os.Parcelable
import com.cytadex.network.model.ServerId
import kotlinx.parcelize.Parcelize

@Parcelize
data class LinesFragmentParams(
    val lineGroupIds: List<ServerId>,
    val source: String,
    val index: Int
) : Parcelable
