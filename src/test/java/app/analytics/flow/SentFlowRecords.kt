package app.analytics.flow

import android.content.Context
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.feature.settings.SettingsScreens.awaitUntil
import java.io.DataInputStream
import java.io.File
import org.junit.Assert.fail

/** The flow records that the app's record sender has saved for the analytics stream (the Kinesis folder of its `aws` storage). */
object SentFlowRecords {

    /** Waits up to ten seconds for a saved record of [flowKey] and gives the keys of its events, in order. */
    fun awaitEventKeys(context: Context, flowKey: AnalyticsFlowKey): List<String> {
        var events: List<String>? = null
        if (!awaitUntil { events = records(context).firstOrNull { it.first().startsWith("flow\t${flowKey.name}\t") }
                ?.filter { it.startsWith("event\t") }?.map { it.split('\t')[1] }; events != null }) {
            fail("no ${flowKey.name} record in ${records(context).map { it.first() }}")
        }
        return events!!
    }

    private fun records(context: Context): List<List<String>> =
        File(context.filesDir, "aws/kinesis").listFiles().orEmpty().flatMap { file ->
            DataInputStream(file.inputStream()).use { input ->
                generateSequence { if (input.available() > 0) ByteArray(input.readInt()).also { input.readFully(it) } else null }
                    .map { String(it).lines().filter(String::isNotEmpty) }.toList()
            }
        }
}
