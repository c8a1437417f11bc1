package com.cytadex.app.linedetail

import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.linedetail.ui.LineDetailActivity
import com.cytadex.network.model.ServerId
import com.cytadex.payment.configure
import com.sanjuan.redtulum.R
import java.io.File
import java.util.concurrent.Executors
import org.robolectric.Robolectric
import server.AppServer

/* The set-ups that the line screen tests share. */

/**
 * Starts the stub server with the device in the metro and the metro's configuration, which comes from the servers: here one
 * that sets no entity pages, with [properties]; loads the metro from it. The caller closes the server.
 */
@JvmOverloads
fun serveTheMetro(app: CytadexAppApplication, properties: Map<String, String> = emptyMap()): AppServer {
    TestDevice.dropLocationHelper()
    TestDevice.locateInMetro(app)
    configure(mapOf("GTFS_CONFIG_CDN_ENTITIES_PAGE_SIZE" to "-1", "GTFS_CONFIG_CDN_ENTITIES_MAX_PARALLELISM" to "-1") + properties)
    val server = AppServer.start(app.getString(R.string.server_host), File("stubs/server/data"))
    Executors.newSingleThreadExecutor().submit { app.appDataManager.getPart<Any>("METRO_CONTEXT") }.get()
    return server
}

/** Opens the line screen on the stub data's line 312 of group 31, which serves Miramar, Condado, Santurce and Hato Rey in that order. */
fun openLine312(app: CytadexAppApplication): LineDetailActivity = Robolectric.buildActivity(LineDetailActivity::class.java,
    LineDetailActivity.createIntent(app, ServerId(31), ServerId(312), null, null)).setup().get()
