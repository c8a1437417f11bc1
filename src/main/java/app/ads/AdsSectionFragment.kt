/*
 * Shows a medium-rectangle banner and, when remote config allows it, a rewarded-ad cell whose
 * title reflects the current ad-free reward. onViewCreated sizes the banner and calls
 * bindRewardedAdCell. That method checks the host activity, application type, reward type and ad
 * unit in order, and hides the header and button at the first failure. It then logs a shown event
 * through logAdEvent, works out when the current reward expires from two remote-config values, and
 * picks one of four titles. logAdEvent is a static helper that builds and sends an AD analytics
 * event with CMP, flow, session and A/B testing attributes.
 */
package app.ads

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdSize
import com.cytadex.CytadexActivity
import com.cytadex.CytadexApplication
import com.cytadex.CytadexFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.app.CytadexAppActivity
import com.cytadex.app.CytadexAppContext
import com.cytadex.app.ads.AdSource
import com.cytadex.app.ads.CytadexBannerAdView
import com.cytadex.app.ads.reward.RewardFrequencyUtils
import com.cytadex.app.cmp.CmpManager
import com.cytadex.commons.utils.UiUtils
import com.cytadex.design.view.list.ListItemView
import com.cytadex.location.LocationPermissionHelper
import com.cytadex.util.time.DateFormats
import com.sanjuan.redtulum.R
import adfree.AdFreeRewardFeature
import analytics.AnalyticsEvent
import analytics.AnalyticsFlowKeyUtils
import analytics.AnalyticsRecorder
import location.LocationSource2
import remoteconfig.RemoteConfig
import com.cytadex.commons.utils.StringUtils2
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

public class AdsSectionFragment : CytadexFragment<CytadexAppActivity>(CytadexAppActivity::class.java) {

