/*
 * Inserts one entity through a shared statement: acquire it, let the subclass bind the entity,
 * execute the insert, then release it.
 */
package androidx.room

import annotations.InternalRoomApi
import sqlitesupport.Statement

@InternalRoomApi
public abstract class EntityInsertionAdapter<T>(database: RoomDatabase) : SharedSQLiteStatement(database) {

    public abstract fun bind(statement: Statement, entity: T)

    public fun insert(entity: T) {
        val stmt = acquire()
        try {
            bind(stmt, entity)
            stmt.executeInsert()
        } finally {
            // Runs even if bind or executeInsert throws.
            release(stmt)
        }
    }
}
