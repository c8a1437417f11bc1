// Stand-in for the Button SDK (ride-hailing purchase paths), which no registry serves. Button is
// never configured in this build, so there is no instance.
package com.usebutton.sdk.internal;

public final class ButtonPrivate {
    private ButtonPrivate() {
    }

    public static Object getButton() {
        return null;
    }
}
