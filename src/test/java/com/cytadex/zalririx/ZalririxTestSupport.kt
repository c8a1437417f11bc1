package com.cytadex.zalririx

import android.os.Looper
import androidx.fragment.app.Fragment
import com.cytadex.app.CytadexAppActivity
import com.cytadex.ticketing.zalririx.ZalririxTicketingManager
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import utils.SingletonHolder

/* The set-ups that the check-in tests share. */

/** The check-in managers are the application's, one per process: the test's application gets new ones. */
fun newZalririxManagers() {
    listOf(ZalririxManager, ZalririxTicketingManager).forEach {
        SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(it, null)
    }
}

/** Runs the main looper 100 ms at a time until [condition] holds, at most 200 rounds, and checks that it does. */
fun waitFor(condition: () -> Boolean) {
    for (i in 0 until 200) {
        if (condition()) return
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
    assertTrue(condition())
}

/** An app screen that shows a check-in fragment. */
class ZalririxTestHost : CytadexAppActivity()

/** Shows [fragment] in a new host screen. */
fun showInHost(fragment: Fragment): ZalririxTestHost {
    val host = Robolectric.buildActivity(ZalririxTestHost::class.java).setup().get()
    host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return host
}
