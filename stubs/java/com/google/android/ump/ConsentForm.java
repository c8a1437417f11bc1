// Stand-in for Google's User Messaging Platform (consent forms for ads), which no registry serves.
// No form is ever loaded in this build, so nothing creates one.
package com.google.android.ump;

import android.app.Activity;

public abstract class ConsentForm {
    public abstract void show(Activity activity, OnConsentFormDismissedListener listener);

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
