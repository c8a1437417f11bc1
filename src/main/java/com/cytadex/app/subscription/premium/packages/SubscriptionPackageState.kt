package com.cytadex.app.subscription.premium.packages

/** Where the user stands with a premium package: not offered, offered for purchase, bought but not yet active, or active. */
enum class SubscriptionPackageState {
    INACTIVE,
    OFFER,
    PENDING_ACTIVATION,
    ACTIVE,
}
