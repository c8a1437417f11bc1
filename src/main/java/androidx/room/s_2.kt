/*
 * Declares one suspending method b that takes SQL text and a block and returns R.
 */
package androidx.room

internal interface s_2 {
    suspend fun <R> b(
        sql: String,
        block: Function1<Any?, R>,
    ): R
}
