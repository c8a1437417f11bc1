/*
 * Shows the privacy settings screen and stores the user's choices when the screen pauses. onReady
 * inflates the layout and loads each toggle from PrivacyConsentManager. It hides the background
 * location, data sharing and carbon consent rows and embeds the personalized ads fragment supplied
 * by CmpManager. onPauseReady compares the toggles and view tags with the stored preferences,
 * writes only what differs, marks each change in the editor's changedFlags and saves once. The two
 * analytics methods report the same four stored states.
 */
package com.cytadex.app.general.settings.privacy

import android.os.Bundle
import android.view.View
import config.AppConfiguration
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.app.CytadexAppActivity
import com.cytadex.app.cmp.CmpManager
import com.cytadex.app.cmp.CmpMarker
import com.cytadex.commons.utils.UiUtils
import com.cytadex.design.view.list.ListItemView
import com.sanjuan.redtulum.R
import app.startup.StartupConfig
import lm.LocationTrackingListener
import analytics.AnalyticsEvent
import nm.CarbonConsentListener
import nm.DataSharingListener
import nm.SellingDataListener
import pl.CarbonConsentState
import privacy.PrivacyFlags
import config.ConfigKeys

@CmpMarker
class PrivacySettingsActivity : CytadexAppActivity() {
    override fun getTrackingPermissions(): Set<String> {
        val permissions = super.getTrackingPermissions()
        // When PrivacyFlags.get returns null, the set from super is cleared in place. This
        // requires super to return a mutable HashSet.
        if (PrivacyFlags.get(this) == null) {
            (permissions as HashSet<String>).clear()
        }
        return permissions
    }

    override fun onConsentCleared() {
        // Intentionally empty.
    }

    /**
     * These are assigned in onReady and read in onPauseReady, so onPauseReady needs onReady to
     * have run first, or it throws UninitializedPropertyAccessException.
     */
    lateinit var carbonConsentView: ListItemView
    lateinit var allowSellingDataView: ListItemView
    lateinit var backgroundLocationTrackingView: ListItemView
    lateinit var dataSharingView: ListItemView

