package app.compose

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.j1_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.c_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import app.adapters2.ProtoAdapter
import app.braze.bridge.ObjectSwitchInvoker
import app.ui.content.ContentSlots
import com.cytadex.feature.tripplan.preferences.walking.WalkingDismissAction
import kotlin.jvm.functions.Function0

fun ContentSlots.DropdownMenu(
    expanded: MutableState<Boolean>,
    modifier: Modifier?,
    dropdownContent: ComposableLambda,
    composer: Composer,
    detachedId: Int,
) {
    val changed = composer.startRestartGroup(-1782748537)
    // Set bits of detachedId are kept; with bits 6 clear, 4 or 2 is added, so detachedId 0 becomes
    // 4 or 2.
    val item = if (detachedId and 6 == 0) {
        (if (if (detachedId and 8 == 0) changed.changed(this) else changed.changedInstance(this)) 4 else 2) or detachedId
    } else detachedId
    val item2 = if (detachedId and 48 == 0) {
        item or (if (changed.changed(expanded)) 32 else 16)
    } else item
    // 384 is always set here, whatever detachedId holds.
    val i4 = item2 or 384
    val item3 = if (detachedId and 3072 == 0) {
        i4 or (if (changed.changedInstance(dropdownContent)) 2048 else 1024)
    } else i4
    val item4: Modifier?
    if (changed.shouldExecute(item3 and 1, item3 and 1171 != 1170)) {
        // Shifting right by 6 turns 384 into 6 and 2048 into 32, which the masks below pick out.
        val i5 = item3 shr 6
        // shl 3 and 112 moves the low flags up: 4 becomes 32, 2 becomes 16.
        val anchor = anchorModifier(changed, i5 and 14 or (item3 shl 3 and 112))
        val measurePolicy = BoxKt.d(androidx.compose.ui.Alignment.Center, false)
        val compositeKeyHash = changed.P
        val localMap = changed.currentCompositionLocalMap
        val materialized = ComposedModifierKt.c(changed, anchor)
        val factory = ComposeUiNode.Companion.b
        changed.startReusableNode()
        if (changed.O) {
            changed.createNode(factory)
        } else {
            changed.useNode()
        }
        j1_2.b(changed, measurePolicy, ComposeUiNode.Companion.f)
        j1_2.b(changed, localMap, ComposeUiNode.Companion.e)
        val setHash = ComposeUiNode.Companion.g
        if (changed.O || changed.rememberedValue() != compositeKeyHash) {
            ProtoAdapter.composeGroup(compositeKeyHash, changed, compositeKeyHash, setHash)
        }
        j1_2.b(changed, materialized, ComposeUiNode.Companion.d)
        val i7 = item3 and 112
        // i7 is 32 only when expanded was flagged 32; then both callbacks are rebuilt, otherwise a
        // stored one is reused unless the cache is empty.
        val i8 = if (i7 == 32) 1 else 0
        var cache = changed.rememberedValue()
        val empty = Composer.Empty
        // Remembered callback that opens the menu from the anchor
        if (i8 != 0 || cache === empty) {
            cache = ObjectSwitchInvoker(expanded, 19)
            changed.updateRememberedValue(cache)
        }
        AnchorButton(cache as Function0<Unit>, null, changed, item3 shl 12 and 57344 or 3120)
        val menuOpen = expanded.value
        val i9 = if (i7 == 32) 1 else 0
        var cache2 = changed.rememberedValue()
        // Remembered callback that dismisses the menu
        if (i9 != 0 || cache2 === empty) {
            cache2 = WalkingDismissAction(expanded, 1)
            changed.updateRememberedValue(cache2)
        }
        AndroidMenu_androidKt.a(menuOpen, cache2 as Function0<Unit>, null, 0L, null, null, null, 0L, 0.0f, 0.0f, null,
            dropdownContent, changed, 0, i5 and 112, 2044)
        changed.endNode()
        item4 = Modifier
    } else {
        changed.skipToGroupEnd()
        item4 = modifier
    }
    val temp = changed.endRestartGroup()
    if (temp != null) {
        // Restarts this function on recomposition
        temp.d = DropdownMenuListenerWrapper(this, expanded, item4, dropdownContent, detachedId)
    }
}
