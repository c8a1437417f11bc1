package com.cytadex.data.icu.measure

import com.cytadex.core.model.util.LengthMeasureUnitSystem
import com.cytadex.core.model.util.MassMeasureUnitSystem

/** The units the user's country shows lengths and masses in. */
data class MeasureSystem(val length: LengthMeasureUnitSystem, val mass: MassMeasureUnitSystem)
