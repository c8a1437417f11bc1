package com.cytadex.app.intro.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes

/** One page of the onboarding: a video or else an image (-1 for none), a title and a subtitle. */
class OnboardingPage(
    @JvmField @RawRes val videoResId: Int,
    @JvmField @DrawableRes val imageResId: Int,
    @JvmField val title: CharSequence?,
    @JvmField val subtitle: CharSequence?,
)
