package com.cytadex.braze

/** Marks a screen whose members are injected. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class InjectableFragment
