/*
 * Declares one method, a, that returns a Connection.
 */
package androidx.room

import sqlitesupport.Connection

public interface i_2 {
    public fun a(): Connection
}
