/*
 * Marks a tariff's SwissPass kind; it adds no members to PassMeta.
 */
package com.zalririx.sdk.api.domains.pass

interface SwissPassMeta : PassMeta
