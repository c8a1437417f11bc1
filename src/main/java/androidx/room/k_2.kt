/*
 * Writes items using the SQL from b(), with a() binding each item. d handles one item. c reuses
 * one prepared statement for many items. Both close the statement whether or not the body throws.
 */
package androidx.room

import sqlite.SqliteConnection
import sqlite.SqliteStatement
import sqliteutil.AutoCloseables

public abstract class k_2<T> {
   public abstract fun b(): String

   public abstract fun a(statement: SqliteStatement, item: T)

    public fun d(connection: SqliteConnection, item: T?) {
        // A null item returns before any statement is prepared.
        if (item == null) return;
        val statement = connection.prepare(b())
        var cause: Throwable? = null
        try {
            a(statement, item)
            statement.step()
        } catch (e: Throwable) {
            cause = e
            throw e
        } finally {
            AutoCloseables.closeFinally(statement, cause)
        }
    }

    public fun c(connection: SqliteConnection, items: Iterable<T?>?) {
        if (items == null) return;
        val statement = connection.prepare(b())
        var cause: Throwable? = null
        try {
            items.forEach {
                if (it != null) {
                    a(statement, it)
                    statement.step()
                    // The reset after each row lets the next item bind afresh. For [x, null, y],
                    // the statement steps twice.
                    statement.reset()
                }
            }
        } catch (e: Throwable) {
            cause = e
            throw e
        } finally {
            AutoCloseables.closeFinally(statement, cause)
        }
    }
}
