package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel

/** The higher of two accuracy levels by weight; [current] on a tie. */
internal fun MaxAccuracyLevel(current: PositioningAccuracyLevel, level: PositioningAccuracyLevel): PositioningAccuracyLevel =
    if (level.weight > current.weight) level else current

/** Folds the elements of a copy, so a change to the iterable meanwhile does not disturb it. */
internal inline fun <T, R> Iterable<T>.foldSafe(initial: R, operation: (R, T) -> R): R =
    toList().fold(initial, operation)

/** This value as a [T], or null when it is none. */
internal inline fun <reified T> Any?.safeAs(): T? = this as? T
