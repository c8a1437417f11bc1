package intents

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Starting screens from any context. */
object IntentUtils2 {
    /** Starts [intent] from [context]; from a context that is not a screen, it opens in a new task. */
    @JvmStatic
    fun startActivity(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** A view intent for [uri]. */
    @JvmStatic
    fun createUriIntent(uri: Uri): Intent = Intent(Intent.ACTION_VIEW, uri)

    /** [createUriIntent] under the name that most callers use. */
    @JvmStatic
    fun createViewIntent(uri: Uri): Intent = createUriIntent(uri)
}
