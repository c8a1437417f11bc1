package com.cytadex.feature.environment

import androidx.compose.runtime.MutableState
import com.cytadex.data.gtfs.metroareas.MetroAreaCountry

// Mode 0 stores a string, mode 1 a boolean, mode 2 toggles the selected metro area group.
class StateUpdateLambda : (Any?) -> Any? {
    @JvmField
    val mode: Int
    @JvmField
    val `$state`: MutableState<Any?>

    /**
     * Mode 0 expects String values, mode 1 Boolean values, and any other mode a MetroAreaCountry
     * (its id is stored); a value of the wrong type throws ClassCastException.
     */
    constructor(`$state`: MutableState<Any?>, mode: Int) {
        this.mode = mode
        this.`$state` = `$state`
    }

    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val value = p1 as String
                `$state`.value = value
            }
            1 -> {
                val value = p1 as Boolean
                `$state`.value = value
            }
            else -> {
                val area = p1 as MetroAreaCountry
                val label = area.id
                // Picking the id that is already stored clears it to null, so a second tap
                // deselects; for example "A" then "A" leaves null.
                `$state`.value = if (label == `$state`.value as String?) null else area.id
            }
        }
        return Unit
    }
}
