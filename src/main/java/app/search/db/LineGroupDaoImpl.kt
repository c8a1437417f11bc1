/*
 * Implements LineGroupDao directly against a RoomDatabase. Each delete builds its SQL with one
 * placeholder per kept revision, binds the metro id first and the revisions after it, and runs the
 * statement through performSuspending on a writable connection inside a transaction. Two insert
 * adapters hold INSERT OR REPLACE statements and their bind order for the info table and the line
 * group table. The type converter is resolved lazily from the database.
 */
package app.search.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import metro.LineGroupConverters
import metro.LineGroupEntity
import metro.SearchableLineGroupEntity

class LineGroupDaoImpl(__db: RoomDatabase) : LineGroupDao {
	/**
	 * The converter is fetched from the database on first access, and checkNotNull throws
	 * IllegalStateException if none is registered.
	 */
	private val __lineGroupConverters: Lazy<LineGroupConverters> = lazy {
		checkNotNull(__db.getTypeConverter(LineGroupConverters::class))
	}

	private val __db: RoomDatabase

	private val __insertAdapterOfLineGroupEntity: EntityInsertAdapter<LineGroupEntity>

	private val __insertAdapterOfSearchableLineGroupEntity: EntityInsertAdapter<SearchableLineGroupEntity>

	init {
		this.__db = __db
		// Bind positions 1 to 3 follow the column order metro_id, metro_revision, metro_language
		// in the query below.
		this.__insertAdapterOfLineGroupEntity = object : EntityInsertAdapter<LineGroupEntity>() {
			override fun bind(statement: SQLiteStatement, entity: LineGroupEntity) {
				statement.bindText(1, entity.metroId)
				statement.bindText(2, entity.metroRevision)
				statement.bindText(3, entity.metroLanguage)
			}

			override fun createQuery(): String =
				"INSERT OR REPLACE INTO `searchable_line_groups_info` (`metro_id`,`metro_revision`,`metro_language`) VALUES (?,?,?)"
		}
		// The 20 bind positions follow the column list in the query; sorting_index and order_index
		// are Ints widened to Long, because integers are bound with bindLong.
		this.__insertAdapterOfSearchableLineGroupEntity = object : EntityInsertAdapter<SearchableLineGroupEntity>() {
			override fun bind(statement: SQLiteStatement, entity: SearchableLineGroupEntity) {
				statement.bindText(1, entity.metroId)
				statement.bindText(2, entity.metroRevision)
				statement.bindText(3, entity.metroLanguage)
				statement.bindText(4, entity.id)
				statement.bindText(5, entity.transitTypeId)
				statement.bindText(6, entity.transitTypeName)
				statement.bindText(7, entity.agencyId)
				statement.bindText(8, entity.agencyName)
				statement.bindLong(9, entity.sortingIndex.toLong())
				statement.bindLong(10, entity.orderIndex.toLong())
				statement.bindText(11, entity.icon)
				statement.bindText(12, entity.title)
				statement.bindText(13, entity.subtitle)
				statement.bindText(14, entity.textualSubtitle)
				statement.bindText(15, entity.metadata)
				statement.bindText(16, entity.lineNumber)
				statement.bindText(17, entity.shortName)
				statement.bindText(18, entity.longName)
				statement.bindText(19, entity.city1)
				statement.bindText(20, entity.city2)
			}

			override fun createQuery(): String =
				"INSERT OR REPLACE INTO `searchable_line_groups` (`metro_id`,`metro_revision`,`metro_language`,`id`,`transit_type_id`,`transit_type_name`,`agency_id`,`agency_name`,`sorting_index`,`order_index`,`icon`,`title`,`subtitle`,`textual_subtitle`,`metadata`,`line_number`,`short_name`,`long_name`,`city1`,`city2`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
		}
	}

	override suspend fun deleteLineGroups(
		metroId: String,
		revisions: Collection<String>,
	) {
		// With the revisions ["r1", "r2"], the SQL becomes "... metro_id = ? AND metro_revision
		// NOT IN (?,?)". An empty collection yields NOT IN (), which SQLite treats as true for
		// every row, so all rows of that metro are deleted.
		val _stringBuilder: StringBuilder = StringBuilder()
		_stringBuilder.append("DELETE FROM searchable_line_groups WHERE metro_id = ")
		_stringBuilder.append("?")
		_stringBuilder.append(" AND metro_revision NOT IN (")
		val _inputSize: Int = revisions.size
		appendPlaceholders(_stringBuilder, _inputSize)
		_stringBuilder.append(")")
		val _sql: String = _stringBuilder.toString()
		return performSuspending(__db, false, true) { _connection: SQLiteConnection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				// The metro id takes position 1, and the revisions fill positions 2 onward in
				// iteration order, matching the placeholders appended above.
				var _argIndex: Int = 1
				_stmt.bindText(_argIndex, metroId)
				_argIndex = 2
				for (_item: String in revisions) {
					_stmt.bindText(_argIndex, _item)
					_argIndex++
				}
				_stmt.step()
				Unit
			} finally {
				// The statement is closed even when binding or stepping throws.
				_stmt.close()
			}
		}
	}

	/**
	 * Builds the same delete as deleteLineGroups, but on the info table, with the same binding
	 * order and the same handling of an empty collection.
	 */
	override suspend fun deleteLineGroupInfo(
		metroId: String,
		revisions: Collection<String>,
	) {
		val _stringBuilder: StringBuilder = StringBuilder()
		_stringBuilder.append("DELETE FROM searchable_line_groups_info WHERE metro_id = ")
		_stringBuilder.append("?")
		_stringBuilder.append(" AND metro_revision NOT IN (")
		val _inputSize: Int = revisions.size
		appendPlaceholders(_stringBuilder, _inputSize)
		_stringBuilder.append(")")
		val _sql: String = _stringBuilder.toString()
		return performSuspending(__db, false, true) { _connection: SQLiteConnection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				var _argIndex: Int = 1
				_stmt.bindText(_argIndex, metroId)
				_argIndex = 2
				for (_item: String in revisions) {
					_stmt.bindText(_argIndex, _item)
					_argIndex++
				}
				_stmt.step()
				Unit
			} finally {
				_stmt.close()
			}
		}
	}
}
