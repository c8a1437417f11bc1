package utils

/**
 * Holds one instance of T, made by [create] from the argument of the first [getInstance] call.
 */
abstract class SingletonHolder<T, A> {
    @Volatile
    private var instance: T? = null

    abstract fun create(arg: A): T

    fun getInstance(arg: A): T = instance ?: synchronized(this) {
        instance ?: create(arg).also { instance = it }
    }
}
