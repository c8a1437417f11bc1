package app.text

/** The given prefix followed by this number, as the trip notification keys are built. */
fun Long.concatLong(prefix: String): String = prefix + this
