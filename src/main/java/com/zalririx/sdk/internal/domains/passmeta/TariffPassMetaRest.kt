/*
 * A singleton with no fields that the "tariff" discriminator decodes to, implementing
 * TariffPassMeta.
 */
package com.zalririx.sdk.internal.domains.passmeta

import com.zalririx.sdk.api.domains.pass.TariffPassMeta
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("tariff")
internal object TariffPassMetaRest : TariffPassMeta
