/*
 * Reports one flow record through KinesisAnalyticsReporter. It checks that KinesisManager saves
 * the record under the "kinesis" directory of the "aws" storage, in a file named
 * QA-AnonymousStream. The write happens later on the manager's scope, so the test polls until the
 * file has content. The saved record is read back as a four-byte length followed by that many
 * bytes of tab-separated text.
 */
package com.cytadex.core.aws.kinesis

import analytics.AnalyticsEvent
import analytics.FlowRecord
import analytics.KinesisAnalyticsReporter
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.amazonaws.auth.AWSCredentials
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.auth.AnonymousAWSCredentials
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey
import java.io.DataInputStream
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import storage.AppStorage

@RunWith(AndroidJUnit4::class)
class KinesisManagerTest {

    @Test
    fun aReportedRecordIsSavedUnderTheAnalyticsStreamOfTheConfigsEnvironment() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val storage = AppStorage(context, "aws")
        val scope = CoroutineScope(SupervisorJob())
        val config = KinesisConfig("1", "role", "QA", null, "no_user:1", isAnonymous = true)
        // Only the saved file is checked, so the credentials need no keys.
        val credentials = object : AWSCredentialsProvider {
            override fun getCredentials(): AWSCredentials = AnonymousAWSCredentials()
            override fun refresh() = Unit
        }
        val manager = KinesisManager(context, storage, scope, Dispatchers.Default, Dispatchers.IO, credentials,
            object : KinesisConfigProvider {
                override fun observeConfig() = flowOf(config)
            })
        val record = FlowRecord(context, AnalyticsFlowKey.APP)
        record.addEvent(AnalyticsEvent(AnalyticsEventKey.RESPONSE))

        KinesisAnalyticsReporter(manager).report(record, false)

        val file = File(storage["kinesis"], "QA-AnonymousStream")
        val saved = runBlocking {
            // Polls every 20 ms, and the timeout fails the test instead of letting it hang.
            withTimeout(10_000) { while (file.length() == 0L) delay(20) }
            DataInputStream(file.inputStream()).use { input -> ByteArray(input.readInt()).also { input.readFully(it) } }
        }
        scope.cancel()
        // The text is a flow line with its key and start time, then one line per event.
        assertEquals("flow\tAPP\t${record.startTime}\nevent\tRESPONSE\n", String(saved))
    }
}
