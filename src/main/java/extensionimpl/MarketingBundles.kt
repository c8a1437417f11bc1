package extensionimpl

import android.os.Bundle
import marketing.MarketingAttributes

/** The attributes as a bundle: numbers and booleans as they are, anything else as its text. */
internal fun MarketingAttributes.toBundle(): Bundle = Bundle().also { bundle ->
    attributes.forEach { (key, value) ->
        when (value) {
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            null -> Unit
            else -> bundle.putString(key, value.toString())
        }
    }
}
