package com.cytadex.app.intro.onboarding

/** Which onboarding the app shows at start; NONE shows none, USER the user onboarding (UserOnboardingActivity). */
enum class OnboardingType {
    NONE,
    USER,
}
