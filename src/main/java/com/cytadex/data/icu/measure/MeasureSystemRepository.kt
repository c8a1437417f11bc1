package com.cytadex.data.icu.measure

import kotlinx.coroutines.flow.SharedFlow

/** The units of the user's current metro area. */
interface MeasureSystemRepository {
    /** The current units, then each change of them. */
    val measureSystem: SharedFlow<MeasureSystem>
}
