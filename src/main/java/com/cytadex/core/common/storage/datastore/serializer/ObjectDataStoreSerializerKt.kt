/*
 * Builds an ObjectDataStoreSerializer that reads and writes with the same ObjectSerializer.
 */
package com.cytadex.core.common.storage.datastore.serializer

import serialization.ObjectSerializer

fun <T> ObjectSerializer<T>.createSerializer(): ObjectDataStoreSerializer<T> = ObjectDataStoreSerializer<T>(this, this)
