/*
 * Declares a generic interface extending s_2 with no members of its own.
 */
package androidx.room

public interface i0_2<T> : s_2 {}
