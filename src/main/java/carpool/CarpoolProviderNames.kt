/*
 * Maps each carpool provider to its display name, read from the app's string resources.
 */
package carpool

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.cytadex.data.tripplan.model.leg.CarpoolProvider

import com.sanjuan.redtulum.R

/**
 * It must run inside composition because stringResource reads the current resources. The when has
 * no else branch, so a new CarpoolProvider value needs its own branch here before the code
 * compiles.
 */
@Composable
fun CarpoolProvider.carpoolProviderName(): String = when(this) {
    CarpoolProvider.CYTADEX -> stringResource(R.string.cytadex_carpool_name)
    CarpoolProvider.WAZE -> stringResource(R.string.waze_carpool_name)
    CarpoolProvider.KLAXIT -> stringResource(R.string.idfm_klaxit_carpool_name)
    CarpoolProvider.KAROS -> stringResource(R.string.idfm_karos_carpool_name)
    CarpoolProvider.BLABLALINES -> stringResource(R.string.blablalines_name)
    CarpoolProvider.BLABLA -> stringResource(R.string.blablacardaily_name)
    CarpoolProvider.MOBICOOP -> stringResource(R.string.mobicoop_carpool_name)
    CarpoolProvider.CILIGO -> stringResource(R.string.ciligo_carpool_name)
    CarpoolProvider.PADAM -> stringResource(R.string.padam_carpool_name)
}
