package appholder

import callbacks.HolderInitializer

import com.cytadex.CytadexApplication

import factory.InstanceFactory

import lambdas.IndexedInitializer

/**
 * Holds the application instance together with values created lazily from it.
 */
class CytadexAppHolder(@JvmField val application: CytadexApplication<*, *, *>) {

    @JvmField
    val appScope: Lazy<Any?> = lazy(IndexedInitializer(this, 28))

    init {
        lazy(HolderInitializer(this, 1))
    }

    companion object {
        @JvmField
        val FACTORY = Factory()
    }

    class Factory : InstanceFactory<CytadexAppHolder, CytadexApplication<*, *, *>>() {
        override fun create(arg: CytadexApplication<*, *, *>): CytadexAppHolder = CytadexAppHolder(arg)
    }
}
