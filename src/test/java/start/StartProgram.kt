package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.AppServer

/**
 * The program's start under Robolectric (not a test: surefire runs it only when named, see the
 * README). Robolectric creates the manifest's Application and runs its onCreate; this then starts
 * the launcher activity, or -Dstart.activity with -Dstart.extras=key=value,..., brings it to
 * RESUMED, runs the main looper ten seconds for its loads and saves its window as a PNG to
 * -Dstart.png. The stand-in for the app's servers runs meanwhile at the server_host setting, and
 * the device is in its metro, where the app user is created.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 18.40
            longitude = -66.03
            time = System.currentTimeMillis()
        })
        val server = AppServer.start(app.getString(com.sanjuan.redtulum.R.string.server_host), File("stubs/server/data"))
        val intent = System.getProperty("start.activity")?.takeIf { it.isNotEmpty() }
            ?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        System.getProperty("start.extras")?.split(',')?.filter { '=' in it }?.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        // The screen's loads answer on background threads: the main looper runs ten seconds for them to come in.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File(System.getProperty("start.png") ?: "target/start.png").absoluteFile
        png.parentFile?.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${app.javaClass.name} started ${activityClass.name}; screen saved to $png")
        server.close()
    }
}
