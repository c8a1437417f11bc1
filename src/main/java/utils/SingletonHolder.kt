package utils

/**
 * Holds one instance of T, made by [create] (by default [creator]) from the argument of the first
 * [getInstance] call.
 */
abstract class SingletonHolder<T, A>(private val creator: ((A) -> T)? = null) {
    @Volatile
    private var instance: T? = null

    open fun create(arg: A): T = creator!!(arg)

    /** The instance an earlier [getInstance] call made. */
    fun get(): T = checkNotNull(instance) { "getInstance(arg) was not called yet" }

    fun getInstance(arg: A): T = instance ?: synchronized(this) {
        instance ?: create(arg).also { instance = it }
    }
}
