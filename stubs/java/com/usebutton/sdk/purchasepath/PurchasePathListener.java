// Stand-in for the Button SDK (ride-hailing purchase paths), which no registry serves.
package com.usebutton.sdk.purchasepath;

public interface PurchasePathListener {
    void onComplete(PurchasePath purchasePath, Throwable error);
}
