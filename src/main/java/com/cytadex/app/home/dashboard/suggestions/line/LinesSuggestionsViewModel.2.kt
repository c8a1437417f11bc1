package com.cytadex.app.home.dashboard.suggestions.line

import android.app.Application

import androidx.lifecycle.a_2
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LinesSuggestionsViewModel(application: Application) : a_2(application) {
    val mutableLineGroupItems: MutableLiveData<List<LineGroupItem>> = MutableLiveData()

    /**
     * This is the same instance as mutableLineGroupItems.
     */
    val lineGroupItems: MutableLiveData<List<LineGroupItem>> = mutableLineGroupItems

    suspend fun loadLineGroupItems(items: List<LineGroupItem>): Result<List<LineGroupItem>> =
        withContext(Dispatchers.Default) {
            // The list is returned unchanged inside a Result, computed on Dispatchers.Default.
            runCatching { items }
        }
}
