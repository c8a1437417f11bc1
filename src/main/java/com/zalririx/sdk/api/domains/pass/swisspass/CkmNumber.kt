package com.zalririx.sdk.api.domains.pass.swisspass

import kotlinx.serialization.Serializable

/**
 * @param value SwissPass number in the format `xxx-xxx-xxx-x`.
 * Without the dashes, the first eight digits modulo 97 must equal the number formed by the last two digits.
 */
@Serializable
@JvmInline
value class CkmNumber internal constructor(val value: String) {
  /**
   * The format check runs first, so the checksum step always receives ten digits separated by
   * dashes at fixed places.
   */
  init {
    require(value matches Regex("""\d{3}-\d{3}-\d{3}-\d""")) {
      "'$value' does not match the SwissPassNumber format (xxx-xxx-xxx-x)"
    }
    validateChecksum(value)
  }

  override fun toString(): String = value

  companion object {
    private fun validateChecksum(value: String) {
      with(value.replace("-", "")) {
        val prefixNumber = substring(0, 8).toInt()
        // Example: "123-456-780-3" gives prefix 12345678, and 12345678 % 97 = 3, which matches
        // checksum "03" read as 3.
        val checksum = substring(8, length).toInt()
        require(prefixNumber.rem(97) == checksum) {
          "Modulo 97 validation of SwissPassNumber '$value' failed. "
        }
      }
    }

    @JvmStatic
    @Throws(IllegalArgumentException::class)
    fun create(value: String): CkmNumber = CkmNumber(value)
  }
}
