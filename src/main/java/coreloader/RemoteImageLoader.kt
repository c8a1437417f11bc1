/*
 * Builds a server request url for a remote image and hands it to Glide's url-to-stream loader. It
 * wraps that loader's fetcher so that the downloaded bytes are decoded with Thrift's compact
 * protocol into an MVImage and then converted to ImageData. Cleanup and cancel pass straight to
 * the wrapped stream fetcher, which holds the network stream. The factory obtains that url loader
 * from Glide's multi-factory.
 */
package coreloader

import android.content.Context
import android.net.Uri

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.cytadex.core.model.image.ImageData
import com.cytadex.core.model.image.RemoteImage
import com.cytadex.image.ImageConverter
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.common.MVImage

import org.apache.thrift.TDeserializer
import org.apache.thrift.protocol.TCompactProtocol

import java.io.InputStream

/**
 * Loads a [RemoteImage] as [ImageData] from the app's server (no class in the first commit; written
 * from its caller, the map image Glide module): `GetImage` at the `server_host` setting, with the
 * image's id and its tags as the parameters, answers the image (`MVImage`, in the app's protocol),
 * fetched through Glide's url loader.
 */
class RemoteImageLoader(private val host: String, private val urlLoader: ModelLoader<GlideUrl, InputStream>) : ModelLoader<RemoteImage, ImageData> {

    override fun buildLoadData(model: RemoteImage, width: Int, height: Int, options: Options): ModelLoader.LoadData<ImageData>? {
        // GetImage is appended as a path segment after the host's own path, and the id goes in as
        // its decimal string.
        val url = Uri.parse(host).buildUpon().appendPath("GetImage").appendQueryParameter("imageId", model.data.id.toString())
        // Each tag adds another params parameter in order, so tags a and b give params=a&params=b;
        // null tags add none.
        model.tags?.forEach { url.appendQueryParameter("params", it) }
        // When the url loader builds no load data, this loader returns null as well and Glide
        // cannot load the model through it.
        val loadData = urlLoader.buildLoadData(GlideUrl(url.build().toString()), width, height, options) ?: return null
        // The cache key is the model itself, not the url, so equal models share one cache entry.
        return ModelLoader.LoadData(ObjectKey(model), ImageFetcher(loadData.fetcher))
    }

    override fun handles(model: RemoteImage): Boolean = true

    private class ImageFetcher(private val streamFetcher: DataFetcher<InputStream>) : DataFetcher<ImageData> {

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in ImageData>) {
            streamFetcher.loadData(priority, object : DataFetcher.DataCallback<InputStream> {
                override fun onDataReady(data: InputStream?) {
                    val image = MVImage()
                    try {
                        // The whole stream is read into memory before decoding; a null stream
                        // fails the load here through the !! exception.
                        TDeserializer(TCompactProtocol.Factory()).deserialize(image, data!!.readBytes())
                    } catch (e: Exception) {
                        callback.onLoadFailed(e)
                        return
                    }
                    callback.onDataReady(ImageConverter.toImageData(image))
                }

                override fun onLoadFailed(e: Exception) = callback.onLoadFailed(e)
            })
        }

        override fun cleanup() = streamFetcher.cleanup()

        override fun cancel() = streamFetcher.cancel()

        override fun getDataClass(): Class<ImageData> = ImageData::class.java

        override fun getDataSource(): DataSource = DataSource.REMOTE
    }

    class Factory(private val context: Context) : ModelLoaderFactory<RemoteImage, ImageData> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<RemoteImage, ImageData> =
            RemoteImageLoader(context.getString(R.string.server_host), multiFactory.build(GlideUrl::class.java, InputStream::class.java))

        override fun teardown() {}
    }
}
