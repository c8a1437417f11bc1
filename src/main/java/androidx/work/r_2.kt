/*
 * Declares a singleton object of j_2 that adds no members of its own.
 */
package androidx.work

object r_2 : j_2()
