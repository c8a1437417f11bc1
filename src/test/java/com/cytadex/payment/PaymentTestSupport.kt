package com.cytadex.payment

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import c10.PaymentAccountManager
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart
import com.cytadex.extension.ActivityExtensions
import com.cytadex.payment.account.model.PaymentAccount
import com.sanjuan.redtulum.R
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import config.AppConfiguration
import java.net.InetSocketAddress
import org.apache.thrift.TBase
import org.apache.thrift.TDeserializer
import org.apache.thrift.TSerializer
import org.apache.thrift.protocol.TCompactProtocol
import org.robolectric.Shadows.shadowOf

/* The set-ups that the payment and ticketing tests share. */

/** Runs the main looper until [done] holds, at most [tries] rounds of 10 ms: the answers come on background threads. */
fun idleUntil(tries: Int = 1000, done: () -> Boolean) {
    for (i in 0 until tries) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
}

/** The payment account manager (one per process) holds the account `account-1`, loaded as [account] when given. */
fun holdAccount(account: PaymentAccount? = null) {
    val manager = PaymentAccountManager.getInstance()
    manager.preferences.edit().putString(PaymentAccountManager.accountIdPref.key, "account-1").commit()
    if (account != null) manager.account.set(account)
}

/** Drops the account that the manager holds, so that the next test starts without one. */
fun dropAccount() {
    val manager = PaymentAccountManager.getInstance()
    manager.preferences.edit().clear().commit()
    manager.account.set(null)
}

/** The app's configuration part holds [values]. */
fun configure(vararg values: Pair<String, String>) = configure(mapOf(*values))

fun configure(values: Map<String, String>) {
    ActivityExtensions.getAppDataManager(ApplicationProvider.getApplicationContext<Application>()).addPart("CONFIGURATION",
        object : AppDataPart<AppConfiguration>() {
            override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String) = AppConfiguration(values)
        })
}

/** Lays [list] out on a 1080 x 1920 screen, so that its rows are bound. */
fun layOut(list: View) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
}

/** A server at the app's server setting that answers each request through [answer] while [block] runs. */
fun <T> withAppServer(answer: (HttpExchange) -> Unit, block: () -> T): T {
    val host = Uri.parse(ApplicationProvider.getApplicationContext<Context>().getString(R.string.server_host))
    return withServer(HttpServer.create(InetSocketAddress(host.host, host.port), 0), answer) { block() }
}

/** A server on a free port that answers through [answer]; [block] gets a context whose secured app server setting points at it. */
fun <T> withSecuredServer(answer: (HttpExchange) -> Unit, block: (Context) -> T): T =
    withServer(HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0), answer) {
        block(ServerAt(ApplicationProvider.getApplicationContext(), "http://127.0.0.1:${it.address.port}/",
            R.string.server_path_app_server_secured_url))
    }

private fun <T> withServer(server: HttpServer, answer: (HttpExchange) -> Unit, block: (HttpServer) -> T): T {
    server.createContext("/") { answer(it) }
    server.start()
    try {
        return block(server)
    } finally {
        server.stop(0)
    }
}

/** The server settings [ids] pointed at the test's own server at [host]. */
internal class ServerAt(base: Context, private val host: String, private vararg val ids: Int) : ContextWrapper(base) {
    private val resources = object : Resources(base.assets, base.resources.displayMetrics, base.resources.configuration) {
        override fun getString(id: Int): String = if (id in ids) host else base.resources.getString(id)
    }
    override fun getResources(): Resources = resources
}

/** Reads the request's Thrift body into [into]. */
fun <T : TBase<*, *>> HttpExchange.readThrift(into: T): T {
    TDeserializer(TCompactProtocol.Factory()).deserialize(into, requestBody.readBytes())
    return into
}

/** Answers [reply] in Thrift with [status]. */
fun HttpExchange.replyThrift(reply: TBase<*, *>, status: Int = 200) {
    val bytes = TSerializer(TCompactProtocol.Factory()).serialize(reply)
    sendResponseHeaders(status, bytes.size.toLong())
    responseBody.use { it.write(bytes) }
}
