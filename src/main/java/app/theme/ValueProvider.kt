package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/** A theme value read in composition. */
interface ValueProvider<T> {
    @Composable
    @ReadOnlyComposable
    fun getValue(): T
}
