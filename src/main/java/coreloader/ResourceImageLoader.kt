package coreloader

import android.content.res.Resources

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.cytadex.core.model.image.ResourceImage

/**
 * Loads a [ResourceImage] as its resource's Uri, stream or drawable, whichever [dataClass] names (no
 * class in the first commit; written from its caller, the map image Glide module).
 */
class ResourceImageLoader<Data : Any>(private val resources: Resources, private val dataClass: Class<Data>) : ModelLoader<ResourceImage, Data> {

    override fun buildLoadData(model: ResourceImage, width: Int, height: Int, options: Options): ModelLoader.LoadData<Data> =
        ModelLoader.LoadData(ObjectKey(model), LocalDataFetcher(dataClass) { ResourceData.of(resources, model.resId, dataClass) })

    override fun handles(model: ResourceImage): Boolean = true

    class Factory<Data : Any>(private val resources: Resources, private val dataClass: Class<Data>) : ModelLoaderFactory<ResourceImage, Data> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ResourceImage, Data> = ResourceImageLoader(resources, dataClass)

        override fun teardown() {}
    }
}
