package com.cytadex.core.model.util

/** The units distances are shown in: meters and kilometers, or feet and miles. */
enum class LengthMeasureUnitSystem { METRIC, IMPERIAL }
