package util

/** What a load gave: whether it succeeded, and its data (null when it failed or had none). */
class Resource<T>(@JvmField val success: Boolean, @JvmField val data: T?)
