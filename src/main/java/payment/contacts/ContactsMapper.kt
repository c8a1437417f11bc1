/*
 * Converts a protocol contacts message into the app's ContactList, and is shared by the add, get
 * and remove handlers. Each protocol contact becomes a PaymentAccountContact carrying its id, its
 * six personal-info fields copied in order, and its status mapped by name. When the add-contact
 * properties are present, they become PaymentAccountAddContactSettings; when they are absent, that
 * argument is null.
 */
package payment.contacts

import app.focus.ContactList
import app.focus.ContactPersonalInfo
import app.focus.PaymentAccountContact
import com.cytadex.payment.contacts.model.AddContactInfoType
import com.cytadex.payment.contacts.model.PaymentAccountAddContactSettings
import com.cytadex.payment.contacts.model.PaymentAccountContactStatus
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.AddContactPersonalInfoType
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountContactStatus
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountContacts
import java.util.EnumSet

internal object ContactsMapper {
    fun toSnapshot(contacts: MVPaymentAccountContacts): ContactList {
        // mapTo fills a new ArrayList in source order, so an empty protocol list yields a
        // ContactList with no contacts.
        return ContactList(contacts.getContacts().mapTo(ArrayList()) { contact ->
            PaymentAccountContact(
                contact.getId(),
                ContactPersonalInfo(
                    contact.getPersonalInfo().getNickname(),
                    contact.getPersonalInfo().getFirstName(),
                    contact.getPersonalInfo().getLastName(),
                    contact.getPersonalInfo().getCallingCode(),
                    contact.getPersonalInfo().getPhoneNumber(),
                    contact.getPersonalInfo().getDateOfBirth()
                ),
                status = when (contact.getStatus()) {
                    // The when has no else branch, so it must name every
                    // MVPaymentAccountContactStatus constant; adding a protocol status breaks
                    // compilation until a branch is added here.
                    MVPaymentAccountContactStatus.ACTIVE ->
                        PaymentAccountContactStatus.ACTIVE
                    MVPaymentAccountContactStatus.PENDING ->
                        PaymentAccountContactStatus.PENDING
                    MVPaymentAccountContactStatus.DENIED ->
                        PaymentAccountContactStatus.DENIED
                }
            )
        }, contacts.addContactProperties?.let {
            // The first argument keeps the personal-info types from the properties in their
            // original order, converting each protocol type to the app enum constant of the same
            // name.
            PaymentAccountAddContactSettings(
                it.getPersonalInfoType().mapTo(ArrayList()) { type ->
                    when (type) {
                        AddContactPersonalInfoType.NICKNAME ->
                            AddContactInfoType.NICKNAME
                        AddContactPersonalInfoType.FIRST_NAME ->
                            AddContactInfoType.FIRST_NAME
                        AddContactPersonalInfoType.LAST_NAME ->
                            AddContactInfoType.LAST_NAME
                        AddContactPersonalInfoType.PHONE ->
                            AddContactInfoType.PHONE
                        AddContactPersonalInfoType.DATE_OF_BIRTH ->
                            AddContactInfoType.DATE_OF_BIRTH
                    }
                },
                EnumSet.complementOf(EnumSet.noneOf(AddContactInfoType::class.java).apply {
                    // The optional types go into an initially empty EnumSet, where duplicates
                    // collapse, and complementOf returns every AddContactInfoType constant not
                    // listed. For example, with optional types NICKNAME and DATE_OF_BIRTH, the set
                    // holds FIRST_NAME, LAST_NAME and PHONE, plus any further constants the enum
                    // has.
                    addAll(it.getOptionalInfoType().map { type ->
                        when (type) {
                            AddContactPersonalInfoType.NICKNAME ->
                                AddContactInfoType.NICKNAME
                            AddContactPersonalInfoType.FIRST_NAME ->
                                AddContactInfoType.FIRST_NAME
                            AddContactPersonalInfoType.LAST_NAME ->
                                AddContactInfoType.LAST_NAME
                            AddContactPersonalInfoType.PHONE ->
                                AddContactInfoType.PHONE
                            AddContactPersonalInfoType.DATE_OF_BIRTH ->
                                AddContactInfoType.DATE_OF_BIRTH
                        }
                    })
                })
            )
        })
    }
}
