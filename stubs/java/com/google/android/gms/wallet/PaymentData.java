// Stand-in for Google Pay (play-services-wallet), which no registry serves. No payment is ever
// made in this build, so nothing creates one.
package com.google.android.gms.wallet;

public abstract class PaymentData {
    public abstract String toJson();
}
