package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.InfoRest

/**
 * The SDK server's info call: its time and whether it still accepts this client version.
 */
interface Tracker2 {
    fun fetchInfo(callback: HttpCallback<InfoRest>)
}
