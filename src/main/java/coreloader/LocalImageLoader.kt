package coreloader

import android.content.Context

import app.image2.ResourceImageCache

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.cytadex.core.model.image.ImageData
import com.cytadex.core.model.image.LocalImage

/**
 * Loads a [LocalImage] as [ImageData]: the resolver reads the image's definition (its resource and
 * anchor), and the resource's bytes are the data (no class in the first commit; written from its
 * caller, the map image Glide module).
 */
class LocalImageLoader(private val context: Context, private val resolver: ResourceImageCache) : ModelLoader<LocalImage, ImageData> {

    override fun buildLoadData(model: LocalImage, width: Int, height: Int, options: Options): ModelLoader.LoadData<ImageData> =
        ModelLoader.LoadData(ObjectKey(model), LocalDataFetcher(ImageData::class.java) {
            val definition = resolver.getImageData(model)
            ResourceData.imageData(context.resources, definition.value, definition.anchor)
        })

    override fun handles(model: LocalImage): Boolean = true

    class Factory(private val context: Context, private val resolver: ResourceImageCache) : ModelLoaderFactory<LocalImage, ImageData> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<LocalImage, ImageData> = LocalImageLoader(context, resolver)

        override fun teardown() {}
    }
}
