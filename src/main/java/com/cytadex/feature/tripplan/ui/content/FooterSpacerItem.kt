@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.tripplan.ui.content

import androidx.compose.foundation.layout.o0_2
import androidx.compose.foundation.layout.p0_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Draws empty space of the given spacing. LazyItemsBuilder creates it only for a height that is
 * not NaN.
 */
class FooterSpacerItem(@JvmField val spacing: Float) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            p0_2.a(composer, o0_2.d(Modifier, spacing))
        } else {
            composer.skipToGroupEnd()
        }
    }
}
