/*
 * Four-argument variant where inputs are only consumed and the result only produced, all non-null
 * because of the Any bounds.
 */
package functiontypes

import core.FunctionDelegate

public interface Function4<in P1 : Any, in P2 : Any, in P3 : Any, in P4 : Any, out R : Any> : FunctionDelegate<R> {
  public operator fun invoke(
    p1: P1,
    p2: P2,
    p3: P3,
    p4: P4
  ): R
}
