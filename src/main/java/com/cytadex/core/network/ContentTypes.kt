/*
 * Defines the content types that choose a Thrift protocol, plus a Thrift-instance check.
 */
package com.cytadex.core.network

import io.ktor.http.ContentType
import org.apache.thrift.TBase

fun Any?.isTBase(): Boolean = TBase::class.isInstance(this)

val octetStream = ContentType("application", "octet")
val anyType = ContentType.Any
val defaultType = octetStream
