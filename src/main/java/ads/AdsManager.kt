package ads

/**
 * Stand-in for the app's ads manager: ads are a service that is not rebuilt here, so no ad
 * feature is enabled and no ad place gets a source.
 */
class AdsManager private constructor() {

    val isGoogleNativeAdsSupportedFeatureEnabled: Boolean get() = false

    companion object {
        private val instance = AdsManager()

        @JvmStatic
        fun get(): AdsManager = instance
    }
}
