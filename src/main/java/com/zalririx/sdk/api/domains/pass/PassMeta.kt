package com.zalririx.sdk.api.domains.pass

/**
 * What a kind of pass needs from the user, as a tariff lists it.
 */
interface PassMeta
