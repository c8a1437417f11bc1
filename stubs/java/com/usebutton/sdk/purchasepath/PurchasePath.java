// Stand-in for the Button SDK (ride-hailing purchase paths), which no registry serves. Button is
// never configured in this build, so nothing creates a purchase path.
package com.usebutton.sdk.purchasepath;

import android.content.Context;

public abstract class PurchasePath {
    public abstract void start(Context context);
}
