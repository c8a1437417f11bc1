package androidx.activity

import androidx.lifecycle.LifecycleOwner

/**
 * A lifecycle owner that contains a [OnBackPressedDispatcher] upon which back press events can be
 * dispatched.
 */
interface OnBackPressedOwner : LifecycleOwner {

    /**
     * The [OnBackPressedDispatcher] for back press events originating in this lifecycle owner.
     */
    public val onBackPressedDispatcher: OnBackPressedDispatcher
}
