package lists

import android.app.Activity
import androidx.annotation.IdRes
import updates.UpdateBuilder

/** A screen's list set-up: its activity, the root view under [rootId] and the list's update entries. */
class ListConfig(val activity: Activity, @IdRes val rootId: Int, val entries: List<UpdateBuilder.Entry>)
