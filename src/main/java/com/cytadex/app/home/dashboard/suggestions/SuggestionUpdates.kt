/*
 * Shares one LiveData of update types. Both properties point to the same instance.
 */
package com.cytadex.app.home.dashboard.suggestions

import androidx.lifecycle.MutableLiveData

object SuggestionUpdates {
    val updateEvents: MutableLiveData<UpdateType> = MutableLiveData()
    val updates: MutableLiveData<UpdateType> = updateEvents

    fun update(type: UpdateType) = updates.postValue(type)
}
