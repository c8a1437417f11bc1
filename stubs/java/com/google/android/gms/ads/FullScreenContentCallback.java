// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves in a version that
// resolves. Ads never load in this build, so no full-screen ad opens or closes.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
}
