package util

/** The result of a load that a screen observes: its data when it succeeded, else the error. */
class Resource<T> private constructor(@JvmField val data: T?, @JvmField val error: Exception?) {

    constructor(data: T) : this(data, null)

    constructor(error: Exception) : this(null, error)

    val success: Boolean
        get() = error == null

    val isSuccess: Boolean
        get() = success
}
