/*
 * Supplies the PolylineConverter type converter registered on a Room database, and serves as the
 * initializer of TransitAgencyDaoImpl's lazy image converter.
 */
package transit.cache

import androidx.room.RoomDatabase
import converters.PolylineConverter

/**
 * Resolves the image type converter registered on the database.
 */
class DatabaseSupplier(
    private val database: RoomDatabase,
    private val variant: Int
) : () -> PolylineConverter {

    /**
     * Every variant value makes the same lookup.
     */
    override fun invoke(): PolylineConverter =
        when (variant) {
            0 -> database.getTypeConverter(PolylineConverter::class)
            1 -> database.getTypeConverter(PolylineConverter::class)
            2 -> database.getTypeConverter(PolylineConverter::class)
            else -> database.getTypeConverter(PolylineConverter::class)
        }
}
