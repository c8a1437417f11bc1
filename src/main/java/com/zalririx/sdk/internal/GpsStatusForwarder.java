/*
 * Adapts Android's GpsStatus.Listener to GpsStatusPositionProvider by passing each event code,
 * with the owner, to its static notifyGpsStatus.
 */
package com.zalririx.sdk.internal;

import android.location.GpsStatus;

public final class GpsStatusForwarder implements GpsStatus.Listener {
    public final GpsStatusPositionProvider owner;

    public GpsStatusForwarder(GpsStatusPositionProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void onGpsStatusChanged(int event) {
        GpsStatusPositionProvider.notifyGpsStatus(this.owner, event);
    }
}
