/*
 * Holds one measure spec built from size 0 and mode 0 (UNSPECIFIED).
 */
package com.google.maps.android.compose

import android.view.View

object g2_2 {
    @JvmField
    val unspecifiedSpec: Int = View.MeasureSpec.makeMeasureSpec(0, 0)
}
