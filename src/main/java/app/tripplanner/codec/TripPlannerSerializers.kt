/*
 * Builds the TypedWriter for route items. TripPlannerIntermediateRoute is registered under id 0
 * and TripPlannerIntermediateLocation under id 1, each in two maps: class to id and writer for
 * writing, and id to writer for reading back.
 */
package app.tripplanner.codec

import com.cytadex.tripplanner.TripPlannerIntermediateLocation
import com.cytadex.tripplanner.TripPlannerIntermediateRoute
import commons.KeyedValue
import commons.Preconditions
import serial.TypedWriter
import serial.Writer

// Maps each route item type to its id and writer, and each id back to its writer.
@JvmField
val TripPlannerSerializers: TypedWriter<Any> = run {
  val entriesByType = HashMap<Class<*>, KeyedValue<Int, Writer<*>>>()
  val writersById = HashMap<Int, Writer<*>>()
  // Ids must be distinct, because a repeated id would overwrite the earlier writer in writersById.
  val routeId = 0
  val routeWriter = TripPlannerIntermediateRoute.WRITER
  // Fails at initialization if a class exposes no WRITER.
  Preconditions.checkNotNull(routeWriter, "writer")
  entriesByType[TripPlannerIntermediateRoute::class.java] = KeyedValue(routeId, routeWriter)
  writersById[routeId] = routeWriter
  val locationId = 1
  val locationWriter = TripPlannerIntermediateLocation.WRITER
  Preconditions.checkNotNull(locationWriter, "writer")
  entriesByType[TripPlannerIntermediateLocation::class.java] = KeyedValue(locationId, locationWriter)
  writersById[locationId] = locationWriter
  TypedWriter(entriesByType, writersById)
}