    override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)

        setContentViewWithWindowInsets(R.layout.privacy_settings_activity)
        initializeDefaultActionBar(R.id.tool_bar)

        val appConfig = AppConfiguration.get(applicationContext)
        val settings = PrivacyConsentManager.from(this)

        backgroundLocationTrackingView = findViewById(R.id.background_location_tracking)
        // The row is filled and wired even though it is hidden below, so onPauseReady still
        // compares its checked state with the stored value.
        backgroundLocationTrackingView.setChecked(settings.isBackgroundLocationTracking())
        backgroundLocationTrackingView.setOnCheckedChangeListener(LocationTrackingListener(this, 1))
        backgroundLocationTrackingView.visibility = View.GONE

        loadPersonalizedAdsConfiguration(AppConfiguration.get(applicationContext))

        // The data sharing and carbon consent toggles are always hidden.
        dataSharingView = findViewById(R.id.data_sharing)
        dataSharingView.setChecked(PrivacyConsentManager.dataSharingKey.read(settings.getDataSharing()))
        dataSharingView.setOnCheckedChangeListener(DataSharingListener(this))
        StartupConfig.getDefault()
        dataSharingView.visibility = View.GONE

        // With no stored carbon consent state, the toggle starts unchecked.
        val carbonEnabled = settings.getCarbonConsent()?.enabled ?: false
        carbonConsentView = findViewById(R.id.carbon_consent)
        carbonConsentView.setChecked(carbonEnabled)
        carbonConsentView.setOnCheckedChangeListener(CarbonConsentListener(this))
        carbonConsentView.visibility = View.GONE

        val allowSellingDataHeaderView = findViewById<View>(R.id.allow_selling_data_header)
        allowSellingDataView = findViewById(R.id.allow_selling_data)
        allowSellingDataView.setChecked(settings.getAllowSellingData())
        allowSellingDataView.setOnCheckedChangeListener(SellingDataListener(this))

        // The selling data header and toggle are shown only when the ALLOW_SELLING_DATA_ENABLED
        // config value is true and the CMP launcher reports isRequired as false; a missing
        // configuration hides both.
        UiUtils.setViewsVisibility(
            if (appConfig?.get(ConfigKeys.ALLOW_SELLING_DATA_ENABLED) == true &&
                CmpManager.getInstance().createLauncher().isRequired() == false) {
                View.VISIBLE
            } else {
                View.GONE
            },
            allowSellingDataHeaderView, allowSellingDataView
        )
    }

    /**
     * Puts the CMP personalized ads fragment into its container. With no configuration, or when
     * createLauncher or createFragment throws or returns null, the container stays empty.
     * commitNow attaches the fragment at once, so onPauseReady can find it by container id.
     */
    private fun loadPersonalizedAdsConfiguration(appConfig: AppConfiguration?) {
        if (appConfig == null) return
        val cmpManager = CmpManager.getInstance()
        val fragment = runCatching { cmpManager.createLauncher().createFragment(appConfig) }.getOrNull()
        if (fragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.personalized_ads_container, fragment, null)
            transaction.commitNow()
        }
    }

    override fun onPauseReady() {
        super.onPauseReady()

        val settings = PrivacyConsentManager.from(this)
        val editor = settings.edit()
        val preferences = editor.preferences

        // Each checked value is written only when it differs from the stored preference, and each
        // change sets its own changedFlags bit: 0x1 for background tracking, 0x2 for selling data,
        // 0x10 for carbon consent. Changing both of the first two gives 0x3.
        val isBackgroundLocationTracking = backgroundLocationTrackingView.isChecked
        val backgroundLocationTrackingChanged = isBackgroundLocationTracking != PrivacyConsentManager.backgroundTrackingKey.read(preferences)
        if (backgroundLocationTrackingChanged) {
            editor.sharedEditor().putBoolean(PrivacyConsentManager.backgroundTrackingKey.key, isBackgroundLocationTracking)
            editor.changedFlags = editor.changedFlags or 0x1
        }

        val allowSellingData = allowSellingDataView.isChecked
        val sellingDataChanged = allowSellingData != PrivacyConsentManager.sellingDataKey.read(preferences)
        if (sellingDataChanged) {
            editor.sharedEditor().putBoolean(PrivacyConsentManager.sellingDataKey.key, allowSellingData)
            editor.changedFlags = editor.changedFlags or 0x2
        }

        // Data sharing is taken from the view's tag rather than from isChecked; with no Boolean
        // tag, nothing is passed to the editor.
        val dataSharing = dataSharingView.getTag(R.id.view_tag_param1) as Boolean?
        dataSharing?.let {
            editor.setDataSharing(it)
        }

        val isCarbonConsentChecked = carbonConsentView.getTag(R.id.view_tag_param1) as Boolean?
        if (isCarbonConsentChecked != null) {
            val carbonConsentKey = PrivacyConsentManager.carbonConsentKey
            // A missing carbon key counts as a change, so a tagged value is written whenever
            // nothing is stored yet, stamped with the current wall-clock time in milliseconds.
            val carbonConsent = if (preferences.contains(carbonConsentKey.key)) {
                carbonConsentKey.read(preferences) as CarbonConsentState?
            } else {
                null
            }
            val carbonConsentChanged = carbonConsent == null || carbonConsent.enabled != isCarbonConsentChecked
            if (carbonConsentChanged) {
                carbonConsentKey.write(editor.sharedEditor(), CarbonConsentState(isCarbonConsentChecked, System.currentTimeMillis()))
                editor.changedFlags = editor.changedFlags or 0x10
            }
        }

        // The personalized ads choice is the Boolean tag on the embedded fragment's root view; if
        // there is no fragment, view or tag, the setting is left untouched.
        val personalizedAdsFragment = supportFragmentManager.findFragmentById(R.id.personalized_ads_container)
        val personalizedAdsState = personalizedAdsFragment
            ?.view
            ?.getTag(R.id.view_tag_param1) as Boolean?
        personalizedAdsState?.let { editor.setPersonalizedAds(it) }
        // save runs once, after every change has been staged on this editor.
        editor.save()
    }

    /**
     * Reports the stored states, not the toggles on screen. Carbon consent is null when no state
     * is stored, so it and the personalized ads state go through putNullable.
     */
    override fun getAnalyticsAttributes(): AnalyticsEvent.AnalyticsEventBuilder {
        val settings = PrivacyConsentManager.from(this)
        val carbonConsent = settings.getCarbonConsent()?.enabled
        return super.getAnalyticsAttributes().apply {
            put(AnalyticsAttributeKey.BACKGROUND_LOCATION_TRACKING_STATE, settings.isBackgroundLocationTracking())
            put(AnalyticsAttributeKey.SELLING_DATA_STATE, settings.getAllowSellingData())
            putNullable(AnalyticsAttributeKey.CARBON_CONSENT_STATE, carbonConsent)
            putNullable(AnalyticsAttributeKey.PERSONALIZED_ADS_STATE, settings.getPersonalizedAds())
        }
    }

    /**
     * Puts the same four attributes as getAnalyticsAttributes into the event builder from super.
     */
    override fun getAnalyticsEventAttributes(): AnalyticsEvent.AnalyticsEventBuilder {
        val settings = PrivacyConsentManager.from(this)
        val carbonConsent = settings.getCarbonConsent()?.enabled
        return super.getAnalyticsEventAttributes().apply {
            put(AnalyticsAttributeKey.BACKGROUND_LOCATION_TRACKING_STATE, settings.isBackgroundLocationTracking())
            put(AnalyticsAttributeKey.SELLING_DATA_STATE, settings.getAllowSellingData())
            putNullable(AnalyticsAttributeKey.CARBON_CONSENT_STATE, carbonConsent)
            putNullable(AnalyticsAttributeKey.PERSONALIZED_ADS_STATE, settings.getPersonalizedAds())
        }
    }

    companion object {
        const val VISIBLE = View.VISIBLE
    }
}
