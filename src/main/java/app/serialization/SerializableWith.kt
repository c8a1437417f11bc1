/*
 * Class or type annotation kept at runtime, naming a KSerializer class that defaults to
 * KSerializer itself.
 */
package app.serialization

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
public annotation class SerializableWith(
    val with: KClass<out KSerializer<*>> = KSerializer::class
)
