package coreloader

import android.content.Context

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.cytadex.core.model.image.ImageData
import com.cytadex.core.model.image.ResourceImage

/**
 * Loads a [ResourceImage] as the [ImageData] of its resource, with the anchor that the app's image
 * table gives it (no class in the first commit; written from its caller, the map image Glide module).
 */
class ResourceImageDataLoader(private val context: Context) : ModelLoader<ResourceImage, ImageData> {

    override fun buildLoadData(model: ResourceImage, width: Int, height: Int, options: Options): ModelLoader.LoadData<ImageData> =
        ModelLoader.LoadData(ObjectKey(model), LocalDataFetcher(ImageData::class.java) {
            ResourceData.imageData(context.resources, model.resId, ResourceData.anchor(model.resId))
        })

    override fun handles(model: ResourceImage): Boolean = true

    class Factory(private val context: Context) : ModelLoaderFactory<ResourceImage, ImageData> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ResourceImage, ImageData> = ResourceImageDataLoader(context)

        override fun teardown() {}
    }
}
