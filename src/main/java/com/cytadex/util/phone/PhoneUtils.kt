package com.cytadex.util.phone

import android.content.Context
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import utils.LocaleUtils

/** Phone numbers through libphonenumber: the countries that it knows, parsing and formatting. */
object PhoneUtils {

    /** A country by its region code (ISO 3166) and its calling code. */
    class Country(@JvmField val regionCode: String, @JvmField val callingCode: Int)

    /** Every region that libphonenumber supports, in the order of their region codes. */
    @JvmStatic
    fun getCountries(context: Context): List<Country> {
        val util = PhoneNumberUtil.getInstance()
        return util.supportedRegions.sorted().map { Country(it, util.getCountryCodeForRegion(it)) }
    }

    /** The index in [getCountries] of the device's country, or 0 when it is not among them. */
    @JvmStatic
    fun getDefaultCountryIndex(context: Context): Int {
        val region = LocaleUtils.getLocale(context).country
        return getCountries(context).indexOfFirst { it.regionCode.equals(region, ignoreCase = true) }.coerceAtLeast(0)
    }

    /** The number read as dialled in the region, or null when it is no phone number. */
    @JvmStatic
    fun parsePhoneNumber(number: String, regionCode: String): Phonenumber.PhoneNumber? =
        try {
            PhoneNumberUtil.getInstance().parse(number, regionCode)
        } catch (e: NumberParseException) {
            null
        }

    /** The number in the given format, read as dialled in the device's country; as given when it can't be read. */
    @JvmStatic
    fun format(context: Context, number: String, format: PhoneNumberUtil.PhoneNumberFormat): String {
        val parsed = parsePhoneNumber(number, LocaleUtils.getLocale(context).country) ?: return number
        return PhoneNumberUtil.getInstance().format(parsed, format)
    }
}
