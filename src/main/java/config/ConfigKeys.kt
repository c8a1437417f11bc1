/*
 * Gathers the configuration's typed keys in one object. Each key pairs a server property name with
 * a default value and a parse from the property's string, and AppConfiguration.get hands the
 * property map to the key's read. @JvmField exposes every key as a static field to Java callers
 * such as AppConfiguration. Keys of plain types use the shared BooleanSetting, IntSetting,
 * StringSetting and IntListSetting classes. Keys that need their own parsing are anonymous Setting
 * subclasses, several of them built by the three private helpers at the bottom.
 */
package config

import com.cytadex.app.feature.FeatureFlag
import com.cytadex.app.home.tab.HomeTab
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import configuration.EnumSetting
import configuration.BooleanSetting
import configuration.IntListSetting
import configuration.IntSetting
import configuration.Setting
import configuration.StringSetting
import topup.TopUpSettings

/**
 * The keys of the app's configuration ([AppConfiguration]): each is read from the server property of
 * its own name.
 */
object ConfigKeys {
    /**
     * Boolean switches, each with false as its default value.
     */
    @JvmField val ALLOW_SELLING_DATA_ENABLED = BooleanSetting("ALLOW_SELLING_DATA_ENABLED", false)
    @JvmField val ENABLE_DSM_SUBSCRIPTIONS = BooleanSetting("ENABLE_DSM_SUBSCRIPTIONS", false)
    @JvmField val GREEN_RIDE_SUBSCRIPTION_ENABLED = BooleanSetting("GREEN_RIDE_SUBSCRIPTION_ENABLED", false)
    @JvmField val HISTORY_TRIP_PLAN_COLLECTION_ENABLED = BooleanSetting("HISTORY_TRIP_PLAN_COLLECTION_ENABLED", false)
    @JvmField val LOCATIONS_PAGER_EMPTY_SEARCH = BooleanSetting("LOCATIONS_PAGER_EMPTY_SEARCH", false)
    @JvmField val MAP_ADS_ENABLED = BooleanSetting("MAP_ADS_ENABLED", false)
    @JvmField val MOT_ACTIVATIONS_ENABLED = BooleanSetting("MOT_ACTIVATIONS_ENABLED", false)
    @JvmField val MOT_SUPPORTED = BooleanSetting("MOT_SUPPORTED", false)
    @JvmField val RECENT_SEARCH_DISABLED = BooleanSetting("RECENT_SEARCH_DISABLED", false)
    @JvmField val SCHEDULE_PEEK_TIMES = BooleanSetting("SCHEDULE_PEEK_TIMES", false)
    @JvmField val SHOW_EMPTY_PAYMENT_METHODS = BooleanSetting("SHOW_EMPTY_PAYMENT_METHODS", false)
    @JvmField val SUBSCRIPTION_OFFER_ENABLED = BooleanSetting("SUBSCRIPTION_OFFER_ENABLED", false)
    @JvmField val TAXI_FAB_ENABLED = BooleanSetting("TAXI_FAB_ENABLED", false)
    @JvmField val TIME_DISPLAY_INFO_BUTTON_ENABLED = BooleanSetting("TIME_DISPLAY_INFO_BUTTON_ENABLED", false)
    @JvmField val TOD_WALLET_WIDGET_ENABLED = BooleanSetting("TOD_WALLET_WIDGET_ENABLED", false)
    @JvmField val TRIP_PLANNER_ENABLED = BooleanSetting("TRIP_PLANNER_ENABLED", false)
    @JvmField val TRIP_PLAN_CARD = BooleanSetting("TRIP_PLAN_CARD", false)
    @JvmField val UNIFIED_WALLET_ONBOARDING = BooleanSetting("UNIFIED_WALLET_ONBOARDING", false)
    /**
     * Integer keys, each with 0 as default; this one feeds ArrivalsConfig, where 0 becomes a
     * zero-minute threshold.
     */
    @JvmField val ARRIVALS_RELATIVE_TIME_THRESHOLD_MINUTES: Setting<Int> = IntSetting("ARRIVALS_RELATIVE_TIME_THRESHOLD_MINUTES", 0)
    @JvmField val COMPARE_ON_MAP_MAX_FREE_TRIES: Setting<Int> = IntSetting("COMPARE_ON_MAP_MAX_FREE_TRIES", 0)
    @JvmField val FAVORITE_SUGGESTION_MIN_DISTANCE_IN_METERS: Setting<Int> = IntSetting("FAVORITE_SUGGESTION_MIN_DISTANCE_IN_METERS", 0)
    @JvmField val HOME_SUGGESTION_MAX_HOUR: Setting<Int> = IntSetting("HOME_SUGGESTION_MAX_HOUR", 0)
    @JvmField val HOME_SUGGESTION_MIN_HOUR: Setting<Int> = IntSetting("HOME_SUGGESTION_MIN_HOUR", 0)
    @JvmField val MAX_DAYS_IN_WALLET: Setting<Int> = IntSetting("MAX_DAYS_IN_WALLET", 0)
    @JvmField val MOT_ENTRANCE_MIN_DISTANCE: Setting<Int> = IntSetting("MOT_ENTRANCE_MIN_DISTANCE", 0)
    @JvmField val MOT_ENTRANCE_WINDOW_MINUTES: Setting<Int> = IntSetting("MOT_ENTRANCE_WINDOW_MINUTES", 0)
    @JvmField val NEARBY_POI_GROUPS: Setting<Int> = IntSetting("NEARBY_POI_GROUPS", 0)
    @JvmField val NEARBY_STOPS_RADIUS: Setting<Int> = IntSetting("NEARBY_STOPS_RADIUS", 0)
    @JvmField val NEXT_ARRIVALS_COUNT: Setting<Int> = IntSetting("NEXT_ARRIVALS_COUNT", 0)
    @JvmField val PROMOTED_LOCATIONS_LIMIT: Setting<Int> = IntSetting("PROMOTED_LOCATIONS_LIMIT", 0)
    /**
     * The only Long key, so it carries its own parse; toLong throws NumberFormatException for a
     * non-numeric value such as "5m" or one beyond Long's range.
     */
    @JvmField val RECENT_SEARCH_TIME_WINDOW: Setting<Long> = object : Setting<Long>("RECENT_SEARCH_TIME_WINDOW", 0L) {
        override fun parse(value: String): Long = value.toLong()
    }
    @JvmField val SERVICE_ALERT_DIGESTS: Setting<Int> = IntSetting("SERVICE_ALERT_DIGESTS", 0)
    @JvmField val TRAFFIC_ON_MAP_MAX_FREE_TRIES: Setting<Int> = IntSetting("TRAFFIC_ON_MAP_MAX_FREE_TRIES", 0)
    @JvmField val TRIP_NOTIFICATIONS_MAX_FREE_TRIES: Setting<Int> = IntSetting("TRIP_NOTIFICATIONS_MAX_FREE_TRIES", 0)
    @JvmField val TRIP_ON_MAP_MAX_FREE_TRIES: Setting<Int> = IntSetting("TRIP_ON_MAP_MAX_FREE_TRIES", 0)
    @JvmField val UNLOCK_DURATION_MINUTES: Setting<Int> = IntSetting("UNLOCK_DURATION_MINUTES", 0)
    @JvmField val VEHICLE_ON_MAP_MAX_FREE_TRIES: Setting<Int> = IntSetting("VEHICLE_ON_MAP_MAX_FREE_TRIES", 0)
    @JvmField val VERSION_CODE: Setting<Int> = IntSetting("VERSION_CODE", 0)
    @JvmField val VIEW_COST_OPTION: Setting<Int> = IntSetting("VIEW_COST_OPTION", 0)
    /**
     * The field's name differs from the property it reads, MOT_PROVIDER_NAME, as it also does for
     * externalAccountConfigKey and minimalVersion below.
     */
    @JvmField val MOT_PROVIDER_NAME_KEY = StringSetting("MOT_PROVIDER_NAME", "")
    @JvmField val PAYMENT_PROVIDER_ID = StringSetting("PAYMENT_PROVIDER_ID", "")
    @JvmField val PAYMENT_ACCOUNT_CONTEXT = StringSetting("PAYMENT_ACCOUNT_CONTEXT", "")
    @JvmField val PAYMENT_CONTEXT = StringSetting("PAYMENT_CONTEXT", "")
    @JvmField val SAFE_RIDE_PAYMENT_CONTEXT_ID = StringSetting("SAFE_RIDE_PAYMENT_CONTEXT_ID", "")
    @JvmField val WALLET_JOIN_PROMOTION_ID = StringSetting("WALLET_JOIN_PROMOTION_ID", "")
    /**
     * AppConfiguration passes this string to TripPlanAlgorithmType.valueOf, which throws
     * IllegalArgumentException for any name that is not exactly one of the enum's constants, a
     * case mismatch included.
     */
    @JvmField val TRIP_PLAN_ALGORITHM_TYPE = StringSetting("TRIP_PLAN_ALGORITHM_TYPE", "PREFERRED")
    @JvmField val externalAccountConfigKey = StringSetting("EXTERNAL_ACCOUNT_CONFIG", "")
    @JvmField val minimalVersion = StringSetting("MINIMAL_VERSION", "")
    @JvmField val HELP_CATEGORY_IDS = IntListSetting("HELP_CATEGORY_IDS", emptyList())
    @JvmField val WEBSHOP_ENABLED = BooleanSetting("WEBSHOP_ENABLED", false)
    /**
     * HOME_TABS and HOME_TABS_ORDER parse alike through homeTabs but read separate properties.
     */
    @JvmField val HOME_TABS: Setting<List<HomeTab>> = homeTabs("HOME_TABS")
    @JvmField val HOME_TABS_ORDER: Setting<List<HomeTab>> = homeTabs("HOME_TABS_ORDER")
    @JvmField val IS_COMPARE_ON_MAP_FEATURE_SUPPORTED = featureFlag("IS_COMPARE_ON_MAP_FEATURE_SUPPORTED")
    @JvmField val IS_SAFE_RIDE_FEATURE_SUPPORTED = featureFlag("IS_SAFE_RIDE_FEATURE_SUPPORTED")
    @JvmField val IS_TOM_FEATURE_SUPPORTED = featureFlag("IS_TOM_FEATURE_SUPPORTED")
    @JvmField val IS_TRAFFIC_ON_MAP_FEATURE_SUPPORTED = featureFlag("IS_TRAFFIC_ON_MAP_FEATURE_SUPPORTED")
    @JvmField val SAFE_RIDE_FEATURE_FLAG = featureFlag("SAFE_RIDE_FEATURE_FLAG")
    @JvmField val TRIP_NOTIFICATIONS_FEATURE_FLAG = featureFlag("TRIP_NOTIFICATIONS_FEATURE_FLAG")
    /** The premium package offered by default, by its type's name; none for an unknown name. */
    @JvmField val DEFAULT_FEATURE_TYPE: Setting<SubscriptionPackageType?> = object : Setting<SubscriptionPackageType?>("DEFAULT_FEATURE_TYPE", null) {
        // find compares against each constant's name exactly and case-sensitively, and its null on
        // a miss becomes the key's value.
        override fun parse(value: String) = SubscriptionPackageType.entries.find { it.name == value }
    }
    /** The dashboard's top-up entry, by its title; none for an empty value. */
    @JvmField val TOP_UP_SETTINGS: Setting<TopUpSettings?> = object : Setting<TopUpSettings?>("TOP_UP_SETTINGS", null) {
        // Only the empty string counts as none; a value made only of spaces still builds a
        // TopUpSettings.
        override fun parse(value: String) = if (value.isEmpty()) null else TopUpSettings(value)
    }
    /** The payment context of the account's additional passengers; none for an empty value. */
    @JvmField val ADDITIONAL_PASSENGERS: Setting<String?> = object : Setting<String?>("ADDITIONAL_PASSENGERS", null) {
        // ifEmpty maps only "" to null; any other string, blank ones included, passes through
        // unchanged.
        override fun parse(value: String) = value.ifEmpty { null }
    }
    /**
     * Both suggestion scores parse through score, with 0f as default.
     */
    @JvmField val FAVORITES_SUGGESTION_MIN_TRANSITION_SCORE = score("FAVORITES_SUGGESTION_MIN_TRANSITION_SCORE")
    @JvmField val HOME_SUGGESTION_MIN_TRANSITION_SCORE = score("HOME_SUGGESTION_MIN_TRANSITION_SCORE")
    /** The walking speed that walking times are worked out at, in metres a second. */
    @JvmField val DEFAULT_WALKING_SPEED_M_SEC: Setting<Float> = object : Setting<Float>("DEFAULT_WALKING_SPEED_M_SEC", 1.2f) {
        // toFloat accepts forms such as "1.5" or "2", giving 1.5f and 2.0f; a non-numeric value
        // throws NumberFormatException from parse.
        override fun parse(value: String) = value.toFloat()
    }

    /** The tabs named in a comma-separated list; unknown names are dropped. */
    private fun homeTabs(name: String): Setting<List<HomeTab>> =
        object : EnumSetting<HomeTab, HomeTab>(name, HomeTab.entries, emptyList()) {
            // toValue turns each matched constant into a list element; here the constant is the
            // element itself, so the key yields a list of HomeTab.
            override fun toValue(enum: HomeTab) = enum
        }

    /** A feature flag by its name; an unknown name is OFF. */
    private fun featureFlag(name: String): Setting<FeatureFlag> = object : Setting<FeatureFlag>(name, FeatureFlag.OFF) {
        // Unlike DEFAULT_FEATURE_TYPE, a miss here gives defaultValue, which is OFF, rather than
        // null, so these keys' type stays non-null.
        override fun parse(value: String) = FeatureFlag.entries.find { it.name == value } ?: defaultValue
    }

    /** A decimal score; a value that is no number throws NumberFormatException. */
    private fun score(name: String): Setting<Float> = object : Setting<Float>(name, 0f) {
        // Same parse as DEFAULT_WALKING_SPEED_M_SEC but with 0f as default; "0.75", for example,
        // gives 0.75f.
        override fun parse(value: String) = value.toFloat()
    }
}
