/*
 * Six-argument function type over FunctionDelegate; the in-parameters let an implementation with
 * wider parameter types stand in for a narrower one.
 */
package functiontypes

import core.FunctionDelegate

public interface Function6<in P1 : Any, in P2 : Any, in P3 : Any, in P4 : Any, in P5 : Any,
    in P6 : Any, out R : Any> : FunctionDelegate<R> {
  public operator fun invoke(
    p1: P1,
    p2: P2,
    p3: P3,
    p4: P4,
    p5: P5,
    p6: P6
  ): R
}
