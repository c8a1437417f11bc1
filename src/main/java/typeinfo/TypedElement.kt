/*
 * Root of the marker interfaces: every element exposes its kind as a ClassKey, which compares by
 * KClass.
 */
package typeinfo

interface TypedElement {

    val type: ClassKey
}
