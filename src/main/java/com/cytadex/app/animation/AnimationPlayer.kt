package com.cytadex.app.animation

import app.lottie.UpdateType2
import com.airbnb.lottie.LottieAnimationView

/**
 * Plays a shipped animation in a Lottie view, repeated as the options' count tells
 * (Animation.INFINITE loops it). The view's tag holds the animation that it plays.
 */
class AnimationPlayer {

    fun play(view: LottieAnimationView, animation: LocalAnimation, options: UpdateType2) {
        view.tag = animation
        view.setAnimation(animation.rawResId)
        view.repeatCount = options.type
        view.playAnimation()
    }
}
