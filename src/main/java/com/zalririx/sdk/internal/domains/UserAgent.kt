/*
 * Builds a user-agent string from the app name, the package's version name and version code, the
 * OS release and the device maker and model. It scrubs the app name, version and device parts
 * before inserting them, and instances come only from the of factory.
 */
package com.zalririx.sdk.internal.domains

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

internal class UserAgent private constructor(
    val value: String,
    val appName: String
    ) {
    companion object {
        fun of(context: Context, appName: String): UserAgent {

            /*
             * Example user agent:
             * MyApp/1.2.3 (os=android/10.0;dev=Google Pixel;build=444) ZalririxSDK/32.0.1 (build=1)
             */

            var appVersion: String = "0.0.0"
            val packageManager: PackageManager = context.packageManager

            // Scrubbed once, then used both in the string and as appName.
            val scrubbedAppName = UserAgentProductScrubber.scrub(appName)

            try {
                val versionName: String? = packageManager.getPackageInfo(
                    context.packageName,
                    0
                ).versionName
                if (versionName != null) {
                    appVersion = UserAgentProductScrubber.scrub(versionName)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // A missing package, like a null versionName, leaves the version at 0.0.0.
                e.printStackTrace()
            }

            // Drops a repeated maker: maker Google with model Google Pixel gives Google Pixel, not
            // Google Google Pixel.
            val deviceInfo: String = UserAgentCommentScrubber.scrub(
                android.os.Build.MANUFACTURER.let { manufacturer ->
                    android.os.Build.MODEL.let { model ->
                        if (model != null && model.startsWith(manufacturer)) model else "$manufacturer $model"
                    }
                }
            )

            // Looks the package up again for the build number, falling back to 0 when it is not
            // found.
            val appBuild: String = try {
                packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                "0"
            }

            // The SDK name and versions are fixed literals; only the app and comment fields vary.
            val value: String = "$scrubbedAppName/$appVersion (os=android/${Build.VERSION.RELEASE};dev=$deviceInfo;build=$appBuild) ZalririxSDK/32.0.1 (build=1)"

            return UserAgent(value, scrubbedAppName)
        }
    }
}
