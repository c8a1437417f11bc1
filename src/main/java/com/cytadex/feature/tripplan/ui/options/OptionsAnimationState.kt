/*
 * Holds a float Animatable that starts at 0 and a one-second keyframes spec with no keyframes
 * declared, for animating an offset.
 */
package com.cytadex.feature.tripplan.ui.options

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.keyframes

class OptionsAnimationState {
    val offset: Animatable<Float, AnimationVector1D> = Animatable(0f)
    val animationSpec: KeyframesSpec<Float> = keyframes {
        durationMillis = 1000
    }
}
