package tracking

/** Marks a screen whose visits are tracked. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TrackedScreen
