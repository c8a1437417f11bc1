package app.livedata

import androidx.lifecycle.MutableLiveData

/**
 * Holds the result of a request for the screen that observes it.
 */
class LiveDataResult<T> : MutableLiveData<T>()
