package androidx.activity

import android.window.BackEvent

/**
 * Compat version of [BackEvent].
 *
 * @param backEvent the platform [BackEvent] to wrap.
 */
public class BackEventCompat(backEvent: BackEvent) {
    /** X location of the touch point of this event. */
    @JvmField public val touchX: Float = a_2.c(backEvent)

    /** Y location of the touch point of this event. */
    @JvmField public val touchY: Float = a_2.d(backEvent)

    /** How far along the back gesture is. */
    @JvmField public val progress: Float = a_2.a(backEvent)

    /** The edge the swipe started from. */
    @JvmField public val swipeEdge: Int = a_2.b(backEvent)

    /**
     * The four fields are read from the platform event once, when this object is built. Later
     * reads of the wrapped event are not reflected here.
     */
    override fun toString(): String {
        return "BackEventCompat{" +
                "touchX=" +
                touchX +
                ", touchY=" +
                touchY +
                ", progress=" +
                progress +
                ", swipeEdge=" +
                swipeEdge +
                '}'
    }
}
