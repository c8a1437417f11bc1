/*
 * Adds s_2.a(sql), which hands sql to b together with j0_2(0).
 */
@file:JvmName("k0_2")

package androidx.room

public suspend fun s_2.a(sql: String) {
    b(sql, j0_2(0))
}
