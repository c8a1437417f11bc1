/*
 * Dispatches on lambdaIndex to one of six bodies. Each body takes three untyped arguments, casts
 * them to the types it expects, and then either emits content or calls p2.D(). Branches 0, 1 and 3
 * and the default share one guard on the p3 flags. Branch 2 first widens its flags from the
 * receiver before its guard. Branch 4 is not composable and returns a value built from p2.W. The
 * default branch builds a vector image once and stores it in h1.e_2.a for later calls.
 */
package com.cytadex.feature.settings.metro

import com.sanjuan.redtulum.R
import androidx.compose.foundation.lazy.b_2
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.e0_2
import androidx.compose.ui.layout.i0_2
import androidx.compose.ui.layout.z0_2

// Composable lambda bodies of the metro selection screen, chosen by index.
class MetroSelectionLambda(
    @JvmField val lambdaIndex: Int,
) : sa0.n_2 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (lambdaIndex) {
            0 -> {
                p1 as b_2
                p2 as Composer
                p3 as Int

                // The guard passes p3's low bit and whether p3's 0b10001 bits differ from 16. With
                // p3 = 17 the test is true. With p3 = 16 it is false, and only p2.D() runs.
                if (p2.o(p3 and 0b1, (p3 and 0b10001) != 16)) {
                    zt.g_2.a(null, 0.0f, 0L, p2, 0, 7)
                } else {
                    p2.D()
                }
            }

            1 -> {
                p1 as zt.e_2
                p2 as Composer
                p3 as Int

                if (p2.o(p3 and 0b1, (p3 and 0b10001) != 16)) {
                    TextKt.b(
                        b2.e_2.b(p2, R.string.general_error_title),
                        null, 0L, 0L, null, null, null, 0L, null,
                        androidx.compose.ui.text.style.g_2(3),
                        0L, 0, false, 0, 0, null, null,
                        p2, 0, 0, 130558,
                    )
                } else {
                    p2.D()
                }
            }

            2 -> {
                p1 as du.o_2
                p2 as Composer
                p3 as Int

                // Mark whether the receiver scope changed since the last composition.
                val changed = if ((p3 and 6) == 0) {
                    p3 or if (if ((p3 and 8) == 0) p2.K(p1) else p2.y(p1)) {
                        4
                    } else {
                        2
                    }
                } else {
                    p3
                }

                // This guard masks with 19 and compares with 18, so the bits just added take part:
                // changed = 4 gives 4, which differs from 18, so the test is true.
                if (p2.o(changed and 1, (changed and 19) != 18)) {
                    val text = b2.e_2.b(p2, R.string.tripplan_preference_personal_subtitle)

                    // changed = 4 gives 4 shl 15 = 131072, which the mask 458752 keeps, and this
                    // value is passed as p1.a's seventh argument.
                    p1.a(text, null, 0L, 0, null, p2, changed shl 15 and 458752, 30)
                } else {
                    p2.D()
                }
            }

            3 -> {
                p1 as du.a0_2
                p2 as Composer
                p3 as Int

                if (p2.o(p3 and 0b1, (p3 and 0b10001) != 16)) {
                    TextKt.b(
                        b2.e_2.b(p2, R.string.walk_options_slow_subtitle),
                        null, 0L, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null,
                        p2, 0, 0, 131070,
                    )
                } else {
                    p2.D()
                }
            }

            4 -> {
                p1 as i0_2
                p2 as e0_2
                p3 as h2.b_2
                val constraints = p3.a

                // The width and height handed to i0_2.j1 come straight from the object p2.W
                // returns for the incoming p3.a. That same object is also passed on through
                // be0.i_2.
                val placeable: z0_2 = p2.W(constraints)

                val width = placeable.a

                val height = placeable.b

                // Only this branch returns its own value; every other branch falls through to
                // return Unit.
                return i0_2.j1(p1, width, height, be0.i_2(placeable, 8))
            }

            else -> {
                p1 as du.v_2
                p2 as Composer
                p3 as Int

                if (p2.o(p3 and 0b1, (p3 and 0b10001) != 16)) {
                    // Build the Filled.LockClock icon once and cache it.
                    var icon = h1.e_2.a
                    if (icon == null) {
                        val builder = androidx.compose.ui.graphics.vector.c_2.a_2(
                            "Filled.LockClock", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96,
                        )
                        val fill = SolidColor(androidx.compose.ui.graphics.x_2.b)
                        val path = androidx.compose.ui.graphics.vector.d_2()
                        path.f(14.5f, 14.2f)
                        path.e(2.9f, 1.7f)
                        path.e(-0.8f, 1.3f)
                        path.d(13.0f, 15.0f)
                        path.h(-5.0f)
                        path.c(1.5f)
                        path.h(4.2f)
                        path.a()
                        path.f(22.0f, 14.0f)
                        path.b(0.0f, 4.41f, -3.59f, 8.0f, -8.0f, 8.0f)
                        path.b(-2.02f, 0.0f, -3.86f, -0.76f, -5.27f, -2.0f)
                        path.d(4.0f, 20.0f)
                        path.b(-1.15f, 0.0f, -2.0f, -0.85f, -2.0f, -2.0f)
                        path.d(2.0f, 9.0f)
                        path.b(0.0f, -1.12f, 0.89f, -1.96f, 2.0f, -2.0f)
                        path.h(-0.5f)
                        val curve = androidx.compose.ui.graphics.vector.e_2.c_2(4.0f, 4.01f, 6.01f, 2.0f, 8.5f, 2.0f)
                        // nodes is the path's own list, so curves added to it land between the
                        // surrounding path calls in the order written.
                        val nodes = path.a
                        nodes.add(curve)
                        path.b(2.34f, 0.0f, 4.24f, 1.79f, 4.46f, 4.08f)
                        path.b(0.34f, -0.05f, 0.69f, -0.08f, 1.04f, -0.08f)
                        path.b(4.41f, 0.0f, 8.0f, 3.59f, 8.0f, 8.0f)
                        path.a()
                        path.f(6.0f, 7.0f)
                        path.c(5.0f)
                        path.h(-0.74f)
                        nodes.add(androidx.compose.ui.graphics.vector.e_2.c_2(10.88f, 4.99f, 9.8f, 4.0f, 8.5f, 4.0f))
                        nodes.add(androidx.compose.ui.graphics.vector.e_2.c_2(7.12f, 4.0f, 6.0f, 5.12f, 6.0f, 6.5f))
                        path.d(6.0f, 7.0f)
                        path.a()
                        path.f(20.0f, 14.0f)
                        path.b(0.0f, -3.31f, -2.69f, -6.0f, -6.0f, -6.0f)
                        path.g(-6.0f, 2.69f, -6.0f, 6.0f)
                        path.g(2.69f, 6.0f, 6.0f, 6.0f)
                        path.g(6.0f, -2.69f, 6.0f, -6.0f)
                        path.a()
                        // Nodes and fill go to builder only after all subpaths are closed. The
                        // result of builder.b() is stored in the cache before it reaches IconKt.b.
                        androidx.compose.ui.graphics.vector.c_2.a_2.a(builder, nodes, fill)
                        icon = builder.b()
                        h1.e_2.a = icon
                    }
                    IconKt.b(icon, null, null, 0L, p2, 48, 12)
                } else {
                    p2.D()
                }
            }
        }
        return Unit
    }
}
