/*
 * Runs a join of line groups with their lines for one metro id, revision and language, and folds
 * the rows into a map from each group to its lines. The three fixed values are bound first, and
 * the requested group ids follow from placeholder 4. Both tables share column names, so
 * AmbiguousColumnResolver maps each entity's own column list to result-set indices: the first
 * array is for the group and the second is for the line. Each row yields a group key and, when its
 * line columns are present, one line appended to that key's list, so lines keep the row order set
 * by the SQL's ORDER BY.
 */
package com.cytadex.data.gtfs.transitline.local

import android.util.SparseIntArray
import androidx.room.AmbiguousColumnResolver
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.cytadex.core.model.image.PersistentImageRefSet
import metro.TransitLineEntity
import metro.TransitLineGroupEntity

public class LineGroupsWithLinesQuery(
	public val sql: String,
	public val metroId: String,
	public val metroRevision: String,
	public val metroLanguage: String,
	public val lineGroupIds: Set<String>,
	public val dao: TransitLineGroupDaoImpl,
) : (SQLiteConnection) -> Map<TransitLineGroupEntity, List<TransitLineEntity>> {

	override fun invoke(_connection: SQLiteConnection): Map<TransitLineGroupEntity, List<TransitLineEntity>> {
		val _stmt: SQLiteStatement = _connection.prepare(sql)
		val _result: MutableMap<TransitLineGroupEntity, MutableList<TransitLineEntity>> =
				mutableMapOf<TransitLineGroupEntity, MutableList<TransitLineEntity>>()
		try {
			// Binding order must match the SQL: metro id, revision and language fill placeholders
			// 1 to 3, before the IN list.
			_stmt.bindText(1, metroId)
			_stmt.bindText(2, metroRevision)
			_stmt.bindText(3, metroLanguage)
			// Group ids take the positions after the three fixed values; for example, the ids {a,
			// b} bind to 4 and 5 in the set's iteration order.
			var _argIndex: Int = 4
			for (_item: String in lineGroupIds) {
				_stmt.bindText(_argIndex, _item)
				_argIndex++
			}
			// Both tables share column names, so resolve each entity's columns separately
			val _sqMapping: Array<IntArray> = AmbiguousColumnResolver.resolve(_stmt.getColumnNames(), arrayOf(
					arrayOf("metro_id", "metro_revision", "metro_language", "id", "agency_id", "type",
							"line_number", "primary_caption", "secondary_caption", "color", "night_color",
							"image_ref_set", "inner_image_ids"),
					arrayOf("metro_id", "metro_revision", "metro_language", "id", "line_group_id",
							"line_group_order_index", "origin", "destination", "long_name", "direction_name")))
			// Each index into the first mapping array follows the position of a name in the group
			// column list (0 is metro_id, 12 is inner_image_ids), so reordering that list without
			// updating these lines would read the wrong columns.
			val _columnIndexOfMetroId: Int = _sqMapping[0][0]
			val _columnIndexOfMetroRevision: Int = _sqMapping[0][1]
			val _columnIndexOfMetroLanguage: Int = _sqMapping[0][2]
			val _columnIndexOfId: Int = _sqMapping[0][3]
			val _columnIndexOfAgencyId: Int = _sqMapping[0][4]
			val _columnIndexOfType: Int = _sqMapping[0][5]
			val _columnIndexOfLineNumber: Int = _sqMapping[0][6]
			val _columnIndexOfPrimaryCaption: Int = _sqMapping[0][7]
			val _columnIndexOfSecondaryCaption: Int = _sqMapping[0][8]
			val _columnIndexOfColor: Int = _sqMapping[0][9]
			val _columnIndexOfNightColor: Int = _sqMapping[0][10]
			val _columnIndexOfImageRefSet: Int = _sqMapping[0][11]
			val _columnIndexOfInnerImageIds: Int = _sqMapping[0][12]
			// Each step is one joined row, so a group with n lines appears in n rows and is
			// rebuilt n times.
			while (_stmt.step()) {
				val _tmpMetroId: String
				_tmpMetroId = _stmt.getText(_columnIndexOfMetroId)
				val _tmpMetroRevision: String
				_tmpMetroRevision = _stmt.getText(_columnIndexOfMetroRevision)
				val _tmpMetroLanguage: String
				_tmpMetroLanguage = _stmt.getText(_columnIndexOfMetroLanguage)
				val _tmpId: String
				_tmpId = _stmt.getText(_columnIndexOfId)
				val _tmpAgencyId: String
				_tmpAgencyId = _stmt.getText(_columnIndexOfAgencyId)
				val _tmpType: Int
				// Integer columns come back as Long and are narrowed to Int, matching the entity's
				// field type.
				_tmpType = _stmt.getLong(_columnIndexOfType).toInt()
				val _tmpLineNumber: String
				_tmpLineNumber = _stmt.getText(_columnIndexOfLineNumber)
				val _tmpPrimaryCaption: String?
				if (_stmt.isNull(_columnIndexOfPrimaryCaption)) {
					_tmpPrimaryCaption = null
				} else {
					_tmpPrimaryCaption = _stmt.getText(_columnIndexOfPrimaryCaption)
				}
				val _tmpSecondaryCaption: String?
				if (_stmt.isNull(_columnIndexOfSecondaryCaption)) {
					_tmpSecondaryCaption = null
				} else {
					_tmpSecondaryCaption = _stmt.getText(_columnIndexOfSecondaryCaption)
				}
				val _tmpColor: Int?
				if (_stmt.isNull(_columnIndexOfColor)) {
					_tmpColor = null
				} else {
					_tmpColor = _stmt.getLong(_columnIndexOfColor).toInt()
				}
				val _tmpNightColor: Int?
				if (_stmt.isNull(_columnIndexOfNightColor)) {
					_tmpNightColor = null
				} else {
					_tmpNightColor = _stmt.getLong(_columnIndexOfNightColor).toInt()
				}
				val _tmpImageRefSet: PersistentImageRefSet
				val _tmp: ByteArray
				_tmp = _stmt.getBlob(_columnIndexOfImageRefSet)
				// The image ref set and the inner image ids are stored as blobs and decoded
				// through the DAO's shared converter.
				_tmpImageRefSet = dao.converters().toImageRefSet(_tmp)
				val _tmpInnerImageIds: SparseIntArray
				val _tmp_1: ByteArray
				_tmp_1 = _stmt.getBlob(_columnIndexOfInnerImageIds)
				_tmpInnerImageIds = dao.converters().toSparseIntArray(_tmp_1)
				// The key is built from all thirteen group fields, so the map lookup below depends
				// on the entity's equals and hashCode: rows with equal group fields share one
				// list.
				val _key: TransitLineGroupEntity = TransitLineGroupEntity(_tmpMetroId, _tmpMetroRevision,
						_tmpMetroLanguage, _tmpId, _tmpAgencyId, _tmpType, _tmpLineNumber, _tmpPrimaryCaption,
						_tmpSecondaryCaption, _tmpColor, _tmpNightColor, _tmpImageRefSet, _tmpInnerImageIds)
				val _tmpRelation: MutableList<TransitLineEntity>
				// The first row for a group creates and stores its list, and later rows for the
				// same group append to that same list.
				if (_result.containsKey(_key)) {
					_tmpRelation = _result.getValue(_key)
				} else {
					_tmpRelation = mutableListOf<TransitLineEntity>()
					_result.put(_key, _tmpRelation)
				}
				// A line is built only when at least one of its ten columns is non-null. A row
				// whose line part is entirely null, as an outer join would produce, still
				// registers the group but adds nothing to its list.
				if (!(_stmt.isNull(_sqMapping[1][0]) && _stmt.isNull(_sqMapping[1][1]) &&
								_stmt.isNull(_sqMapping[1][2]) && _stmt.isNull(_sqMapping[1][3]) &&
								_stmt.isNull(_sqMapping[1][4]) && _stmt.isNull(_sqMapping[1][5]) &&
								_stmt.isNull(_sqMapping[1][6]) && _stmt.isNull(_sqMapping[1][7]) &&
								_stmt.isNull(_sqMapping[1][8]) && _stmt.isNull(_sqMapping[1][9]))) {
					val _tmpMetroId_1: String
					_tmpMetroId_1 = _stmt.getText(_sqMapping[1][0])
					val _tmpMetroRevision_1: String
					_tmpMetroRevision_1 = _stmt.getText(_sqMapping[1][1])
					val _tmpMetroLanguage_1: String
					_tmpMetroLanguage_1 = _stmt.getText(_sqMapping[1][2])
					val _tmpId_1: String
					_tmpId_1 = _stmt.getText(_sqMapping[1][3])
					val _tmpLineGroupId: String
					_tmpLineGroupId = _stmt.getText(_sqMapping[1][4])
					val _tmpLineGroupOrderIndex: Int
					// The line's order index is read as Long and narrowed to Int; the list order
					// itself comes from the row order.
					_tmpLineGroupOrderIndex = _stmt.getLong(_sqMapping[1][5]).toInt()
					val _tmpOrigin: String?
					if (_stmt.isNull(_sqMapping[1][6])) {
						_tmpOrigin = null
					} else {
						_tmpOrigin = _stmt.getText(_sqMapping[1][6])
					}
					val _tmpDestination: String
					_tmpDestination = _stmt.getText(_sqMapping[1][7])
					val _tmpLongName: String?
					if (_stmt.isNull(_sqMapping[1][8])) {
						_tmpLongName = null
					} else {
						_tmpLongName = _stmt.getText(_sqMapping[1][8])
					}
					val _tmpDirectionName: String?
					if (_stmt.isNull(_sqMapping[1][9])) {
						_tmpDirectionName = null
					} else {
						_tmpDirectionName = _stmt.getText(_sqMapping[1][9])
					}
					val _item_1: TransitLineEntity = TransitLineEntity(_tmpMetroId_1, _tmpMetroRevision_1,
							_tmpMetroLanguage_1, _tmpId_1, _tmpLineGroupId, _tmpLineGroupOrderIndex,
							_tmpOrigin, _tmpDestination, _tmpLongName, _tmpDirectionName)
					_tmpRelation.add(_item_1)
				}
			}
		} finally {
			_stmt.close()
		}
		// The map from mutableMapOf keeps insertion order, so groups appear in the order their
		// first row was read.
		return _result
	}
}
