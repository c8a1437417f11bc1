package com.cytadex.app.intro.onboarding

/** Which onboarding the app shows at start; NONE shows none. */
enum class OnboardingType {
    NONE,
}
