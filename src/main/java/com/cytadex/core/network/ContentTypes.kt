package com.cytadex.core.network

import e90.c_2
import org.apache.thrift.TBase

/**
 * Returns true for any Thrift TBase instance and false for null.
 */
fun Any?.isTBase(): Boolean = TBase::class.isInstance(this)

val octetStream = c_2("application", "octet")
val anyType = c_2.a_2.a
val defaultType = octetStream
