// Stand-in for Google Pay's activity-result wrapper (play-services-wallet), which no registry
// serves: the result of a payment task with its status. No payment is made in this build, so
// nothing makes one.
package com.google.android.gms.wallet.contract;

import com.google.android.gms.common.api.Status;

public abstract class ApiTaskResult<T> {
    public abstract T getResult();

    public abstract Status getStatus();
}
