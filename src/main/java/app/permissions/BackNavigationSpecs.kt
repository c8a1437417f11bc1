package app.permissions

import androidx.activity.d0_2

/**
 * Top-level values, created once when this file's class is initialised and then shared.
 */
val enterSpec: d0_2 = d0_2.a_2.a()

val exitSpec: d0_2 = d0_2.a_2.b()
