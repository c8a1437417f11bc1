/*
 * Provides a single shared instance of r_2 with no members of its own.
 */
package com.google.maps.android.compose

object h_2 : r_2
