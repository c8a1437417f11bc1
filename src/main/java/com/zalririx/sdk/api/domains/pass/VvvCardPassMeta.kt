/*
 * Marks the VvvCard pass kind a tariff accepts; no members beyond PassMeta.
 */
package com.zalririx.sdk.api.domains.pass

interface VvvCardPassMeta : PassMeta
