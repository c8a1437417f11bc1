/*
 * Runs one of three composable bodies through a single TriFunction, chosen by caseIndex. content
 * and arg are captured when the lambda is built, and each call supplies p1 (a scope or padding),
 * the Composer and an Int of change flags. Case 0 passes a RowScope and the captured style to
 * button content, and case 1 shows accessibility content inside the given padding. Any other index
 * lays out the about and contact screen: option rows with dividers, a third row only when
 * acknowledgements exist, then two centred captions. Each case first settles the change bits for
 * p1 and then lets the composer skip the body.
 */
package app.ui.button

import com.sanjuan.redtulum.R
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.o0_2
import androidx.compose.foundation.layout.p0_2
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.j1_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign
import checks.failRequirement
import com.cytadex.feature.accessibility.AccessibilityContent
import com.cytadex.feature.accessibility.AccessibilityPreferencesUiState
import com.cytadex.feature.settings.about.AboutAndContactUiState
import com.cytadex.feature.settings.about.AboutComposableSingletons
import com.cytadex.feature.settings.about.IndexedOptionAction
import com.cytadex.feature.settings.about.IndexedOptionAction2
import com.cytadex.feature.settings.about.IndexedOptionAction3
import divider.ItemDivider
import functiontypes.QuadFunction
import functiontypes.TriFunction
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import app.ui.content.ListItemLayout
import resources.loadString
import app.theme.LocalCytadexColors
import app.theme.LocalCytadexTypography
import app.theme.CytadexColors
import app.theme.CytadexTypography
import app.theme.highEmphasisColor
import app.theme.onSurfaceColor
import util.setCompositeKeyHash

