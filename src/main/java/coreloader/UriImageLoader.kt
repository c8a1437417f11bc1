package coreloader

import android.net.Uri

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.cytadex.core.model.image.UriImage

import java.io.InputStream

/**
 * Loads a [UriImage] as the stream of its Uri, through Glide's own Uri loaders (web, content, file and
 * `android.resource` Uris) (no class in the first commit; written from its caller, the map image Glide
 * module). An image without a Uri has nothing to load.
 */
class UriImageLoader(private val uriLoader: ModelLoader<Uri, InputStream>) : ModelLoader<UriImage, InputStream> {

    override fun buildLoadData(model: UriImage, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? =
        uriLoader.buildLoadData(model.uri!!, width, height, options)

    override fun handles(model: UriImage): Boolean = model.uri?.let(uriLoader::handles) ?: false

    class Factory : ModelLoaderFactory<UriImage, InputStream> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<UriImage, InputStream> =
            UriImageLoader(multiFactory.build(Uri::class.java, InputStream::class.java))

        override fun teardown() {}
    }
}
