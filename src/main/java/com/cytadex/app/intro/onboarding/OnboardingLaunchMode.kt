package com.cytadex.app.intro.onboarding

/** When the onboarding opens; IMMEDIATE opens it as the app starts. */
enum class OnboardingLaunchMode {
    IMMEDIATE,
}
