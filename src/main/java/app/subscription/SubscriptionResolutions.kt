/*
 * Extension that hands a PackagePopupAction, already cast, to the lambda that matches its concrete
 * type.
 */
package app.subscription

/**
 * dispatch behavior based on the concrete [PackagePopupAction] implementation.
 */
public fun PackagePopupAction.dispatchSubscriptionResolution(
    onSubscriptionResolution: (PlusPackagePopupLauncher) -> Unit,
    onSubscriptionFreemiumResolution: (FreemiumPackageHandler) -> Unit,
) {
    // Any other PackagePopupAction matches neither branch, so neither lambda runs.
    when (this) {
        is PlusPackagePopupLauncher -> onSubscriptionResolution(this)
        is FreemiumPackageHandler -> onSubscriptionFreemiumResolution(this)
    }
}
