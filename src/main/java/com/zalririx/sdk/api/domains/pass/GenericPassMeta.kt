/*
 * A generic pass kind by id and name, with the classes it offers and whether validTo applies.
 */
package com.zalririx.sdk.api.domains.pass

interface GenericPassMeta : PassMeta {
    fun id(): String
    fun displayName(): String
    fun hasFirstClass(): Boolean
    fun hasSecondClass(): Boolean
    fun hasValidTo(): Boolean
}
