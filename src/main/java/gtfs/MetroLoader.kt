/*
 * Runs a query through the given object and maps each result row into a TransitStopEntity. Values
 * are passed to the statement by position in a fixed order: metro id, language and revision at 1
 * to 3, then each line id from 4 upward, so the SQL must have one placeholder per line id. Column
 * positions are looked up by name once, before the row loop. Blob columns are decoded either
 * through mapper's converters or through ByteArraySerializer. The statement is closed in finally
 * whether the mapping finishes or throws.
 */
package gtfs

import androidx.room.util.getColumnIndexOrThrow
import com.cytadex.core.model.image.PersistentImage
import com.cytadex.core.model.image.PersistentImageSet
import metro.TransitStopAmenities
import metro.TransitStopEntity
import metro.TransitStopPathway
import metro.TransitStopPlatform
import serialization.ByteArraySerializer
import serialization.Serializers

/**
 * mapper is used only for its converters, which turn the image blob and the two line-id blobs into
 * values.
 */
class MetroLoader(private val query: String, private val metroId: String, private val language: String, private val revision: String, private val lineIds: Set<String>, private val mapper: TransitStopDao) : (c5.b_2) -> List<TransitStopEntity> {
  override fun invoke(p1: c5.b_2): List<TransitStopEntity> {
    val _stmt: c5.d_2 = p1.a2(query)
    try {
      // Positions start at 1, and the line ids follow in set iteration order, e.g. two line ids
      // take positions 4 and 5.
      var _argIndex: Int = 1
      _stmt.L(_argIndex, metroId)
      _argIndex = 2
      _stmt.L(_argIndex, language)
      _argIndex = 3
      _stmt.L(_argIndex, revision)
      _argIndex = 4
      for (_item: String in lineIds) {
        _stmt.L(_argIndex, _item)
        _argIndex++
      }
      // Each lookup throws if the result lacks the named column, so a schema mismatch fails before
      // any row is read.
      val _columnIndexOfMetroId: Int = getColumnIndexOrThrow(_stmt, "metro_id")
      val _columnIndexOfMetroRevision: Int = getColumnIndexOrThrow(_stmt, "metro_revision")
      val _columnIndexOfMetroLanguage: Int = getColumnIndexOrThrow(_stmt, "metro_language")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
      val _columnIndexOfMapImage: Int = getColumnIndexOrThrow(_stmt, "map_image")
      val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
      val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
      val _columnIndexOfLineIds: Int = getColumnIndexOrThrow(_stmt, "line_ids")
      val _columnIndexOfNearbyLineIds: Int = getColumnIndexOrThrow(_stmt, "nearby_line_ids")
      val _columnIndexOfPathways: Int = getColumnIndexOrThrow(_stmt, "pathways")
      val _columnIndexOfPlatforms: Int = getColumnIndexOrThrow(_stmt, "platforms")
      val _columnIndexOfMainTransitTypeId: Int = getColumnIndexOrThrow(_stmt, "main_transit_type_id")
      val _columnIndexOfAmenities: Int = getColumnIndexOrThrow(_stmt, "amenities")
      // Rows are appended in the order the loop visits them; if the loop body never runs, the
      // result is an empty list.
      val _result: MutableList<TransitStopEntity> = mutableListOf()
      while (_stmt.U1()) {
        val _item_1: TransitStopEntity
        val _tmpMetroId: String
        _tmpMetroId = _stmt.x1(_columnIndexOfMetroId)
        val _tmpMetroRevision: String
        _tmpMetroRevision = _stmt.x1(_columnIndexOfMetroRevision)
        val _tmpMetroLanguage: String
        _tmpMetroLanguage = _stmt.x1(_columnIndexOfMetroLanguage)
        val _tmpId: String
        _tmpId = _stmt.x1(_columnIndexOfId)
        val _tmpName: String
        _tmpName = _stmt.x1(_columnIndexOfName)
        val _tmpCode: String?
        if (_stmt.isNull(_columnIndexOfCode)) {
          _tmpCode = null
        } else {
          _tmpCode = _stmt.x1(_columnIndexOfCode)
        }
        val _tmpImage: PersistentImage?
        val _result_1: ByteArray?
        if (_stmt.isNull(_columnIndexOfImage)) {
          _result_1 = null
        } else {
          _result_1 = _stmt.getBlob(_columnIndexOfImage)
        }
        _tmpImage = if(_result_1 != null) mapper.converters().toPersistentImage(_result_1) else null
        val _tmpMapImage: PersistentImageSet
        val _result_2: ByteArray?
        _result_2 = _stmt.getBlob(_columnIndexOfMapImage)
        // The map image, pathways and platforms blobs go to ByteArraySerializer without a NULL
        // check and are then cast to their types; a result of another type throws at the cast.
        _tmpMapImage = ByteArraySerializer.fromBytes(_result_2, PersistentImageSet.serializer) as PersistentImageSet
        val _tmpLatitude: Int
        // Coordinates are read as Long and narrowed with toInt, which keeps only the low 32 bits
        // of a value outside Int range.
        _tmpLatitude = _stmt.getLong(_columnIndexOfLatitude).toInt()
        val _tmpLongitude: Int
        _tmpLongitude = _stmt.getLong(_columnIndexOfLongitude).toInt()
        val _tmpLineIds: List<String>
        val _result_3: ByteArray
        _result_3 = _stmt.getBlob(_columnIndexOfLineIds)
        // Line ids and nearby line ids both go through the same string-list converter.
        _tmpLineIds = mapper.converters().toStringList(_result_3)
        val _tmpNearbyLineIds: List<String>
        val _result_4: ByteArray
        _result_4 = _stmt.getBlob(_columnIndexOfNearbyLineIds)
        _tmpNearbyLineIds = mapper.converters().toStringList(_result_4)
        val _tmpPathways: List<TransitStopPathway>
        val _result_5: ByteArray?
        _result_5 = _stmt.getBlob(_columnIndexOfPathways)
        _tmpPathways = ByteArraySerializer.fromBytes(_result_5, Serializers.listOf(TransitStopPathway.SERIALIZER)) as List<TransitStopPathway>
        val _tmpPlatforms: List<TransitStopPlatform>
        val _result_6: ByteArray?
        _result_6 = _stmt.getBlob(_columnIndexOfPlatforms)
        _tmpPlatforms = ByteArraySerializer.fromBytes(_result_6, Serializers.listOf(TransitStopPlatform.SERIALIZER)) as List<TransitStopPlatform>
        val _tmpMainTransitTypeId: String
        _tmpMainTransitTypeId = _stmt.x1(_columnIndexOfMainTransitTypeId)
        val _tmpAmenities: TransitStopAmenities
        // The amenities column is narrowed to Int and wrapped whole in TransitStopAmenities.
        _tmpAmenities = TransitStopAmenities(_stmt.getLong(_columnIndexOfAmenities).toInt())
        // Arguments follow TransitStopEntity's constructor order, so a new column needs a matching
        // position here.
        _item_1 = TransitStopEntity(_tmpMetroId,_tmpMetroRevision,_tmpMetroLanguage,_tmpId,_tmpName,_tmpCode,_tmpImage,_tmpMapImage,_tmpLatitude,_tmpLongitude,_tmpLineIds,_tmpNearbyLineIds,_tmpPathways,_tmpPlatforms,_tmpMainTransitTypeId,_tmpAmenities)
        _result.add(_item_1)
      }
      return _result
    } finally {
      // Closing in finally releases the statement on a normal return and on any exception from a
      // column lookup or from decoding.
      _stmt.close()
    }
  }
}
