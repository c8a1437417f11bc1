/*
 * Bundles a fused location client with an executor so the two travel together.
 */
package app.location.fused

import com.google.android.gms.location.FusedLocationProviderClient
import java.util.concurrent.Executor

class FusedLocationClientHolder(
    val client: FusedLocationProviderClient,
    val callback: Executor
)
