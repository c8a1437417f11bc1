/*
 * Marks a tariff's plain tariff pass kind; no members beyond PassMeta.
 */
package com.zalririx.sdk.api.domains.pass

interface TariffPassMeta : PassMeta
