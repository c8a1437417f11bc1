/*
 * Three-argument function type with contravariant inputs and a covariant result, callable with
 * call syntax through operator invoke.
 */
package functiontypes

import core.FunctionDelegate

public interface Function3<in P1 : Any, in P2 : Any, in P3 : Any, out R : Any> : FunctionDelegate<R> {
  public operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
