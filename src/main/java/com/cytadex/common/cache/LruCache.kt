package com.cytadex.common.cache

/** Keeps at most [maxSize] values by key, dropping the least recently used one first. */
class LruCache<K : Any, V : Any>(maxSize: Int) {

    val cache = androidx.collection.LruCache<K, V>(maxSize)

    fun put(key: K, value: V) {
        cache.put(key, value)
    }
}
