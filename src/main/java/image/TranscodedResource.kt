package image

import com.bumptech.glide.load.engine.Resource

/**
 * A resource seen as another type: [get] maps the value of [resource] with [transform]; its size
 * and recycling are those of [resource].
 */
class TranscodedResource<F : Any, T : Any>(
    private val resource: Resource<F>,
    private val resourceClass: Class<T>,
    private val transform: (F) -> T
) : Resource<T> {
    override fun getResourceClass(): Class<T> = resourceClass

    override fun get(): T = transform(resource.get())

    override fun getSize(): Int = resource.size

    override fun recycle() = resource.recycle()
}
