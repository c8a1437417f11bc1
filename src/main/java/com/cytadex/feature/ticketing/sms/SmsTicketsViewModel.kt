/*
 * Exposes the SMS dialog state as a StateFlow derived from the ticketing DataStore, and writes the
 * do-not-show flag back into that store. Each write makes the DataStore emit again, which
 * refreshes uiState.
 */
package com.cytadex.feature.ticketing.sms

import android.net.Uri
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import config2.AppConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import preferences.TicketingPreferencesRepository

@HiltViewModel
class SmsTicketsViewModel @Inject constructor(
    scope: CoroutineScope,
    appProperties: AppConfig,
    private val ticketingPreferencesRepository: TicketingPreferencesRepository,
) : ViewModel() {

    val SMS_DO_NOT_SHOW_DIALOG_AGAIN = booleanPreferencesKey("com.cytadex.feature.ticketing.sms.do_not_show_dialog_again")
    
    private val dialogUri = Uri.parse("exampletransit://webview")
    
    /**
     * A missing key reads as false. Until the first emission, the state reports true. The upstream
     * runs in the injected scope rather than viewModelScope, and it stays collected for 5 seconds
     * after the last subscriber leaves.
     */
    val uiState: StateFlow<SmsTicketsUiState> =
        ticketingPreferencesRepository.dataStore().data
            .map { prefs ->
                SmsTicketsUiState(
                    dialogUri = dialogUri,
                    doNotShowDialogAgain = prefs[SMS_DO_NOT_SHOW_DIALOG_AGAIN] == true,
                )
            }
            .stateIn(scope, SharingStarted.WhileSubscribed(5_000), SmsTicketsUiState(dialogUri, doNotShowDialogAgain = true))
    
    fun setDoNotShowDialogAgain(doNotShowDialogAgain: Boolean) {
        viewModelScope.launch {
            // edit applies the change as one atomic read-modify-write.
            ticketingPreferencesRepository.dataStore().edit {
                it[SMS_DO_NOT_SHOW_DIALOG_AGAIN] = doNotShowDialogAgain
            }
        }
    }
}
