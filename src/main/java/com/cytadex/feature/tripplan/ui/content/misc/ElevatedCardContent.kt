@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.tripplan.ui.content.misc

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.h_2
import androidx.compose.foundation.layout.k0_2
import androidx.compose.foundation.layout.n0_2
import androidx.compose.foundation.layout.y_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.j1_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.node.ComposeUiNode
import composeoutline.ComposerOutline
import androidx.compose.ui.Modifier

class ElevatedCardContent(
  val startTime: Long,
  val endTime: Long,
  val totalTime: Long,
  val content: ComposableLambda,
) : (h_2, Composer, Int) -> Unit {

  override fun invoke(scope: h_2, composer: Composer, changed: Int) {
    if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
      val modifier = y_2.a(Modifier, IntrinsicSize.Min)
      val measurePolicy =
        k0_2.a(androidx.compose.foundation.layout.Arrangement.Start, androidx.compose.ui.Alignment.Top, composer, 0)
      val compositeKeyHash = composer.compoundKeyHash
      val localMap = composer.currentCompositionLocalMap
      val modifierComposed = ComposedModifierKt.c(composer, modifier)
      val constructor = ComposeUiNode.Companion.b
      if (composer.applier == null) {
        androidx.compose.runtime.g_2.r()
      }
      composer.startReusableNode()
      if (composer.inserting) {
        composer.createNode(constructor)
      } else {
        composer.useNode()
      }
      j1_2.b(composer, measurePolicy, ComposeUiNode.Companion.f)
      j1_2.b(composer, localMap, ComposeUiNode.Companion.e)
      val setCompositeKeyHash = ComposeUiNode.Companion.g
      if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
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
      composer.endNode()
    } else {
      composer.skipToGroupEnd()
    }
  }
}
