/*
 * Keeps a provider's selected order extras and turns them into display rows. Set providerId before
 * calling saveOrderExtras. That call stores the list Base64-encoded under a per-provider
 * preference key and publishes it. It then matches each selection to taxiOrderExtras by id to
 * build title, quantity and separator rows.
 */
package app.tod.order

import android.app.Application
import android.content.Context
import android.util.Base64
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.cytadex.app.taxi.providers.TaxiOrderExtra
import com.cytadex.app.tod.order.extras.TodOrderExtrasSerializers
import com.cytadex.app.tod.order.extras.TodOrderSelectedExtra
import com.cytadex.network.model.ServerId
import serialization.ByteArraySerializer
import ui.ConfigHolder
import util.Preconditions2

/**
 * ViewModel for order extras.
 */
class TodOrderExtrasViewModel(application: Application) : AndroidViewModel(application) {
    val providerId = MutableLiveData<ServerId>()
    val taxiOrderExtras = MutableLiveData<List<TaxiOrderExtra>>()
    val todOrderExtras = MutableLiveData<List<TodOrderSelectedExtra>>()
    val orderExtrasItems = MutableLiveData<List<ConfigHolder>>()

    fun saveOrderExtras(context: Context, list: List<TodOrderSelectedExtra>?) {
        // Save extras.
        val providerId = this.providerId.value ?: return
        // One key per provider, built from the ServerId's string form, so providers never
        // overwrite each other's lists.
        val name = "tod_order_extras_$providerId"
        Preconditions2.checkNotNull(name, "name")
        Preconditions2.checkNotNull(TodOrderExtrasSerializers.listReader, "reader")
        Preconditions2.checkNotNull(TodOrderExtrasSerializers.listWriter, "writer")
        val editor = context.getSharedPreferences("tod_order_extras", Context.MODE_PRIVATE).edit()
        // Putting a null string removes the key in SharedPreferences, so a null list clears the
        // saved extras.
        editor.putString(
            name,
            if (list == null) null
            else Base64.encodeToString(ByteArraySerializer.toBytes(list, TodOrderExtrasSerializers.listWriter), Base64.DEFAULT)
        )
        // apply writes to disk in the background and returns at once, before the save is finished.
        editor.apply()
        todOrderExtras.value = list

        // For a duplicate id, the extra that comes later in the list wins.
        val extrasMap = taxiOrderExtras.value?.associateByTo(mutableMapOf(), { it.id })
        val separator: ConfigHolder = ExtraSeparators.separator

        val extraItems: List<ConfigHolder>?
        if (extrasMap.isNullOrEmpty()) {
            // Null means no catalog of extras is known, while an empty list means nothing is
            // selected.
            extraItems = null
        } else if (list.isNullOrEmpty()) {
            extraItems = emptyList()
        } else {
            extraItems = buildList {
                // A selection whose id is missing from the catalog gets no rows at all.
                list.forEachIndexed { index, selectedExtra ->
                    extrasMap[selectedExtra.id]?.let { extra ->
                        add(ConfigHolder(extra.title, null))
                        add(ConfigHolder("${selectedExtra.quantity}x", null))

                        // A separator follows an entry only when a later entry is shown, so the
                        // last shown entry gets none. For example, two extras give name, "2x",
                        // separator, name, "1x".
                        val hasWorkspace = list.subList(index + 1, list.size).any { extrasMap.containsKey(it.id) }
                        if (hasWorkspace) {
                            add(separator)
                        }
                    }
                }
            }
        }
        orderExtrasItems.value = extraItems
    }
}
