/*
 * Single shared GapStyle case which, unlike Gap, carries no length.
 */
package app.map.overlay

object FillGap : GapStyle()
