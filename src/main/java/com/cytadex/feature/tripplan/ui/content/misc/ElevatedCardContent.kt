package com.cytadex.feature.tripplan.ui.content.misc

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.h_2
import androidx.compose.foundation.layout.k0_2
import androidx.compose.foundation.layout.n0_2
import androidx.compose.foundation.layout.y_2
import androidx.compose.runtime.i_2
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.j1_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.node.ComposeUiNode
import composeoutline.ComposerOutline

class ElevatedCardContent(
  val startTime: Long,
  val endTime: Long,
  val totalTime: Long,
  val content: ComposableLambdaImpl,
) : (h_2, i_2, Int) -> Unit {

  override fun invoke(scope: h_2, composer: i_2, changed: Int) {
    if (composer.o(changed and 1, (changed and 0x11) != 16)) {
      val modifier = y_2.a(androidx.compose.ui.g_2.a_2.a, IntrinsicSize.Min)
      val measurePolicy =
        k0_2.a(androidx.compose.foundation.layout.b_2.a, androidx.compose.ui.c_2.a_2.j, composer, 0)
      val compositeKeyHash = composer.G()
      val localMap = composer.m()
      val modifierComposed = ComposedModifierKt.c(composer, modifier)
      val constructor = ComposeUiNode.Companion.b
      if (composer.i() == null) {
        androidx.compose.runtime.g_2.r()
      }
      composer.B()
      if (composer.e()) {
        composer.C(constructor)
      } else {
        composer.n()
      }
      j1_2.b(composer, measurePolicy, ComposeUiNode.Companion.f)
      j1_2.b(composer, localMap, ComposeUiNode.Companion.e)
      val setCompositeKeyHash = ComposeUiNode.Companion.g
      if (composer.e() || composer.w() != compositeKeyHash) {
        ComposerOutline.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
      }
      j1_2.b(composer, modifierComposed, ComposeUiNode.Companion.d)
      TripPlanTime(
        startTime = startTime,
        endTime = endTime,
        totalTime = totalTime,
        composer = composer,
        changed = 6,
      )
      content.invoke(n0_2.a, composer, 6)
      composer.q()
    } else {
      composer.D()
    }
  }
}
