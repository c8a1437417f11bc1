/*
 * Implements a single-argument function whose behavior is chosen by branch, with argument as the
 * only shared state. Branches 0 to 3 cast the input to SemanticsPropertyReceiver and pass it with
 * argument to t_2.e, returning Unit. Any other branch treats the input as b_2, runs a
 * metro_revisions query filtered by argument as metro_id, and returns a MetroRevisionInfoEntity or
 * null.
 */
package com.cytadex.feature.tripplan.ui.content.misc

import androidx.compose.ui.semantics.t_2
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.room.util.getColumnIndexOrThrow
import c5.b_2
import metro.MetroRevisionInfoEntity

/** Several single-argument lambdas sharing one class; [branch] picks the body to run. */
class ContentSemanticsLambda(val argument: String?, val branch: Int) : (Any?) -> Any? {

  /**
   * The input's expected type depends on branch; an input of the wrong type throws
   * ClassCastException at the cast.
   */
  override fun invoke(scope: Any?): Any? {
    when (branch) {
      0 -> {
        scope as SemanticsPropertyReceiver
        // The local copy lets the null check smart-cast; with a null argument this branch does
        // nothing and returns Unit.
        val argument = argument
        if (argument != null) {
          t_2.e(scope, argument)
        }
        return Unit
      }
      // Branches 1 to 3 run the same body; unlike branch 0, they throw NullPointerException on a
      // null argument.
      1 -> {
        scope as SemanticsPropertyReceiver
        t_2.e(scope, argument!!)
        return Unit
      }
      2 -> {
        scope as SemanticsPropertyReceiver
        t_2.e(scope, argument!!)
        return Unit
      }
      3 -> {
        scope as SemanticsPropertyReceiver
        t_2.e(scope, argument!!)
        return Unit
      }
      else -> {
        // Every branch value outside 0 to 3, negatives included, lands here.
        val metroId = argument
        val connection = scope as b_2
        val _sql = "SELECT * FROM metro_revisions WHERE metro_id = ?"
        val _stmt = connection.a2(_sql)
        try {
          var _argIndex = 1
          // The single placeholder is bound at index 1; a null metroId throws before any column
          // lookup.
          _stmt.L(_argIndex, metroId!!)
          // Throws if the result lacks one of the three named columns.
          val _columnIndexOfMetroId = getColumnIndexOrThrow(_stmt, "metro_id")
          val _columnIndexOfMetroRevision = getColumnIndexOrThrow(_stmt, "metro_revision")
          val _columnIndexOfPrevMetroRevision = getColumnIndexOrThrow(_stmt, "prev_metro_revision")
          val _result =
            if (_stmt.U1()) {
              val _tmpMetroId: String
              _tmpMetroId = _stmt.x1(_columnIndexOfMetroId)
              val _tmpMetroRevision: String
              _tmpMetroRevision = _stmt.x1(_columnIndexOfMetroRevision)
              val _tmpPrevMetroRevision: String?
              if (_stmt.isNull(_columnIndexOfPrevMetroRevision)) {
                _tmpPrevMetroRevision = null
              } else {
                _tmpPrevMetroRevision = _stmt.x1(_columnIndexOfPrevMetroRevision)
              }
              MetroRevisionInfoEntity(_tmpMetroId, _tmpMetroRevision, _tmpPrevMetroRevision)
            } else {
              null
            }
          return _result
        } finally {
          // Runs on both the normal return and any exception, so the statement is closed either
          // way.
          _stmt.close()
        }
      }
    }
  }
}
