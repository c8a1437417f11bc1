package com.cytadex.core.model.util

/** The units masses (such as emissions) are shown in: grams or ounces. */
enum class MassMeasureUnitSystem { GRAM, OUNCE }
