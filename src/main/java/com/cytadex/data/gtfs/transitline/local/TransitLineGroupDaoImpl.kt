/*
 * Room-style DAO for transit line groups and their lines. Each query method builds its SQL with
 * one placeholder per input id, wraps it in a query object, and runs that object through
 * performSuspending with read-only and transaction flags. The insert adapters and the query
 * classes all encode and decode blob columns through one PolylineConverter, which is fetched
 * lazily from the database and reached through converters(). The insert adapters are internal so
 * that the transaction object can reuse them on its connection.
 */
package com.cytadex.data.gtfs.transitline.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import converters.PolylineConverter
import metro.TransitLineEntity
import metro.TransitLineGroupEntity

@Suppress("ktlint:standard:property-naming")
public class TransitLineGroupDaoImpl(
	__db: RoomDatabase,
) : TransitLineGroupDao {
	/**
	 * The type converter is looked up from the database only on the first converters() call and is
	 * reused afterwards.
	 */
	private val __converters: Lazy<PolylineConverter> = lazy { __db.getTypeConverter(PolylineConverter::class) }

	private val __db: RoomDatabase

	/**
	 * Internal visibility lets InsertLineGroupsWithLinesTransaction reuse this adapter inside its
	 * transaction.
	 */
	internal val __insertAdapterOfTransitLineGroupEntity: EntityInsertAdapter<TransitLineGroupEntity>

	internal val __insertAdapterOfTransitLineEntity: EntityInsertAdapter<TransitLineEntity>

	init {
		this.__db = __db
		this.__insertAdapterOfTransitLineGroupEntity = object : EntityInsertAdapter<TransitLineGroupEntity>() {
			// INSERT OR REPLACE replaces a row that conflicts on a unique key instead of failing
			// the whole batch.
			protected override fun createQuery(): String =
					"INSERT OR REPLACE INTO `transit_line_groups` (`metro_id`,`metro_revision`,`metro_language`,`id`,`agency_id`,`type`,`line_number`,`primary_caption`,`secondary_caption`,`color`,`night_color`,`image_ref_set`,`inner_image_ids`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

			// Indexes 1 to 13 follow the column order in the INSERT. Nullable fields bind SQL
			// NULL, and the two collection fields are converted to blobs.
			protected override fun bind(statement: SQLiteStatement, entity: TransitLineGroupEntity) {
				statement.bindText(1, entity.metroId)
				statement.bindText(2, entity.metroRevision)
				statement.bindText(3, entity.metroLanguage)
				statement.bindText(4, entity.id)
				statement.bindText(5, entity.agencyId)
				// bindLong takes a Long, so the Int type is widened; reading it back narrows it
				// again.
				statement.bindLong(6, entity.type.toLong())
				statement.bindText(7, entity.lineNumber)
				val _tmpPrimaryCaption: String? = entity.primaryCaption
				if (_tmpPrimaryCaption == null) {
					statement.bindNull(8)
				} else {
					statement.bindText(8, _tmpPrimaryCaption)
				}
				val _tmpSecondaryCaption: String? = entity.secondaryCaption
				if (_tmpSecondaryCaption == null) {
					statement.bindNull(9)
				} else {
					statement.bindText(9, _tmpSecondaryCaption)
				}
				val _tmpColor: Int? = entity.color
				if (_tmpColor == null) {
					statement.bindNull(10)
				} else {
					statement.bindLong(10, _tmpColor.toLong())
				}
				val _tmpNightColor: Int? = entity.nightColor
				if (_tmpNightColor == null) {
					statement.bindNull(11)
				} else {
					statement.bindLong(11, _tmpNightColor.toLong())
				}
				statement.bindBlob(12, converters().fromImageRefSet(entity.imageRefSet))
				statement.bindBlob(13, converters().fromSparseIntArray(entity.innerImageIds))
			}
		}
		this.__insertAdapterOfTransitLineEntity = object : EntityInsertAdapter<TransitLineEntity>() {
			// Same replace-on-conflict rule as the group adapter, with 10 columns bound in the
			// order listed here.
			protected override fun createQuery(): String =
					"INSERT OR REPLACE INTO `transit_lines` (`metro_id`,`metro_revision`,`metro_language`,`id`,`line_group_id`,`line_group_order_index`,`origin`,`destination`,`long_name`,`direction_name`) VALUES (?,?,?,?,?,?,?,?,?,?)"

			protected override fun bind(statement: SQLiteStatement, entity: TransitLineEntity) {
				statement.bindText(1, entity.metroId)
				statement.bindText(2, entity.metroRevision)
				statement.bindText(3, entity.metroLanguage)
				statement.bindText(4, entity.id)
				statement.bindText(5, entity.lineGroupId)
				statement.bindLong(6, entity.lineGroupOrderIndex.toLong())
				val _tmpOrigin: String? = entity.origin
				if (_tmpOrigin == null) {
					statement.bindNull(7)
				} else {
					statement.bindText(7, _tmpOrigin)
				}
				statement.bindText(8, entity.destination)
				val _tmpLongName: String? = entity.longName
				if (_tmpLongName == null) {
					statement.bindNull(9)
				} else {
					statement.bindText(9, _tmpLongName)
				}
				val _tmpDirectionName: String? = entity.directionName
				if (_tmpDirectionName == null) {
					statement.bindNull(10)
				} else {
					statement.bindText(10, _tmpDirectionName)
				}
			}
		}
	}

	/**
	 * Finds every group that contains any of the given line ids and returns each such group with
	 * all of its lines, not only the matched ones. The SQL has six fixed placeholders, three for
	 * the outer query and three for the subquery, before the line ids.
	 */
	public override suspend fun queryLineGroupsByLineIds(
			metroId: String,
			metroRevision: String,
			metroLanguage: String,
			lineIds: Set<String>,
	): Map<TransitLineGroupEntity, List<TransitLineEntity>> {
		val _sql: String = buildString {
			append("\n")
			append("\t\t")
			append("SELECT * FROM transit_line_groups lg")
			append("\n")
			append("\t\t\t\t")
			append("JOIN transit_lines l")
			append("\n")
			append("\t\t\t\t")
			append("ON lg.metro_id = l.metro_id AND lg.metro_revision = l.metro_revision AND lg.metro_language = l.metro_language AND lg.id = l.line_group_id")
			append("\n")
			append("\t\t\t\t")
			append("WHERE lg.metro_id = ?")
			append("\n")
			append("\t\t\t\t")
			append("AND lg.metro_revision = ?")
			append("\n")
			append("\t\t\t\t")
			append("AND lg.metro_language = ?")
			append("\n")
			append("\t\t\t\t")
			append("AND lg.id IN (")
			append("\n")
			append("\t\t\t\t\t")
			append("SELECT line_group_id FROM transit_lines il")
			append("\n")
			append("\t\t\t\t\t")
			append("WHERE il.metro_id = ? ")
			append("\n")
			append("\t\t\t\t\t")
			append("AND il.metro_revision = ? ")
			append("\n")
			append("\t\t\t\t\t")
			append("AND il.metro_language = ? ")
			append("\n")
			append("\t\t\t\t\t")
			append("AND il.id IN (")
			// One placeholder is added per line id; for example, three ids give "?,?,?" inside the
			// subquery's IN list.
			appendPlaceholders(this, lineIds.size)
			append(")")
			append("\n")
			append("\t\t\t\t)")
			append("\n")
			append("\t\t\t\t")
			// Ordering by group id and then by order index keeps each group's rows together and
			// puts its lines in order-index order.
			append("ORDER BY line_group_id, line_group_order_index ASC")
			append("\n")
			append("\t\t")
		}
		// The flags mark this as a read-only query that runs without a transaction.
		return performSuspending(
					__db,
					true,
					false,
					LineGroupsByLineIdsQuery(_sql, metroId, metroRevision, metroLanguage, lineIds, this@TransitLineGroupDaoImpl)
				)
	}

	/**
	 * Returns the requested groups with their lines. Because of the inner JOIN, a group that has
	 * no lines yields no rows and is absent from the map.
	 */
	public override suspend fun queryLineGroupsByIds(
			metroId: String,
			metroRevision: String,
			metroLanguage: String,
			lineGroupIds: Set<String>,
	): Map<TransitLineGroupEntity, List<TransitLineEntity>> {
		val _sql: String = buildString {
			append("\n")
			append("\t\t")
			append("SELECT * FROM transit_line_groups lg")
			append("\n")
			append("\t\t\t\t")
			append("JOIN transit_lines l ")
			append("\n")
			append("\t\t\t\t")
			append("ON lg.metro_id = l.metro_id AND lg.metro_revision = l.metro_revision AND lg.metro_language = l.metro_language AND lg.id = l.line_group_id")
			append("\n")
			append("\t\t\t\t")
			append("WHERE lg.metro_id = ?")
			append("\n")
			append("\t\t\t\t")
			append("AND lg.metro_revision = ?")
			append("\n")
			append("\t\t\t\t")
			append("AND lg.metro_language = ?")
			append("\n")
			append("\t\t\t\t")
			append("AND lg.id IN (")
			// The group ids fill the placeholders after the three metro values;
			// LineGroupsWithLinesQuery binds them from index 4.
			appendPlaceholders(this, lineGroupIds.size)
			append(")")
			append("\n")
			append("\t\t\t\t")
			append("ORDER BY line_group_id, line_group_order_index ASC")
			append("\n")
			append("\t\t")
		}
		return performSuspending(
					__db,
					true,
					false,
					LineGroupsWithLinesQuery(_sql, metroId, metroRevision, metroLanguage, lineGroupIds, this@TransitLineGroupDaoImpl)
				)
	}

	/**
	 * The flags mark this as a write that runs in a transaction, so the groups and lines are saved
	 * together or not at all.
	 */
	public override suspend fun insertLineGroupsWithLines(lineGroups: ArrayList<TransitLineGroupEntity>, lines: ArrayList<TransitLineEntity>): Unit {
		return performSuspending(
					__db,
					false,
					true,
					InsertLineGroupsWithLinesTransaction(this@TransitLineGroupDaoImpl, lineGroups, lines)
				)
	}

	/**
	 * Deletes transit_line_groups rows for the metro whose metro_revision is not among keptIds, so
	 * the keptIds values are compared against revisions; no other table is named in this
	 * statement.
	 */
	public override suspend fun deleteLineGroupsExcept(metroId: String, keptIds: Collection<String>): Unit {
		val _sql: String = buildString {
			append("DELETE FROM transit_line_groups WHERE metro_id = ? AND metro_revision NOT IN (")
			appendPlaceholders(this, keptIds.size)
			append(")")
		}
		return performSuspending(
					__db,
					false,
					true,
					DeleteOtherRevisionsQuery(_sql, metroId, keptIds)
				)
	}

	/**
	 * Forces the lazy converter lookup. The adapters and the query classes call this for every
	 * blob they encode or decode.
	 */
	public fun converters(): PolylineConverter = __converters.value
}
