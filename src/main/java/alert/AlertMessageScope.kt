package alert

/** The receiver of an alert message's slots. */
object AlertMessageScope
