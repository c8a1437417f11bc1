// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves in a version that
// resolves. Ads never load in this build, so no reward is earned.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
