/*
 * Fills a lazy list scope with one entry per country in the catalog, in catalog order. The country
 * whose id equals the current value of selectedCountryState is followed by its own metro areas. A
 * divider entry follows each country whose index is below dividerIndex. The selected code is read
 * while the list is built, so the value of that state decides which country is expanded.
 */
package com.cytadex.feature.settings.metro

import androidx.compose.foundation.lazy.p_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cytadex.app.home.dashboard.suggestions.line.LineSuggestionsConverter
import com.cytadex.data.gtfs.metroareas.MetroArea
import com.cytadex.data.gtfs.metroareas.MetroAreaCatalog
import com.cytadex.feature.accessibility.SwitchingSupplier

class MetroAreaCountriesLazyList(
    @JvmField val metroAreas: MetroAreaCatalog,
    @JvmField val dividerIndex: Int,
    @JvmField val selectedCountryState: MutableState<String>,
    @JvmField val title: String,
    @JvmField val onCountrySelected: (countryCode: String, metroAreaId: String) -> Unit,
    @JvmField val userMetroArea: MetroArea?,
) : Function1<p_2, Unit> {
    override fun invoke(p1: p_2) {
        // With dividerIndex 2 and three countries, dividers follow indices 0 and 1 only, and none
        // follows the last country.
        metroAreas.countries.forEachIndexed { index, country ->
            val countryCode = country.id

            val selected = countryCode == selectedCountryState.getValue()

            // Keys are built from the country id, so two countries with the same id get the same
            // key.
            p1.b(
                "country_" + country.id,
                SwitchingSupplier(1),
                @Suppress("UNCHECKED_CAST")
                composableLambdaInstance(953335393, true, MetroAreaItemContent(country, selected, selectedCountryState as MutableState<Any?>)),
            )

            // Expand the metro areas of the selected country.
            if (selected) {
                val items = country.metroAreas

                val itemKey = LineSuggestionsConverter(9)

                val itemContentType = com.google.maps.android.compose.j_2(6)

                // Each lambda indexes into items with the position it receives, so positions run
                // from 0 until items.size.
                p1.a(
                    items.size,
                    { position: Int -> itemKey.invoke(items[position]) },
                    { position: Int -> itemContentType.invoke(items[position]) },
                    composableLambdaInstance(-632812321, true, MetroSelectionLongPressLambda(items, title, onCountrySelected, userMetroArea)),
                )
            }

            if (index < dividerIndex) {
                p1.b(
                    "country_divider_" + countryCode,
                    com.braze.ui.inappmessage.c_2(9),
                    MetroSelectionComposables.LoadingItemLambda,
                )
            }
        }
    }
}
