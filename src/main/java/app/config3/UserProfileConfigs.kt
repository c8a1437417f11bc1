/*
 * Declares user-profile configuration settings: a list of accessibility preference types mapped
 * from protocol enum values, two string settings, and a boolean flag derived from many properties
 * at once. AccessibilityPrefMapper converts each protocol value to an AccessibilityType through
 * toValue, and MicroMobilityFlag reads the whole raw properties map instead of a single key.
 */
package app.config3

import com.cytadex.data.accessibility.AccessibilityType
import com.cytadex.data.configuration.ConfigurationKey
import com.tranzmate.cytadex.protocol.conf.MVUserProfileAccessibilityPref
import configuration.EnumSetting
import configuration.StringSetting
import kotlin.enums.EnumEntries

object UserProfileConfigs {

    /**
     * The default is an empty list, so no accessibility preference type applies unless the
     * configuration lists some.
     */
    val AccessibilityPreferenceTypes =
        AccessibilityPrefMapper("USER_PROFILE_ACCESSIBILITY_PREFERENCE_TYPES", MVUserProfileAccessibilityPref.entries, emptyList())

    /**
     * No default value: stays empty until the configuration supplies a link.
     */
    val TrainAssistanceDeepLink = StringSetting("TRAIN_ASSISTANCE_DEEP_LINK", "")

    val ConnectDriverPaymentContext = StringSetting("CONNECT_DRIVER_PAYMENT_CONTEXT", "")

    /**
     * Defaults to false, which is also what read returns when none of its keys is set to "1".
     */
    val MicromobilityFlag = MicroMobilityFlag(false)

    class AccessibilityPrefMapper(
            name: String,
            prefValues: EnumEntries<MVUserProfileAccessibilityPref>,
            defaultValue: List<AccessibilityType>
    ) : EnumSetting<MVUserProfileAccessibilityPref, AccessibilityType?>(name, prefValues, defaultValue) {

        // Only four protocol values have an AccessibilityType counterpart; any other entry of
        // MVUserProfileAccessibilityPref falls through to else and maps to null, which is why the
        // value type is nullable.
        override fun toValue(item: MVUserProfileAccessibilityPref) = when (item) {
            MVUserProfileAccessibilityPref.TRIP_PLAN_ACCESSIBLE_ROUTES -> AccessibilityType.TRIP_PLAN_ACCESSIBILITY_ROUTES
            MVUserProfileAccessibilityPref.TRIP_PLAN_HIDE_MICRO_MOBILITY -> AccessibilityType.TRIP_PLAN_HIDE_MICRO_MOBILITY
            MVUserProfileAccessibilityPref.TRIP_PLAN_TRAIN_ASSISTANCE -> AccessibilityType.TRIP_PLAN_TRAIN_ASSISTANCE
            MVUserProfileAccessibilityPref.SERVICES_NOTIFY_DRIVER -> AccessibilityType.SERVICES_NOTIFY_DRIVER
            else -> null
        }

    }

    /** True as soon as any of the shared or personal mobility features is enabled ("1"). */
    class MicroMobilityFlag(defaultValue: Boolean) : ConfigurationKey<Boolean>(defaultValue) {
        /**
         * Checks the eleven keys in order and returns true at the first whose value is exactly
         * "1"; a missing key yields null, which never equals "1", so a map holding only
         * IS_CAR_SHARING_SUPPORT to "true" gives false.
         */
        override fun read(properties: Map<String, String>) = when {
            "1" == properties["IS_BIKE_SHARING_SUPPORT"] -> true
            "1" == properties["IS_BIKE_REPAIR_SUPPORT"] -> true
            "1" == properties["IS_DOCKLESS_BIKES_SUPPORTED"] -> true
            "1" == properties["IS_DOCKLESS_KICK_SCOOTERS_SUPPORTED"] -> true
            "1" == properties["IS_DOCKLESS_SCOOTERS_SUPPORTED"] -> true
            "1" == properties["IS_DOCKLESS_MOPED_SUPPORTED"] -> true
            "1" == properties["IS_DOCKLESS_CAR_SUPPORTED"] -> true
            "1" == properties["IS_CAR_SHARING_SUPPORT"] -> true
            "1" == properties["IS_PARKING_LOT_SUPPORTED"] -> true
            "1" == properties["IS_PRIVATE_BIKE_SUPPORTED"] -> true
            "1" == properties["IS_PERSONAL_CAR_SUPPORTED"] -> true
            else -> false
        }
    }

}
