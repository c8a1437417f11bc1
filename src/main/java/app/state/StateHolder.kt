package app.state

import androidx.compose.ui.platform.d1_2
import kotlinx.coroutines.flow.o_2

class StateHolder(initialState: Map<String, Any?>) {
    @JvmField
    val state = LinkedHashMap(initialState)

    // Stores the value and pushes it to every flow that observes the key.
    fun setState(value: Any?, key: String) {
        state[key] = value
        // A key may have a flow in either map, both or neither. Missing flows are skipped, so the
        // map alone still holds the value.
        liveFlows[key]?.value = value
        restoredFlows[key]?.value = value
    }

    @JvmField
    val pendingValues = LinkedHashMap<String, Any?>()

    @JvmField
    val liveFlows = LinkedHashMap<String, o_2<Any?>>()
    @JvmField
    val restoredFlows = LinkedHashMap<String, o_2<Any?>>()

    @JvmField
    val savedStateRegistry = d1_2(this, 1)
}
