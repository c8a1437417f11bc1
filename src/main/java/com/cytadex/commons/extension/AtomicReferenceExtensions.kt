package com.cytadex.commons.extension

import java.util.concurrent.atomic.AtomicReference

/**
 * The held value, or the one [create] makes, stored when the reference is still empty; when two
 * callers race, both get the value stored first.
 */
inline fun <T : Any> AtomicReference<T?>.getOrCreate(create: () -> T): T {
    get()?.let { return it }
    val created = create()
    return if (compareAndSet(null, created)) created else get() ?: created
}
