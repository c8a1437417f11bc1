/*
 * Marker subtype of TypedElement that adds no members of its own.
 */
package typeinfo

interface ConstructorType : TypedElement
