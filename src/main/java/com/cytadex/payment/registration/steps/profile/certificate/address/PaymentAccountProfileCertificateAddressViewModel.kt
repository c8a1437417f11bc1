package com.cytadex.payment.registration.steps.profile.certificate.address

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateAddressData
import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateAddressScreenInfo
import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateCityIdentifier
import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateStreetIdentifier
import com.sanjuan.redtulum.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * The certificate address form: loads the eligible cities and their streets from the screen's
 * file (a JSON array of cities, each with its `id`, `name` and `streets`, each street with its `id`
 * and `name`), offers them as the fields' choices and builds the address answer from the fields.
 */
class PaymentAccountProfileCertificateAddressViewModel(application: Application, private val handle: SavedStateHandle) :
    AndroidViewModel(application) {

    /** Keeps values in the view model's saved state. */
    class SavedState(private val handle: SavedStateHandle) {
        fun save(value: Any?, key: String) {
            handle[key] = value
        }
    }

    class EligibleCity(val city: ProfileCertificateCityIdentifier, val streets: List<ProfileCertificateStreetIdentifier>)

    /** One field as shown: its text, its error and its choices (none when null). */
    data class AddressFieldState(val text: String, val error: CharSequence?, val options: List<String>?)

    sealed interface UiState {
        object Loading : UiState
        object Error : UiState
        data class Content(
            val city: AddressFieldState,
            val street: AddressFieldState,
            val number: AddressFieldState,
            val submitEnabled: Boolean,
        ) : UiState
    }

    val savedState = SavedState(handle)

    private val state = MutableStateFlow<UiState>(UiState.Loading)
    val uiState: StateFlow<UiState> = state

    private var cities: List<EligibleCity> = emptyList()

    private val screenInfo: ProfileCertificateAddressScreenInfo
        get() = checkNotNull(handle["screenInfo"])

    /** Loads the eligible addresses from [filePath] and shows the screen's address in the fields. */
    fun fetchEligibleAddresses(filePath: String) {
        state.value = UiState.Loading
        viewModelScope.launch {
            val loaded = withContext(Dispatchers.IO) { runCatching { readCities(File(filePath).readText()) } }
            loaded.onSuccess {
                cities = it
                val address = screenInfo.defaultAddressData
                show(address?.cityIdentifier?.name.orEmpty(), address?.streetIdentifier?.name.orEmpty(), address?.additionalInfo.orEmpty())
            }.onFailure { state.value = UiState.Error }
        }
    }

    /** Shows the fields' texts again, with the streets of the city they name. */
    fun updateAddress(city: String, street: String, number: String) = show(city, street, number)

    /**
     * The address answer for the fields' texts, or null, with the field's error shown, when the
     * city or a given street is not one of the eligible ones. The number is optional.
     */
    fun createAddressData(city: String, street: String, number: String): ProfileCertificateAddressData? {
        val eligibleCity = findCity(city)
        if (eligibleCity == null) {
            show(city, street, number, cityError = getApplication<Application>().getString(R.string.payment_certificate_address_city_error))
            return null
        }
        val eligibleStreet = eligibleCity.streets.firstOrNull { it.name.equals(street, ignoreCase = true) }
        if (street.isNotEmpty() && eligibleStreet == null) {
            show(city, street, number, streetError = getApplication<Application>().getString(R.string.payment_certificate_address_street_error))
            return null
        }
        return ProfileCertificateAddressData(screenInfo.certificationId, eligibleCity.city, eligibleStreet, number.ifEmpty { null })
    }

    private fun findCity(name: String) = cities.firstOrNull { it.city.name.equals(name, ignoreCase = true) }

    private fun show(city: String, street: String, number: String, cityError: String? = null, streetError: String? = null) {
        val eligibleCity = findCity(city)
        state.value = UiState.Content(
            AddressFieldState(city, cityError, cities.mapNotNull { it.city.name }),
            AddressFieldState(street, streetError, eligibleCity?.streets?.mapNotNull { it.name }),
            AddressFieldState(number, null, null),
            submitEnabled = eligibleCity != null,
        )
    }

    private fun readCities(json: String): List<EligibleCity> {
        val array = JSONArray(json)
        return (0 until array.length()).map { i ->
            val city = array.getJSONObject(i)
            val streets = city.optJSONArray("streets") ?: JSONArray()
            EligibleCity(
                ProfileCertificateCityIdentifier(city.getInt("id"), city.getString("name")),
                (0 until streets.length()).map { j ->
                    val street = streets.getJSONObject(j)
                    ProfileCertificateStreetIdentifier(street.getInt("id"), street.getString("name"))
                },
            )
        }
    }
}
