/*
 * A singleton with no fields, chosen when the discriminator is "vvvCard", implementing
 * VvvCardPassMeta.
 */
package com.zalririx.sdk.internal.domains.passmeta

import com.zalririx.sdk.api.domains.pass.VvvCardPassMeta
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("vvvCard")
internal object VvvCardPassMetaRest : VvvCardPassMeta
