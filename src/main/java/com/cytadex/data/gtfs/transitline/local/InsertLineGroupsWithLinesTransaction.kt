/*
 * Writes all line groups and then all lines on the given connection through the DAO's two
 * insert-or-replace adapters. The DAO passes this block to performSuspending as a write inside a
 * transaction, so both inserts commit or fail together.
 */
package com.cytadex.data.gtfs.transitline.local

import androidx.sqlite.SQLiteConnection
import metro.TransitLineEntity
import metro.TransitLineGroupEntity

public class InsertLineGroupsWithLinesTransaction(
	public val dao: TransitLineGroupDaoImpl,
	public val lineGroups: ArrayList<TransitLineGroupEntity>,
	public val lines: ArrayList<TransitLineEntity>,
) : (SQLiteConnection) -> Unit {

	override fun invoke(_connection: SQLiteConnection): Unit {
		dao.__insertAdapterOfTransitLineGroupEntity.insert(_connection, lineGroups)
		dao.__insertAdapterOfTransitLineEntity.insert(_connection, lines)
	}
}
