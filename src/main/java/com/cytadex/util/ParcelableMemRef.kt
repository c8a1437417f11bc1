package com.cytadex.util

import android.os.Parcel
import android.os.Parcelable
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Hands an object that is not parcelled to another screen of the same process: the parcel
 * carries a key to the object. The object is held weakly while parcelled, so a reference read
 * after the sender let it go is empty and [get] gives null.
 */
class ParcelableMemRef<T>(private val value: T?) : Parcelable {

    fun get(): T? = value

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        refs.values.removeIf { it.get() == null }
        val key = nextKey.incrementAndGet()
        if (value != null) refs[key] = WeakReference(value)
        dest.writeLong(key)
    }

    companion object {
        private val nextKey = AtomicLong()
        private val refs = ConcurrentHashMap<Long, WeakReference<Any>>()

        @JvmField
        val CREATOR = object : Parcelable.Creator<ParcelableMemRef<*>> {
            override fun createFromParcel(source: Parcel): ParcelableMemRef<*> = ParcelableMemRef(refs[source.readLong()]?.get())

            override fun newArray(size: Int): Array<ParcelableMemRef<*>?> = arrayOfNulls(size)
        }
    }
}
