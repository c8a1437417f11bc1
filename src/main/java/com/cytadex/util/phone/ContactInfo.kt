/*
 * Holds the fields of one picked contact; every field is optional and defaults to null.
 */
package com.cytadex.util.phone

import java.util.Date

data class ContactInfo (
    val nickname: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val callingCode: Int? = null,
    val phoneNumber: String? = null,
    val dateOfBirth: Date? = null
)
