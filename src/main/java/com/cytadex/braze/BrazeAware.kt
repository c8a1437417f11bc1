package com.cytadex.braze

/** Marks a screen on which Braze's in-app messages may show. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class BrazeAware
