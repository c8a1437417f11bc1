package factory

import com.cytadex.CytadexApplication

/** Makes its one instance from the running application, on first use. */
abstract class InstanceFactory<T, A> {
    @Volatile
    private var instance: T? = null

    abstract fun create(arg: A): T

    @Suppress("UNCHECKED_CAST")
    fun get(): T = instance ?: synchronized(this) {
        instance ?: create(CytadexApplication.instance as A).also { instance = it }
    }
}
