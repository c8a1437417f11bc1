package app.subscription

/**
 * How a locked feature is offered to the user: the plus package popup or the freemium flow, the
 * two actions that a resolved feature carries.
 */
sealed interface PackagePopupAction
