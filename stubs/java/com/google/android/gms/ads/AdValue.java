// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves in a version that
// resolves. Ads never load in this build, so nothing earns or makes a value.
package com.google.android.gms.ads;

public abstract class AdValue {
    public abstract PrecisionType getPrecisionType();

    public abstract long getValueMicros();

    public abstract String getCurrencyCode();

    public enum PrecisionType { UNKNOWN, ESTIMATED, PUBLISHER_PROVIDED, PRECISE }
}
