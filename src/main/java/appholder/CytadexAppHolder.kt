package appholder

import com.cytadex.CytadexApplication
import com.cytadex.app.subscription.premium.packages.SubscriptionPackage
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType

import factory.InstanceFactory

/**
 * Holds the application instance together with values created lazily from it: the premium
 * packages by type.
 */
class CytadexAppHolder(@JvmField val application: CytadexApplication<*, *, *>) {

    @JvmField
    val appScope: Lazy<Map<SubscriptionPackageType, SubscriptionPackage>> = lazy { SubscriptionPackage.createAll(application) }

    companion object {
        @JvmField
        val FACTORY = Factory()
    }

    class Factory : InstanceFactory<CytadexAppHolder, CytadexApplication<*, *, *>>() {
        override fun create(arg: CytadexApplication<*, *, *>): CytadexAppHolder = CytadexAppHolder(arg)
    }
}
