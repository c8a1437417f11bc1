package com.cytadex.app.cmp

import androidx.appcompat.app.AppCompatActivity

/** The consent UI that a [CmpLauncher] found to be required, shown over an activity. */
abstract class CmpConsentAction<P : CmpLauncher>(val provider: P) {
    abstract fun showConsentUi(activity: AppCompatActivity)

    fun show(activity: AppCompatActivity) = showConsentUi(activity)
}
