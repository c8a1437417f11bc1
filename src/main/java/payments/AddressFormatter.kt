package payments

import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateAddressData

/** An address answer as one line: street and number, then the city. */
object AddressFormatter {
    @JvmStatic
    fun format(address: ProfileCertificateAddressData): String =
        listOfNotNull(
            listOfNotNull(address.streetIdentifier?.name, address.additionalInfo).joinToString(" ").ifEmpty { null },
            address.cityIdentifier.name,
        ).joinToString(", ")
}
