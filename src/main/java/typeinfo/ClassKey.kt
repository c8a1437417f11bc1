/*
 * Equality key for a TypedElement subtype's KClass: equal and hashed by the KClass, and printed as
 * its Java class name.
 */
package typeinfo

import kotlin.reflect.KClass

class ClassKey(val klass: KClass<out TypedElement>) {

    override operator fun equals(other: Any?): Boolean {
        return other is ClassKey && klass == other.klass
    }

    override fun hashCode() = klass.hashCode()

    override fun toString(): String {
        return klass.java.name
    }
}
