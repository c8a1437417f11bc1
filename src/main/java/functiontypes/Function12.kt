/*
 * Twelve covariant type parameters plus a result type on FunctionDelegate; no members are declared
 * here.
 */
package functiontypes

import core.FunctionDelegate

public interface Function12<out P1 : Any, out P2 : Any, out P3 : Any, out P4 : Any, out P5 : Any, out P6 : Any, out P7 : Any, out P8 : Any, out P9 : Any, out P10 : Any, out P11 : Any, out P12 : Any, out R : Any> : FunctionDelegate<R>
