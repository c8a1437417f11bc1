/*
 * Tells the journey state manager and then starts position monitoring when the lifecycle is
 * activated. On passivation it stops monitoring only when the journey state's value is one of a
 * fixed set.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.events.LifeCycleEvent

internal class LifeCycleEventHandler(
  private val positionMonitor: PositionMonitor,
  private val journeyStateManager: JourneyStateManager,
) : LifeCycleListener<LifeCycleEvent> {

  @Suppress("ComplexCondition")
  override fun onLifeCycleEvent(event: LifeCycleEvent) {
    // Any other lifecycle state is ignored.
    when (event.lifeCycleState) {
      LifeCycleEvent.LifeCycleState.ACTIVATED -> {
        journeyStateManager.onActivated()
        positionMonitor.start()
      }
      LifeCycleEvent.LifeCycleState.PASSIVATED -> stopPositionMonitorIfActive()
      else -> {}
    }
  }

  /** Stop position monitoring if it is actively being used */
  private fun stopPositionMonitorIfActive() {
    when (journeyStateManager.state().value) {
        2, 3, 17, 19 -> positionMonitor.stop()
    }
  }
}
