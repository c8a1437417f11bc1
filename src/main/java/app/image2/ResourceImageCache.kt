/*
 * Memoizes LocalImage decoding by image id in a 50-entry LruCache.
 */
package app.image2

import android.content.res.Resources
import android.util.LruCache

import com.cytadex.core.model.image.LocalImage

class ResourceImageCache(@JvmField val resources: Resources) {
    private val cache = LruCache<Int, PersistentResourceImageData>(50)

    fun getImageData(image: LocalImage): PersistentResourceImageData {
        cache.get(image.id)?.let { return it }

        // The second lookup under the lock stops two threads that both missed from decoding and
        // storing the same id twice.
        synchronized(cache) {
            cache[image.id]?.let { return it }
            val data = image.decode(resources)
            cache.put(image.id, data)
            return data
        }
    }
}
