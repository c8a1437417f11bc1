/*
 * Runs one delete statement. It binds the metro id to the first placeholder, then each kept id in
 * iteration order from the second placeholder onward, steps once, and closes the statement even if
 * binding or stepping throws.
 */
package com.cytadex.data.gtfs.transitline.local

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

public class DeleteOtherRevisionsQuery(
	public val sql: String,
	public val metroId: String,
	public val keptIds: Collection<String>,
) : (SQLiteConnection) -> Unit {

	override fun invoke(_connection: SQLiteConnection): Unit {
		val _stmt: SQLiteStatement = _connection.prepare(sql)
		try {
			_stmt.bindText(1, metroId)
			var _argIndex: Int = 2
			for (_item: String in keptIds) {
				_stmt.bindText(_argIndex, _item)
				_argIndex++
			}
			_stmt.step()
		} finally {
			_stmt.close()
		}
	}
}
