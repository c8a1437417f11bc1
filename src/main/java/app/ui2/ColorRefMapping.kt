/*
 * Declares ColorRefMapping as an empty class with no members.
 */
package app.ui2

class ColorRefMapping
