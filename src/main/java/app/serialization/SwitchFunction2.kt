/*
 * Wraps fifteen two-argument lambda bodies in one Function2 and chooses among them by id. No state
 * is captured, so both inputs come from the call. The branches look up a parametrized serializer,
 * set properties on map marker and polyline nodes, run composable bodies, and act as fold steps
 * over coroutine context elements. Ids 0 to 13 have their own branches, and every other id updates
 * a ThreadState. Each branch casts its arguments to fixed types, so the wrong types fail at
 * runtime.
 */
package app.serialization

import androidx.activity.ActivityHelpers
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SnapshotMutableState
import androidx.compose.runtime.saveable.SaverScope

import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MarkerNode
import com.google.maps.android.compose.PolylineNode
import com.cytadex.feature.tripplan.ui.options.TripOptionsContent
import com.cytadex.feature.tripplan.ui.options.TripOptionsScreen

import geometry.Offset

import handlers.ClickHandler

import lambdas.ListLambda

import loading.rememberLoadingBrush

import modules.EmptySerializersModule

import placeholders.LoadingPlaceholder

import screens.LoadingScreen

import app.theme.LocalCytadexColors
import app.theme.CytadexColors

import threadcontext.ThreadState

import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType

import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.ThreadContextElement

public class SwitchFunction2(@JvmField public val id: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The first parameter is ignored, so this behaves the same as the one-argument constructor.
     */
    public constructor(ignored: Int, id: Int) : this(id)

    override fun invoke(o1: Any?, o2: Any?): Any? {
        when (id) {
            0 -> {
                val clazz = o1 as KClass<Any>
                val types = o2 as List<KType>
                // The !! makes this branch throw when no serializer list comes back, instead of
                // returning null.
                val serializers = serializersForParameters(EmptySerializersModule, types, true)!!
                return parametrizedSerializerOrNull(clazz, serializers, ListLambda(types, 4))
            }
            1 -> {
                // The first argument is not used, and the position is read as the current value of
                // the snapshot state.
                val state = o2 as CameraPositionState
                return (state.positionState as SnapshotMutableState<*>).value as CameraPosition
            }
            2 -> {
                val node = o1 as MarkerNode
                // Any value, including null, becomes the marker's tag.
                node.marker.tag = o2
                return Unit
            }
            3 -> {
                val node = o1 as MarkerNode
                val handler = o2 as ClickHandler?
                node.clickHandler = handler
                return Unit
            }
            4 -> {
                val node = o1 as MarkerNode
                val offset = o2 as Offset
                // The offset packs x in the high 32 bits and y in the low 32 bits
                node.marker.setInfoWindowAnchor(
                    Float.fromBits((offset.packedValue shr 32).toInt()),
                    Float.fromBits((offset.packedValue and 0xffffffffL).toInt())
                )
                return Unit
            }
            5 -> {
                val node = o1 as PolylineNode
                val jointType = o2 as Int
                node.polyline.jointType = jointType
                return Unit
            }
            6 -> {
                val composer = o1 as Composer
                val changed = o2 as Int
                // The first flag is false only when the low two bits of changed equal exactly 2.
                // For example, changed = 2 gives false and changed = 3 gives true. When
                // shouldExecute declines, the group is skipped.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val local = LocalCytadexColors
                    LoadingPlaceholder(
                        rememberLoadingBrush(
                            (composer.consume(local) as CytadexColors).loadingColor,
                            (composer.consume(local) as CytadexColors).loadingColor.copy(alpha = 0.3f),
                            composer,
                            1
                        ),
                        null, null, composer,
                        0, 6
                    )
                } else {
                    // Skipping to the group end keeps the composer's group structure balanced when
                    // the body does not run.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val composer = o1 as Composer
                val changed = o2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    TripOptionsContent(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val composer = o1 as Composer
                val changed = o2 as Int
                // Uses the same changed-bit test as branch 6.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val local = LocalCytadexColors
                    LoadingPlaceholder(
                        rememberLoadingBrush(
                            (composer.consume(local) as CytadexColors).loadingColor,
                            (composer.consume(local) as CytadexColors).loadingColor.copy(alpha = 0.3f),
                            composer,
                            1
                        ),
                        null, null, composer,
                        0, 6
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                val composer = o1 as Composer
                TripOptionsScreen(composer, ActivityHelpers.updateChangedFlags(1))
                return Unit
            }
            10 -> {
                val acc = o1 as String
                val element = o2 as CoroutineContext.Element
                // Fold step that joins elements with ", ". For example, "" and A give "A", then
                // "A" and B give "A, B".
                return if (acc.length == 0) element.toString() else "$acc, $element"
            }
            11 -> {
                val context = o1 as CoroutineContext
                val element = o2 as CoroutineContext.Element
                val result: CoroutineContext
                // A copyable element is added as its child copy, so the new context does not share
                // that element object.
                if (element is CopyableThreadContextElement<*>) {
                    result = context.plus(element.copyForChild())
                } else {
                    result = context.plus(element)
                }
                return result
            }
            12 -> {
                val composer = o1 as Composer
                LoadingScreen(composer, ActivityHelpers.updateChangedFlags(1))
                return Unit
            }
            13 -> {
                // Always returns true, whatever the arguments.
                return true
            }
            else -> {
                val state = o1 as ThreadState
                val element = o2 as CoroutineContext.Element
                // Elements that are not thread context elements leave the state unchanged.
                if (element is ThreadContextElement<*>) {
                    // The previous thread value is saved at the current index, together with its
                    // element at the same index. The index then moves forward, so index 0 fills
                    // slot 0 and leaves index at 1.
                    val oldValue = element.updateThreadContext(state.context)
                    val values = state.values
                    val index = state.index
                    values[index] = oldValue
                    val elements = state.elements
                    state.index = index + 1
                    elements[index] = element as ThreadContextElement<Any?>
                }
                // Returning the state lets the fold carry it on to the next element.
                return state
            }
        }
    }
}
