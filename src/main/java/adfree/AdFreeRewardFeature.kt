/*
 * Sets up the ad-free rewarded-ad feature as one shared instance that ties an ad source, two
 * remote mode keys and a preference store to the base feature. It builds new rewards stamped with
 * the current time and a type read from remote config. After each base refresh it sends an
 * ads-updated broadcast, but only when the stored reward has the ad-free type.
 */
package adfree

import app.ads.AdLoader
import android.content.Context
import android.content.Intent
import broadcast.BroadcastHelper
import com.cytadex.app.ads.AdSource
import com.cytadex.app.ads.reward.RewardAd
import com.cytadex.app.ads.reward.RewardFeature
import config.RemoteConfig

class AdFreeRewardFeature(source: AdSource, adModeKeys: Pair<String, String>, storage: AdFreeRewardStorage) :
    RewardFeature<AdFreeReward>(source, adModeKeys, storage) {

    companion object {
        val adFreeReward = AdFreeRewardFeature(
            source = AdSource.AD_FREE_REWARDED_AD,
            adModeKeys = Pair("ads_rewarded_ad_mode", "ads_rewarded_ad_mode_value"),
            storage = AdFreeRewardStorage()
        )
    }

    override fun createReward() = AdFreeReward(
        timestamp = System.currentTimeMillis(),
        type = RemoteConfig.get().getString("ads_rewarded_ad_reward_type")
    )

    override fun refreshReward(context: Context) {
        super.refreshReward(context)

        val current = getReward(context)
        // A missing reward or one of any other type returns before the broadcast.
        if (current == null || !current.isAdFree) {
            return
        }

        // reference the shared reward ads list
        val rewardAds: List<RewardAd> = AdLoader.rewardAds

        // notify ads updated
        BroadcastHelper.getInstance(context).sendBroadcast(Intent("com.cytadex.ads.action.updated"))
    }
}
