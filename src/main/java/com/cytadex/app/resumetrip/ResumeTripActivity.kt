/*
 * Handles a tap on a resume-trip notification. It records a push-clicked analytics event with the
 * alarm id and topic, then launches the wrapped target screen with a home screen beneath it. It
 * closes itself at once with no transition, whether or not a target was supplied.
 */
package com.cytadex.app.resumetrip

import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.app.util.HomeIntents
import com.cytadex.commons.extension.getParcelableExtraCompat
import com.cytadex.extension.analyticsRecorder

/**
 * A helper activity to add analytics to the push notification before opening the targetIntent
 */
class ResumeTripActivity : AppCompatActivity() {
    companion object {
        /**
         * Passed as both the enter and the exit animation resource; 0 means no animation.
         */
        const val noAnimation = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra is sent to analytics as the literal text "null", so the attribute is
        // never dropped.
        val alarmId = intent.getStringExtra("alarmId") ?: "null"
        val type = intent.getStringExtra("type") ?: "null"
        val targetIntent = intent.getParcelableExtraCompat("targetIntent", Intent::class.java)

        if (targetIntent != null) {
            analyticsRecorder.sendEvents(
                this,
                AnalyticsFlowKey.PUSH_CLIENT,
                true,
                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.PUSH_CLICKED)
                    .addAttribute(AnalyticsAttributeKey.PUSH_ID, alarmId)
                    .addAttribute(AnalyticsAttributeKey.PUSH_TOPIC, type)
                    .build()
            )

            // The home intent goes first in the stack, so pressing Back from the target lands on
            // home instead of leaving the app.
            TaskStackBuilder.create(this)
                .addNextIntent(HomeIntents.createHomeIntent(this))
                .addNextIntent(targetIntent)
                .startActivities()
        }

        // This runs in every case, including when targetIntent is absent, so this invisible
        // activity never stays on screen.
        finish()
        overridePendingTransition(noAnimation, noAnimation)
    }
}
