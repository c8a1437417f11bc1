package coreloader

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher

import app.image2.AnchoredData

import java.io.Closeable

/**
 * Fetches data that the app holds itself (its resources, its images): [produce] makes it on the load,
 * a failure fails the load, and a stream it opened is closed on cleanup.
 */
class LocalDataFetcher<T : Any>(private val dataClass: Class<T>, private val produce: () -> T) : DataFetcher<T> {

    private var data: T? = null

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in T>) {
        val result = try {
            produce()
        } catch (e: Exception) {
            callback.onLoadFailed(e)
            return
        }
        data = result
        callback.onDataReady(result)
    }

    override fun cleanup() {
        val result = data
        (result as? Closeable ?: (result as? AnchoredData<*>)?.data as? Closeable)?.close()
    }

    override fun cancel() {}

    override fun getDataClass(): Class<T> = dataClass

    override fun getDataSource(): DataSource = DataSource.LOCAL
}
