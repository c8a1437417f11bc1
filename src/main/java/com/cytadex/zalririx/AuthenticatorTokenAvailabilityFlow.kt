/*
 * Returns the provider's accessibility config flow, or an EnvironmentConfigFlow built from false
 * and 1 when the receiver is null.
 */
package com.cytadex.zalririx

import com.cytadex.data.icu.measure.EnvironmentConfigFlow
import kotlinx.coroutines.flow.Flow

internal fun AccessibilityConfigProvider?.authenticatorTokenAvailabilityFlow(): Flow<Boolean> {
    return this?.getAccessibilityConfig() ?: EnvironmentConfigFlow(false, 1)
}
