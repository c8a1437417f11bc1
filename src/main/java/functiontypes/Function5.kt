/*
 * Five-argument function type invoked as f(a, b, c, d, e); the Any bounds forbid nullable type
 * arguments.
 */
package functiontypes

import core.FunctionDelegate

public interface Function5<in P1 : Any, in P2 : Any, in P3 : Any, in P4 : Any, in P5 : Any,
    out R : Any> : FunctionDelegate<R> {
  public operator fun invoke(
    p1: P1,
    p2: P2,
    p3: P3,
    p4: P4,
    p5: P5
  ): R
}
