/*
 * Enumerates ten sensor kinds and serves as the key type of EventStore's register, unregister and
 * get. ENTRIES lists the constants in declaration order.
 */
package com.zalririx.sdk.internal;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SensorType {

  ACTIVITY,
  CONNECTIVITY,
  POSITION,
  POWER,
  LIFECYCLE,
  CLOCK_INFO,
  BEACON_SCAN,
  TRACKING_IDLE,
  IDLE_ANALYTICS,
  BLUETOOTH_STATUS;

  private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
