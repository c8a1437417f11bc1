/*
 * Models each step of the metro change flow as one sealed state. Confirmation, InProgress and
 * Failure carry a non-null target id but nullable MetroArea objects, so the screen hides or
 * replaces any missing name. Finished carries a nullable id, and the screen restarts the app when
 * it sees it. The custom toString overrides keep log lines short.
 */
package com.cytadex.feature.settings.metro.progress

import com.cytadex.data.gtfs.metroareas.MetroArea

public sealed interface ChangeMetroProgressState {
    public data object Initializing : ChangeMetroProgressState {
        public override fun toString(): String {
            return "Initializing"
        }
    }

    public data class Confirmation(
        public val fromMetroArea: MetroArea?,
        public val toMetroAreaId: String,
        public val toMetroArea: MetroArea?
    ) : ChangeMetroProgressState

    public data class InProgress(
        public val fromMetroArea: MetroArea?,
        public val toMetroAreaId: String,
        public val toMetroArea: MetroArea?
    ) : ChangeMetroProgressState

    public data class Completed(
        public val newMetroId: String,
        public val newMetroArea: MetroArea?
    ) : ChangeMetroProgressState

    public data class Failure(
        public val fromMetroArea: MetroArea?,
        public val toMetroAreaId: String,
        public val toMetroArea: MetroArea?
    ) : ChangeMetroProgressState

    /**
     * The view model sets Finished(null) when no intent arrives. The screen then does a plain
     * restart without a metro id.
     */
    public data class Finished(
        public val newMetroId: String?
    ) : ChangeMetroProgressState {
        public override fun toString(): String {
            return "Finished(newMetroId=" + this.newMetroId + ")"
        }
    }
}
