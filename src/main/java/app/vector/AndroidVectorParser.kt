/*
 * Wraps an XML resource parser and reads float attributes from a TypedArray. It merges the
 * changing-configuration flags of every array it reads into config. Equality and hash use only the
 * parser and config, not builder.
 */
package app.vector

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import androidx.compose.ui.graphics.vector.f_2
import app.theme3.AttributeUtils
import org.xmlpull.v1.XmlPullParser

class AndroidVectorParser(xmlParser: XmlResourceParser) {
    val parser: XmlPullParser = xmlParser

    var config: Int = 0

    val builder: f_2 = f_2()

    /**
     * Returns defaultValue when AttributeUtils reports that attributeName is absent on the parser.
     * Either way, the array's changing configurations are merged in.
     */
    fun readFloatAttribute(array: TypedArray, attributeName: String, index: Int, defaultValue: Float): Float {
        return if (AttributeUtils.hasAttribute(parser, attributeName)) {
            array.getFloat(index, defaultValue)
        } else {
            defaultValue
        }.apply {
            addChangingConfigurations(array.changingConfigurations)
        }
    }

    fun addChangingConfigurations(newConfig: Int) {
        // Bitwise OR keeps every flag seen so far. For example, a config of 0x1 merged with 0x4
        // gives 0x5.
        this.config = this.config or newConfig
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false
        if (parser != other.parser) return false
        if (config != other.config) return false
        return true
    }

    override fun hashCode(): Int {
        var result = parser.hashCode()
        result = 31 * result + config.hashCode()
        return result
    }

    override fun toString(): String {
        return "AndroidVectorParser(xmlParser=$parser, config=$config)"
    }
}
