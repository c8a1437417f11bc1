package coreloader

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri

import app.image2.AnchoredDrawable
import app.image2.AnchoredStream
import app.image2.AnchoredUri

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.cytadex.core.model.image.ImageData
import com.cytadex.core.model.image.PersistentLocalImage
import com.cytadex.image.ImageCoders

import java.io.InputStream

/**
 * Loads a [PersistentLocalImage], a resource image stored by its name in the app's image table, as
 * the data [dataClass] names: the resource's [ImageData], or its Uri, stream or drawable with the
 * table's anchor (no class in the first commit; written from its caller, the map image Glide module).
 */
class PersistentLocalImageLoader<Data : Any>(private val context: Context, private val dataClass: Class<Data>) : ModelLoader<PersistentLocalImage, Data> {

    override fun buildLoadData(model: PersistentLocalImage, width: Int, height: Int, options: Options): ModelLoader.LoadData<Data> =
        ModelLoader.LoadData(ObjectKey(model), LocalDataFetcher(dataClass) {
            val resources = context.resources
            val resId = ImageCoders.getInstance().imageNames.getId(model.id)
            val anchor = ResourceData.anchor(resId)
            dataClass.cast(
                when (dataClass) {
                    AnchoredUri::class.java -> AnchoredUri(ResourceData.of(resources, resId, Uri::class.java), anchor)
                    AnchoredStream::class.java -> AnchoredStream(ResourceData.of(resources, resId, InputStream::class.java), anchor)
                    AnchoredDrawable::class.java -> AnchoredDrawable(ResourceData.of(resources, resId, Drawable::class.java), anchor)
                    else -> ResourceData.imageData(resources, resId, anchor)
                }
            )
        })

    override fun handles(model: PersistentLocalImage): Boolean = true

    class Factory<Data : Any>(private val context: Context, private val dataClass: Class<Data>) : ModelLoaderFactory<PersistentLocalImage, Data> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<PersistentLocalImage, Data> =
            PersistentLocalImageLoader(context, dataClass)

        override fun teardown() {}
    }
}
