/*
 * A singleton with no fields: a "swissPass" discriminator decodes to this one SwissPassMeta
 * instance.
 */
package com.zalririx.sdk.internal.domains.passmeta

import com.zalririx.sdk.api.domains.pass.SwissPassMeta
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("swissPass")
internal object SwissPassMetaRest : SwissPassMeta
