package com.zalririx.sdk.internal.domains.events

/**
 * A batch of tracking events kept in sorted order.
 */
internal data class SortedEventsBatch(val events: List<TrackingEvent> = emptyList()) {

  val isEmpty: Boolean
    get() = events.isEmpty()

  /**
   * Reads the first event, so the highest id must come first; an empty batch gives -1.
   */
  fun maxPersistenceId(): Long = events.firstOrNull()?.persistenceId ?: -1

  inline fun <reified T : TrackingEvent> containsEvent(): Boolean {
    events.forEach {
      if (it is T) {
        return true
      }
    }
    return false
  }
}