    /**
     * Reads AdFreeRewardFeature.instance once, when the fragment is constructed.
     */
    @JvmField
    public val rewardManager: AdFreeRewardFeature = AdFreeRewardFeature.instance

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ads_section_fragment, container, false)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adHeight = AdSize.MEDIUM_RECTANGLE.getHeightInPixels(view.context)
        val screenEdge = view.context.resources.getDimensionPixelSize(R.dimen.screen_edge)
        // Leaves room for the ad plus screen_edge above and below: a 500 px ad with a 16 px edge
        // gives 532.
        val minimumHeight = adHeight + screenEdge * 2
        view.findViewById<CytadexBannerAdView>(R.id.ad_view).apply {
            setMinimumHeight(minimumHeight)
            setAdSource(AdSource.DASHBOARD_SECTION_BANNER)
        }

        // Bind rewarded ad cell
        bindRewardedAdCell(view)
    }

    /**
     * Asks LocationPermissionHelper for its permission-aware, high-accuracy, frequent update
     * source.
     */
    public override fun getLocationUpdateSource(): LocationSource2 {
        return LocationPermissionHelper.get(requireActivity()).permissionAwareHighAccuracyFrequentUpdates
    }

    /**
     * Returns early at each failed check, so the cell is shown only when every check passes.
     */
    public fun bindRewardedAdCell(rootView: View) {
        val header = rootView.findViewById<View>(R.id.header)
        val rewardedAdButton = rootView.findViewById<ListItemView>(R.id.rewarded_ad_button)
        // Check if activity is available
        val activity = hostActivity
        if (activity == null) {
            // 8 is View.GONE, so neither view takes layout space; the 0 used later is
            // View.VISIBLE.
            UiUtils.setViewsVisibility(8, header, rewardedAdButton)
            return
        }

        // Check if application is CytadexApplication
        val application = activity.application
        if (application !is CytadexApplication<*, *, *>) {
            UiUtils.setViewsVisibility(8, header, rewardedAdButton)
            return
        }

        // Check if reward feature is enabled
        val rewardFeature = rewardManager
        val configManager = RemoteConfig.getInstance()
        val rewardType = configManager.getString("ads_rewarded_ad_reward_type")
        // Only these two exact reward types enable the cell; any other value hides it.
        val isRewardEnabled = (
            rewardType.equals("ad_free") ||
            rewardType.equals("full_screen_ad_free")
        )

        // The ad unit is only looked up for a supported reward type
        val shouldShowAds = isRewardEnabled && !StringUtils2.isEmpty(AdLoader.getInstance().getAdUnitId(rewardFeature.adKey))
        // Pair of remote-config keys: the first names the period unit and the second the period
        // length.
        val frequencyLimitKeys = rewardFeature.modeKeys

        if (!shouldShowAds) {
            UiUtils.setViewsVisibility(8, header, rewardedAdButton)
            return
        }

        // Log ad event
        logAdEvent(activity, "ad_reward_cell_shown")

        // Calculate current reward status
        val currentReward = rewardFeature.getReward(activity)
        // Stays -1 when there is no reward or the reward is outside the limit, which forces the
        // not-yet-rewarded titles later.
        var rewardExpirationTime = -1L

        if (currentReward != null) {
            val rewardStartTime = currentReward.timestamp
            val withinLimit = RewardFrequencyUtils.isWithinFrequencyLimit(currentReward, frequencyLimitKeys)
            if (withinLimit) {
                val configManager2 = RemoteConfig.getInstance()
                val periodUnit = configManager2.getString(frequencyLimitKeys.first as String)
                val periodValue = configManager2.getLong(frequencyLimitKeys.second as String)
                // calendar_days adds periodValue days through addDaysToStartOfDay. time_interval
                // adds seconds, so a start of 1_000_000 ms with 3600 gives 4_600_000. Any other
                // unit falls back to one day.
                rewardExpirationTime = when {
                    periodUnit.equals("calendar_days") -> {
                        RewardFrequencyUtils.addDaysToStartOfDay(periodValue.toInt(), rewardStartTime)
                    }
                    periodUnit.equals("time_interval") -> {
                        rewardStartTime + TimeUnit.SECONDS.toMillis(periodValue)
                    }
                    else -> RewardFrequencyUtils.addDaysToStartOfDay(1, rewardStartTime)
                }
            }
        }

        // The title branch keys on this frequency mode, not on the periodUnit read above.
        val rewardPeriod = rewardFeature.getFrequencyMode()
        // Fetches the reward again and repeats the limit check; both this check and a positive
        // expiration are needed to show the removed titles.
        val isAdFreeAndWithinReward = (
            RewardFrequencyUtils.isWithinFrequencyLimit(rewardFeature.getReward(activity), frequencyLimitKeys) &&
            rewardExpirationTime > 0
        )

        val title: String
        if (isAdFreeAndWithinReward) {
            if ("time_interval".equals(rewardPeriod)) {
                val dateTimeFormatter: SimpleDateFormat = DateFormats.dateFormat
                val formattedTime = DateUtils.formatDateTime(
                    activity,
                    rewardExpirationTime,
                    2561 // FORMAT_SHOW_TIME | FORMAT_NO_NOON | FORMAT_NO_MIDNIGHT
                )
                title = getString(R.string.remove_ads_rv_removed_title, formattedTime)
            } else {
                title = getString(R.string.remove_ads_rv_removed_tomorrow_title)
            }
        } else {
            if ("time_interval".equals(rewardPeriod)) {
                // Negative once the next reward time has passed.
                val timeUntilReward = rewardFeature.getNextRewardTime() - System.currentTimeMillis()
                // toHours truncates, so 5_400_000 ms (1.5 h) shows 1 hour.
                val hours = TimeUnit.MILLISECONDS.toHours(timeUntilReward)
                title = getString(R.string.remove_ads_rv_hourly_title, hours)
            } else {
                title = getString(R.string.remove_ads_rv_daily_title)
            }
        }

        rewardedAdButton.setTitle(title)
        // ContactsResult receives the fragment, application, activity and button to handle taps.
        rewardedAdButton.setOnClickListener(
            ContactsResult(this, application, activity, rewardedAdButton)
        )

        // Made visible only after the title and click listener are set.
        UiUtils.setViewsVisibility(0, header, rewardedAdButton)
    }

    public companion object {
        /**
         * Builds one AD event tagged with adType and sends it under the ADS analytics flow.
         */
        @JvmStatic
        public fun logAdEvent(activity: CytadexActivity, adType: String) {
            val adLoader = AdLoader.getInstance()
            val testingDimension = adLoader.getAbTestingVariable()
            val analyticsFlowKey = activity.analyticsFlowKey
            val tripplannerData = CytadexAppContext.fromContext(
                activity,
                CytadexApplication::class.java
            ).jobScheduler

            val adTypeAttributeKey = AnalyticsAttributeKey.TYPE
            val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.AD)
            eventBuilder.putString(adTypeAttributeKey, adType)
            eventBuilder.putString(AnalyticsAttributeKey.CMP_PROVIDER, CmpManager.getInstance().createLauncher().provider.getAnalyticType())
            eventBuilder.putValue(
                AnalyticsAttributeKey.ANALYTICS_FLOW_KEY_ID,
                when (analyticsFlowKey) {
                    // An activity without a flow key stores a null flow key id.
                    null -> null
                    else -> AnalyticsFlowKeyUtils.getFlowKeyId(analyticsFlowKey)
                }
            )
            eventBuilder.putOptionalString(
                AnalyticsAttributeKey.SESSION_ID,
                adLoader.getSessionId()
            )
            // The A/B testing pair supplies the variable name from first and its value from
            // second.
            eventBuilder.putOptionalString(
                AnalyticsAttributeKey.AB_TESTING_VARIABLE_NAME,
                testingDimension.first as String?
            )
            eventBuilder.putOptionalString(
                AnalyticsAttributeKey.AB_TESTING_VARIABLE_VALUE,
                testingDimension.second as String?
            )

            AnalyticsRecorder.sendEvents(activity, AnalyticsFlowKey.ADS, true, eventBuilder.build())
        }
    }
}
