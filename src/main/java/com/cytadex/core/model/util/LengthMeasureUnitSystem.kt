package com.cytadex.core.model.util

import android.icu.util.MeasureUnit

/**
 * The units distances are shown in: meters and kilometers, or yards and miles. [measureUnit] is
 * the smaller unit of the two.
 */
enum class LengthMeasureUnitSystem(val measureUnit: MeasureUnit) { METRIC(MeasureUnit.METER), IMPERIAL(MeasureUnit.YARD) }
