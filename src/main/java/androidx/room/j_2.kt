package androidx.room

import annotations.InternalRoomApi

/**
 * @param database The database in which to execute the statement.
 */
@InternalRoomApi
public abstract class j_2<T>(
    database: RoomDatabase
) : SharedSQLiteStatement(database) {

}
