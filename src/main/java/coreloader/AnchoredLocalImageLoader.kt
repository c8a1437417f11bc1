package coreloader

import app.image2.ResourceImageCache

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.cytadex.core.model.image.Anchor
import com.cytadex.core.model.image.LocalImage

/**
 * Loads a [LocalImage] as its resource's data of [dataClass] (Uri, stream or drawable) paired by
 * [anchored] with the anchor of the image's definition (no class in the first commit; written from its
 * caller, the map image Glide module).
 */
class AnchoredLocalImageLoader<Data : Any, AnchoredData : Any>(
    private val resolver: ResourceImageCache,
    private val dataClass: Class<Data>,
    private val anchoredClass: Class<AnchoredData>,
    private val anchored: (Data, Anchor?) -> AnchoredData
) : ModelLoader<LocalImage, AnchoredData> {

    override fun buildLoadData(model: LocalImage, width: Int, height: Int, options: Options): ModelLoader.LoadData<AnchoredData> =
        ModelLoader.LoadData(ObjectKey(model), LocalDataFetcher(anchoredClass) {
            val definition = resolver.getImageData(model)
            anchored(ResourceData.of(resolver.resources, definition.value, dataClass), definition.anchor)
        })

    override fun handles(model: LocalImage): Boolean = true

    class Factory<Data : Any, AnchoredData : Any>(
        private val resolver: ResourceImageCache,
        private val dataClass: Class<Data>,
        private val anchoredClass: Class<AnchoredData>,
        private val anchored: (Data, Anchor?) -> AnchoredData
    ) : ModelLoaderFactory<LocalImage, AnchoredData> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<LocalImage, AnchoredData> =
            AnchoredLocalImageLoader(resolver, dataClass, anchoredClass, anchored)

        override fun teardown() {}
    }
}
