/*
 * Reports whether the device is connected and its ConnectivityEvent.Connection, extending
 * ActivityListener2 over ConnectivityEventListener.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.domains.ConnectivityEvent;

public interface ConnectivityState extends ActivityListener2<ConnectivityEventListener> {
    boolean isConnected();

    ConnectivityEvent.Connection connection();
}
