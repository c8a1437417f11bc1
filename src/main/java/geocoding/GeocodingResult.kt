/*
 * Bundles a nullable preferred address with a list of addresses.
 */
package geocoding

data class GeocodingResult(val bestAddress: GeocodingAddress?, val addresses: List<GeocodingAddress>)
