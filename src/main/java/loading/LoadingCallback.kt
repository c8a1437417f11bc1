package loading

/** Told of the outcome of a load: [onLoaded] with its result, or [onError] when it failed. */
interface LoadingCallback<T> {
    fun onLoaded(result: T)

    fun onError()
}
