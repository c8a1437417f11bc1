package com.zalririx.sdk.internal

import com.google.android.gms.tasks.OnSuccessListener

/** Hands a task's result to [function]. */
internal class TaskSuccessListener<T>(private val function: (T) -> Unit) : OnSuccessListener<T> {
    override fun onSuccess(result: T) = function(result)
}
