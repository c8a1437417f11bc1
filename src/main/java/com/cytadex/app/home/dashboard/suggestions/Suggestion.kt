/*
 * Base type for dashboard cards: each gets a random UUID and builds its own fragment.
 */
package com.cytadex.app.home.dashboard.suggestions

import androidx.fragment.app.Fragment
import java.util.UUID

abstract class Suggestion(val source: String) {
    internal val uuid: UUID = UUID.randomUUID()

    abstract fun createFragment(position: Int): Fragment
}
