/*
 * Adapts a plain status function to PositionProvider.StatusListener, passing each status change to
 * it unchanged.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.PositionProviderStatus

internal class ProviderStatusListener(private val function: (PositionProviderStatus) -> Unit) :
  PositionProvider.StatusListener {
  override fun onStatusChanged(status: PositionProviderStatus) {
    function(status)
  }


}
