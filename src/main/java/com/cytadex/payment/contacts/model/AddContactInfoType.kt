/*
 * Enumerates contact fields that add-contact settings store and parcel by constant name.
 */
package com.cytadex.payment.contacts.model

enum class AddContactInfoType {
	NICKNAME,
	FIRST_NAME,
	LAST_NAME,
	PHONE,
	DATE_OF_BIRTH
}
