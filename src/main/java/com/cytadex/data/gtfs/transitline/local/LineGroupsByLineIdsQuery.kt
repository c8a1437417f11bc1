package com.cytadex.data.gtfs.transitline.local

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import metro.TransitLineEntity
import metro.TransitLineGroupEntity

/**
 * Reads the line groups that hold any of [lineIds], each with all its lines. The rows are read as
 * [LineGroupsWithLinesQuery] reads them; only the binding differs: the outer and the inner select
 * each take the metro id, revision and language (1-3 and 4-6), and the line ids follow from 7.
 */
public class LineGroupsByLineIdsQuery(
	public val sql: String,
	public val metroId: String,
	public val metroRevision: String,
	public val metroLanguage: String,
	public val lineIds: Set<String>,
	public val dao: TransitLineGroupDaoImpl,
) : (SQLiteConnection) -> Map<TransitLineGroupEntity, List<TransitLineEntity>> {

	override fun invoke(_connection: SQLiteConnection): Map<TransitLineGroupEntity, List<TransitLineEntity>> =
		LineGroupsWithLinesQuery(sql, metroId, metroRevision, metroLanguage, lineIds, dao)
			.invoke(object : SQLiteConnection by _connection {
				override fun prepare(sql: String): SQLiteStatement = MetroKeysTwice(_connection.prepare(sql))
			})

	private class MetroKeysTwice(private val statement: SQLiteStatement) : SQLiteStatement by statement {
		override fun bindText(index: Int, value: String) {
			if (index <= 3) statement.bindText(index, value)
			statement.bindText(index + 3, value)
		}
	}
}