// caseIndex selects which composable body this shared lambda class runs.
class ComposeLambda(
    val caseIndex: Int,
    val content: Any?,
    val arg: Any?,
) : TriFunction<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Every caseIndex other than 0 and 1 falls to the about screen. If content or arg do not
        // have the types a case casts them to, the cast throws ClassCastException.
        when (caseIndex) {
            0 -> {

                val buttonContent = content as QuadFunction<Any?, Any?, Any?, Any?, Any?>
                val style = arg as ButtonStyle

                val scope = p1 as RowScope

                val composer = p2 as Composer

                var intValue = p3 as Int
                // The bits worth 2 and 4 record whether scope changed. When the caller left both
                // clear, composer.changed fills them in: 4 if it changed, 2 if not. Example: flags
                // 0 with an unchanged scope become 2.
                if ((intValue and 6) == 0) {

                    intValue = intValue or if (composer.changed(scope)) 4 else 2

                }
                // 19 is 0b10011 and 18 is 0b10010, so for intValue 18 the first argument is
                // false, while for 20 (bit 4 set above) it is true.
                if (composer.shouldExecute((intValue and 19) != 18, intValue and 1))
                    // Masking with 14 keeps only the bits worth 2, 4 and 8 and drops bit 1 and all
                    // higher bits. For flags 5, the content receives 4.
                    buttonContent.invoke(scope, style, composer, intValue and 14)
                else
                    composer.skipToGroupEnd()

                return Unit
            }

            1 -> {

                val uiState = content as AccessibilityPreferencesUiState
                val onEvent = arg as Function1<Any?, Unit>

                val contentPadding = p1 as PaddingValues

                val composer = p2 as Composer

                var intValue = p3 as Int
                // Uses the same change check as case 0, applied to contentPadding, so the test
                // below sees settled bits.
                if ((intValue and 6) == 0) {

                    intValue = intValue or if (composer.changed(contentPadding)) 4 else 2

                }
                if (composer.shouldExecute((intValue and 19) != 18, intValue and 1))
                    // Shifting by 6 moves the bits worth 2, 4 and 8 to 128, 256 and 512, and 896
                    // keeps just those three. For flags 4, AccessibilityContent receives 256.
                    AccessibilityContent(uiState, onEvent, contentPadding, composer, intValue shl 6 and 896)
                else
                    composer.skipToGroupEnd()

                return Unit
            }

            else -> {

                val onOptionClick = content as Function1<Any?, Unit>
                val uiState = arg as AboutAndContactUiState

                val innerPadding = p1 as PaddingValues

                val composer = p2 as Composer


                var intValue = p3 as Int

                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer.changed(innerPadding)) 4 else 2
                }
                // When shouldExecute returns false, skipToGroupEnd skips the whole layout,
                // including the node and every row in it.
                if (composer.shouldExecute((intValue and 19) != 18, intValue and 1)) {
                    val baseModifier = Modifier
                    val paddedModifier = PaddingKt.e(baseModifier, innerPadding)

                    val measurePolicy = androidx.compose.foundation.layout.f_2.a(
                        androidx.compose.foundation.layout.Arrangement.Top,
                        androidx.compose.ui.Alignment.Start,
                        composer,
                        0
                    )
                    // The compound key hash, the local map and the materialized modifier are read
                    // before the node starts. They are written into the node once it has been
                    // created or reused.
                    val compositeKeyHash = composer.compoundKeyHash

                    val localMap = composer.currentCompositionLocalMap

                    val materialized = ComposedModifierKt.c(composer, paddedModifier)

                    ComposeUiNode.b0.javaClass
                    val factory = ComposeUiNode.Companion.b
                    // Without an applier, the call ends in an exception before any node is
                    // started, so startReusableNode and endNode stay paired.
                    if (composer.applier == null) {
                        androidx.compose.runtime.g_2.r()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    // A new node is created only while inserting. On later passes useNode reuses
                    // the existing node.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    j1_2.b(composer, measurePolicy, ComposeUiNode.Companion.f)
                    j1_2.b(composer, localMap, ComposeUiNode.Companion.e)
                    val setHash = ComposeUiNode.Companion.g
                    // The hash is written only on insert or when the remembered value differs from
                    // compositeKeyHash, so an unchanged hash causes no write.
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        setCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setHash)
                    }
                    j1_2.b(composer, materialized, ComposeUiNode.Companion.d)

                    val m4 = o0_2.c(baseModifier, 1.0f)
                    // Each option row keeps its click action in its own remembered slot, and the
                    // slots are read in the same order on every pass. Adding, removing or moving a
                    // rememberedValue call here would pair a row with another row's stored action.
                    val firstChanged = composer.changed(onOptionClick)

                    var firstAction = composer.rememberedValue()


                    // A new action is built only when K(onOptionClick) is true or w() returns
                    // Composer.Empty. Otherwise the earlier value from w() is reused, and p stores
                    // only a newly built one.
                    if (firstChanged || firstAction === Composer.Empty) {
                        // Rebuilding the action whenever onOptionClick changes means the row never
                        // holds an outdated callback. The index passed is 0.
                        firstAction = IndexedOptionAction(0, onOptionClick)

                        composer.updateRememberedValue(firstAction)
                    }
                    ListItemLayout(ClickableKt.b(m4, false, null, null, firstAction as Function0<Unit>, 7), null, AboutComposableSingletons.firstOptionTitle, null, null, null, 0L, composer, 384, 250)

                    // A divider follows each option row, so there are three dividers without
                    // acknowledgements and four with them, counting the one after the weight
                    // element.
                    ItemDivider(PaddingKt.h(baseModifier, 16.0f, 0.0f, 2), 0.0f, 0L, composer, 6, 6)


                    val modifier3 = o0_2.c(baseModifier, 1.0f)

                    val secondChanged = composer.changed(onOptionClick)

                    var secondAction = composer.rememberedValue()

                    if (secondChanged || secondAction === Composer.Empty) {
                        // Uses the same remember pattern as the first row, with
                        // IndexedOptionAction2 and its own slot.
                        secondAction = IndexedOptionAction2(0, onOptionClick)
                        composer.updateRememberedValue(secondAction)
                    }
                    val modifier4 = modifier3

                    val enabled = false

                    val modifier5 = ClickableKt.b(modifier4, enabled, null, null, secondAction as Function0<Unit>, 7)

                    val modifier6 = null

                    val text = AboutComposableSingletons.secondOptionTitle

                    val modifier7 = null

                    val modifier8 = null

                    ListItemLayout(modifier5, modifier6, text, modifier7, modifier8, null, 0L, composer, 384, 250)


                    val modifier9 = baseModifier

                    ItemDivider(PaddingKt.h(modifier9, 16.0f, 0.0f, 2), 0.0f, 0L, composer, 6, 6)
                    // The two startReplaceGroup keys differ so that the composer treats the two
                    // branches as separate groups when hasAcknowledgements changes. The single
                    // endReplaceGroup after the if closes whichever group was opened.
                    if (uiState.hasAcknowledgements) {
                        composer.startReplaceGroup(-546332711)

                        val modifier10 = o0_2.c(baseModifier, 1.0f)

                        val thirdChanged = composer.changed(onOptionClick)

                        var thirdAction = composer.rememberedValue()
                        if (thirdChanged || thirdAction === Composer.Empty) {
                            thirdAction = IndexedOptionAction3(0, onOptionClick)
                            composer.updateRememberedValue(thirdAction)
                        }

                        val modifier11 = modifier10

                        val thirdEnabled = false

                        val modifier12 = ClickableKt.b(modifier11, thirdEnabled, null, null, thirdAction as Function0<Unit>, 7)


                        ListItemLayout(modifier12, null,
                            AboutComposableSingletons.thirdOptionTitle,
                            null, null, null, 0L, composer, 384, 250)

                        ItemDivider(PaddingKt.h(baseModifier, 16.0f, 0.0f, 2), 0.0f, 0L, composer, 6, 6)
                    } else {
                        composer.startReplaceGroup(-551337258)
                    }

                    composer.endReplaceGroup()

                    if (!(1.0f > 0.0)) {
                        failRequirement("invalid weight; must be greater than zero")
                    }
                    p0_2.a(composer, LayoutWeightElement(1.0f, true))
                    ItemDivider(PaddingKt.h(baseModifier, 16.0f, 0.0f, 2), 0.0f, 0L, composer, 6, 6)

                    val modifier13 = o0_2.c(baseModifier, 1.0f)

                    val modifier14 = modifier13
                    val bottom = 8.0f
                    val top = 18.0f
                    // Gives the first caption 18 of space above it and 8 below it.
                    val modifier15 = PaddingKt.j(modifier14, 0.0f, top, 0.0f, bottom, 5)

                    val id = R.string.about_cytadex_inc

                    val string = loadString(composer, id)

                    // Each caption reads typography and colors from its composition local, takes
                    // the caption style, and passes onSurfaceColor through highEmphasisColor to
                    // get the text color.
                    val typography = composer.consume(LocalCytadexTypography) as CytadexTypography

                    val caption = typography.caption


                    val colors = composer.consume(LocalCytadexColors) as CytadexColors

                    val surfaceColor1 = onSurfaceColor(colors, composer)

                    val emphasisColor = highEmphasisColor(surfaceColor1, composer)
                    val textAlign = TextAlign(3)
                    val lineHeight = 0L

                    val fontStyle = null
                    val textColor = emphasisColor
                    val fontFamily = null
                    val style = caption

                    TextKt.b(string, modifier15, textColor, 0L, fontStyle, null, fontFamily, 0L, null, textAlign, lineHeight, 0, false, 0, 0, null, style, composer, 48, 0, 65016)


                    val modifier16 = o0_2.c(baseModifier, 1.0f)
                    val bottom2 = 18.0f

                    val modifier17 = modifier16
                    val mask2 = 7
                    // Gives the version caption 18 of space below it and none above it.
                    val modifier18 = PaddingKt.j(modifier17, 0.0f, 0.0f, 0.0f, bottom2, mask2)

                    val versionName = uiState.versionName

                    val typography2 = composer.consume(LocalCytadexTypography) as CytadexTypography
                    val caption2 = typography2.caption

                    val colors2 = composer.consume(LocalCytadexColors) as CytadexColors
                    val surfaceColor2 = onSurfaceColor(colors2, composer)

                    val emphasisColor2 = highEmphasisColor(surfaceColor2, composer)
                    val textAlign2 = TextAlign(3)

                    val fontStyle2 = null
                    val textColor3 = emphasisColor2
                    val fontFamily2 = null
                    val style2 = caption2

                    TextKt.b(versionName, modifier18, textColor3, 0L, fontStyle2, null, fontFamily2, 0L, null, textAlign2, 0L, 0, false, 0, 0, null, style2, composer, 48, 0, 65016)

                    // Closes the node opened by startReusableNode. It must come after every row,
                    // divider and caption so that all of them become children of that node.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
