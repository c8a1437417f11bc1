/*
 * Advances a parser to the next start tag and throws XmlPullParserException if the document ends
 * first.
 */
package app.vector

import android.content.res.XmlResourceParser
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

internal object VectorXmlUtils {
    @Throws(XmlPullParserException::class, IOException::class)
    fun skipToStartTag(parser: XmlResourceParser) {
        // next() is called before the first test, so a parser already on a start tag moves on to
        // the following one.
        var event = parser.next()

        while (event != XmlPullParser.START_TAG
            && event != XmlPullParser.END_DOCUMENT
        ) {
            event = parser.next()
        }

        // Next element is not a start tag - probably document end.
        if (event != XmlPullParser.START_TAG) {
            throw XmlPullParserException("No start tag found")
        }
    }
}
