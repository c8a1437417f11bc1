/*
 * Class annotation kept at runtime that carries a single string value.
 */
package app.serialization

@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
public annotation class SerializerName(val value: String)
