package com.cytadex.braze

/** Marks a screen whose visits the marketing SDK tracks. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class BrazeTracked
