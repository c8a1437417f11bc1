package app.theme

import androidx.compose.runtime.q2_2

/**
 * The factory yields null, so readers must handle a missing typography.
 */
val LocalTextStyleSpecs = q2_2<CytadexTypography?> { null }
