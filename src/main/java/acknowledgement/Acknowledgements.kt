/*
 * Pairs a metroId with its mutable ArrayList of Acknowledgement entries.
 */
package acknowledgement

data class Acknowledgements(
  val metroId: String,
  val acknowledgements: ArrayList<Acknowledgement>
)
