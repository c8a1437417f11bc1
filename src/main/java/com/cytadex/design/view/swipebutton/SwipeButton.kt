/*
 * SwipeButton is a two-state toggle that the user drives by dragging a thumb along a MotionLayout
 * track, with an on and an off label that cross-fade. The init block inflates the layout, wires
 * the color, text and icon holders, reads the styled attributes and applies the starting state
 * without animation. When a touch is released, handleTouchUp picks the target state from the drag
 * progress, runs the matching animators, notifies the listener and, when autoToggle is set, stores
 * the new state. The color animators are built lazily from the current colors and cached in
 * SwipeButtonAnimators, and any color or drawable-state change drops that cache. The on/off state
 * survives through the saved-state Bundle and is exposed to accessibility as a button with a state
 * description.
 */
package com.cytadex.design.view.swipebutton

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import ui.appearance.DrawableHolder
import ui.appearance.TextListenerHolder
import ui.appearance.TintHolder
import com.cytadex.commons.extension.getParcelableCompat
import com.cytadex.commons.utils.UiUtils
import com.sanjuan.redtulum.R
import logging.Logger
import overlay.ThemeOverlay
import animations.ProgressProperty
import com.google.android.material.color.MaterialColors
import com.google.android.material.resources.MaterialResources

/**
 * The superclass receives the context returned by ThemeOverlay.wrap with the default SwipeButton
 * style, so this.context differs from the constructor parameter of the same name.
 */
class SwipeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = R.attr.swipeButtonStyle,
) : FrameLayout(
    ThemeOverlay.wrap(
        context,
        attrs,
        defStyleAttr,
        R.style.Widget_Cytadex_SwipeButton
    ),
    attrs, defStyleAttr
) {

    /**
     * Hosts the thumb transition, whose progress is 0 in the off state and 1 in the on state, as
     * set by updateMotionState.
     */
    private val motionLayout: SwipeButtonMotionLayout

    private val shapeView: View

    private val thumbView: ImageView

    /**
     * Thumb tint used as the target color of the on animation; the change callback only clears the
     * animator cache, so the new color appears on the next state animation.
     */
    val thumbOnColorProperty: TintHolder

    val thumbOffColorProperty: TintHolder

    private val onTextView: TextView

    /**
     * Setting text here goes through onTextChanged into onTextView.
     */
    val onTextProperty: TextListenerHolder

    private val offTextView: TextView

    val offTextProperty: TextListenerHolder

    val textOnColorProperty: TintHolder

    val textOffColorProperty: TintHolder

    val onColorProperty: TintHolder

    val offColorProperty: TintHolder

    val onIconProperty: DrawableHolder

    val offIconProperty: DrawableHolder

    val iconColorProperty: TintHolder

    /**
     * When false, handleTouchUp still reports onStateChanging but leaves isOn, the colors and the
     * accessibility state unchanged.
     */
    var autoToggle: Boolean = true

    /**
     * Current state, written only in init, onRestoreInstanceState and handleTouchUp when
     * autoToggle is set.
     */
    private var isOn: Boolean = false

    var listener: OnStateChangeListener? = null

    /**
     * Cached animators; null means the next ensureAnimators call rebuilds them from the current
     * colors.
     */
    private var animators: SwipeButtonAnimators? = null

    init {
        // onInitializeAccessibilityNodeInfo copies this flag, so the node is always reported as
        // clickable.
        isClickable = true

        // Explicit this.context picks the wrapped, themed context; the bare name context inside
        // this block is the constructor parameter.
        val themedContext = this.context
        LayoutInflater.from(themedContext).inflate(R.layout.swipe_button_layout, this, true)

        // The listener logs transition events and keeps the two labels cross-faded while the thumb
        // is dragged.
        motionLayout = findViewById<SwipeButtonMotionLayout>(R.id.motion).apply {
            addTransitionListener(object : MotionLayout.TransitionListener {
                override fun onTransitionStarted(
                    motionLayout: MotionLayout, startId: Int, endId: Int
                ) {
                    Logger.debug(
                        "SwipeButton",
                        "onTransitionStarted: startId=${this@SwipeButton.resources.getResourceEntryName(startId)}, endId=${
                            this@SwipeButton.resources.getResourceEntryName(endId)
                        }"
                    )
                }

                override fun onTransitionChange(
                    motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float
                ) {
                    Logger.debug(
                        "SwipeButton",
                        "onTransitionChange: startId=${this@SwipeButton.resources.getResourceEntryName(startId)}, endId=${
                            this@SwipeButton.resources.getResourceEntryName(endId)
                        }, progress=$progress"
                    )

                    // Inside both scopes, bare alpha is onTextView and this@with is offTextView.
                    // Only the label of the stored state fades: from off at progress 0.3 the off
                    // label has alpha 0.7 and the on label 0; from on at progress 0.3 the on label
                    // has alpha 0.3 and the off label 0.
                    with(offTextView) {
                        onTextView.apply {
                            if (isOn) {
                                alpha = progress
                                this@with.alpha = 0f
                            } else {
                                this@with.alpha = 1 - progress
                                alpha = 0f
                            }
                        }
                    }
                }

                override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                    Logger.debug(
                        "SwipeButton",
                        "onTransitionCompleted: currentId=${this@SwipeButton.resources.getResourceEntryName(currentId)}"
                    )
                }

                // Trigger callbacks are not used.
                override fun onTransitionTrigger(
                    motionLayout: MotionLayout, triggerId: Int, positive: Boolean, progress: Float
                ) {
                }
            })
        }

        shapeView = motionLayout.findViewById(R.id.shape)

        thumbView = motionLayout.findViewById(R.id.thumb)
        // Thumb colors are only read when the animators are built, so a change drops the cached
        // animators.
        thumbOnColorProperty = TintHolder(themedContext) {
            animators = null
        }
        thumbOffColorProperty = TintHolder(themedContext) {
            animators = null
        }

        onTextView = motionLayout.findViewById(R.id.on_text)
        // Kept as a local lambda so that the text attribute below is applied through the same path
        // as later holder updates.
        val onTextChanged: (CharSequence?) -> Unit = { text ->
            onTextView.text = text
        }
        onTextProperty = TextListenerHolder(themedContext, onTextChanged)

        offTextView = motionLayout.findViewById(R.id.off_text)
        val offTextChanged: (CharSequence?) -> Unit = { text ->
            offTextView.text = text
        }
        offTextProperty = TextListenerHolder(themedContext, offTextChanged)

        textOnColorProperty = TintHolder(themedContext) {
            onTextView.setTextColor(it)
        }
        textOffColorProperty = TintHolder(themedContext) {
            offTextView.setTextColor(it)
        }

        // Track colors are read only when the animators are built, so a change just drops the
        // cache.
        offColorProperty = TintHolder(themedContext) {
            animators = null
        }
        onColorProperty = TintHolder(themedContext) {
            animators = null
        }

        // These holders have no callback; their drawables are read when a state animation starts,
        // so a new icon shows on the next state change.
        onIconProperty = DrawableHolder()
        offIconProperty = DrawableHolder()

        // The same tint is applied to the compound drawables of both labels.
        iconColorProperty = TintHolder(themedContext) {
            onTextView.setCompoundDrawableTintList(it)
            offTextView.setCompoundDrawableTintList(it)
        }

        // Every attribute read must happen before the recycle at the end of this block.
        val attrsTypedArray = UiUtils.obtainStyledAttributes(
            themedContext, attrs, R.styleable.SwipeButton, defStyleAttr
        )

        // Each color takes the styled attribute first and falls back to a theme attribute; if
        // neither resolves, the holder gets null.
        onColorProperty.setTintList(
            MaterialResources.getColorStateList(themedContext, attrsTypedArray, R.styleable.SwipeButton_onColor)
                ?: MaterialColors.getColorStateListOrNull(themedContext, R.attr.colorLive)
        )
        offColorProperty.setTintList(
            MaterialResources.getColorStateList(themedContext, attrsTypedArray, R.styleable.SwipeButton_offColor)
                ?: MaterialColors.getColorStateListOrNull(themedContext, R.attr.colorPrimary)
        )

        thumbOnColorProperty.setTintList(
            MaterialResources.getColorStateList(themedContext, attrsTypedArray, R.styleable.SwipeButton_thumbOnColor)
                ?: MaterialColors.getColorStateListOrNull(themedContext, R.attr.colorCritical)
        )
        thumbOffColorProperty.setTintList(
            MaterialResources.getColorStateList(themedContext, attrsTypedArray, R.styleable.SwipeButton_thumbOffColor)
                ?: MaterialColors.getColorStateListOrNull(themedContext, R.attr.colorLive)
        )

        textOnColorProperty.setTintList(
            MaterialResources.getColorStateList(themedContext, attrsTypedArray, R.styleable.SwipeButton_textOnColor)
                ?: MaterialColors.getColorStateListOrNull(themedContext, R.attr.colorSurface)
        )
        textOffColorProperty.setTintList(
            MaterialResources.getColorStateList(themedContext, attrsTypedArray, R.styleable.SwipeButton_textOffColor)
                ?: MaterialColors.getColorStateListOrNull(themedContext, R.attr.colorOnSurface)
        )

        iconColorProperty.setTintList(
            MaterialResources.getColorStateList(themedContext, attrsTypedArray, R.styleable.SwipeButton_iconColor)
                ?: MaterialColors.getColorStateListOrNull(themedContext, R.attr.colorSurface)
        )

        // getDrawable returns null when the attribute is absent, leaving the thumb without that
        // icon.
        onIconProperty.drawable =
            MaterialResources.getDrawable(themedContext, attrsTypedArray, R.styleable.SwipeButton_onIcon)
        offIconProperty.drawable =
            MaterialResources.getDrawable(themedContext, attrsTypedArray, R.styleable.SwipeButton_offIcon)

        onTextChanged(attrsTypedArray.getText(R.styleable.SwipeButton_onText))
        offTextChanged(attrsTypedArray.getText(R.styleable.SwipeButton_offText))

        // Calculate the start and end margin of the text views based on the thumb size.
        val thumbSize =
            attrsTypedArray.getDimensionPixelSize(R.styleable.SwipeButton_thumbSize, 80)
        // For example, at a density of 2 with thumbSize 80, the margin is 40 + 80 = 120 px,
        // applied to the end of the on label and the start of the off label.
        val margin = UiUtils.dpToPx(context.resources, 20f) + thumbSize
        (onTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = margin
        (offTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = margin

        // Colors must already be set, because updateMotionState builds the animators from them
        // through updateAnimatorState.
        autoToggle = attrsTypedArray.getBoolean(R.styleable.SwipeButton_autoToggle, true)
        isOn = attrsTypedArray.getBoolean(R.styleable.SwipeButton_isOn, false)
        updateVoiceOverState(isOn)
        updateMotionState(isOn)

        attrsTypedArray.recycle()
    }

    // Reports the view as a button to accessibility services.
    override fun getAccessibilityClassName(): CharSequence {
        return Button::class.java.name
    }

    /**
     * Events carry the Button class name from getAccessibilityClassName.
     */
    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent) {
        super.onInitializeAccessibilityEvent(event)
        event.className = accessibilityClassName
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        info.run {
            className = accessibilityClassName
            isClickable = this@SwipeButton.isClickable
        }
    }

    /**
     * Only a Bundle written by onSaveInstanceState is unpacked; any other Parcelable goes straight
     * to the superclass.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is Bundle) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.getParcelableCompat("super", Parcelable::class.java))
        val newIsOn = state.getBoolean("isOn")
        // A changed state is applied without animation and reported through onStateChanged only,
        // with no preceding onStateChanging call.
        if (isOn != newIsOn) {
            isOn = newIsOn
            updateMotionState(isOn)
            updateVoiceOverState(isOn)
            listener?.onStateChanged(this, isOn)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        // The capacity of 2 matches the two keys, which must stay identical to those read in
        // onRestoreInstanceState.
        return Bundle(2).apply {
            putParcelable("super", super.onSaveInstanceState())
            putBoolean("isOn", this@SwipeButton.isOn)
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()

        // By setting our animators to null, it ensures that on the next calls to ensureAnimators(),
        // it will create the AnimatorSets, retrieve the animation values, and use them.
        animators = null
    }

    /**
     * Jumps to a state without animation and does not change the stored isOn field. Progress and
     * colors follow the argument, while the label alphas follow the field; for example, with isOn
     * true the progress is 1, the on label has alpha 1 and the off label 0.
     */
    fun updateMotionState(isOn: Boolean) {
        Logger.debug("SwipeButton", "updateMotionState: isOn=$isOn, animate=${false}")

        val progress = if (isOn) 1f else 0f
        motionLayout.setInterpolatedProgress(progress)

        with(offTextView) {
            onTextView.apply {
                if (this@SwipeButton.isOn) {
                    alpha = progress
                    this@with.alpha = 0f
                } else {
                    this@with.alpha = 1 - progress
                    alpha = 0f
                }
            }
        }

        updateAnimatorState(isOn, false)
    }

    /**
     * A duration of 0 makes start() jump to the end values, and the end listeners then set the
     * full tint lists.
     */
    fun updateAnimatorState(isOn: Boolean, animate: Boolean) {
        Logger.debug("SwipeButton", "updateAnimatorState: isOn=$isOn, animate=$animate")

        // The chosen set animates from the opposite state's colors to those of the requested
        // state.
        with(ensureAnimators()) {
            (if (isOn) onStateAnimatorSet else offStateAnimatorSet).apply {
                duration = if (animate) 300L else 0L
                start()
            }
        }
    }

    /**
     * Also rebinds the click action, so the spoken hint names the action that a click would
     * perform from the current state.
     */
    fun updateVoiceOverState(isOn: Boolean) {
        // Expose the on/off state as the view's state description.
        val stateDescription =
            resources.getString(if (isOn) R.string.sliding_button_voice_over_state_on else R.string.sliding_button_voice_over_state_off)
        ViewCompat.setStateDescription(this, stateDescription)
        // The event lets services announce the new state description.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED)

        // Label the click action with what it does in the current state.
        val hint =
            resources.getString(if (isOn) R.string.sliding_button_voice_over_dectivate else R.string.sliding_button_voice_over_activate)
        // The accessibility click runs performClick, which does not move the thumb itself.
        ViewCompat.replaceAccessibilityAction(this, AccessibilityActionCompat.ACTION_CLICK, hint) { _, _ ->
            performClick()
        }
    }

    /**
     * Settles the button once the touch is released: runs the touch up animation of the target
     * state, notifies the [listener] and, when [autoToggle] is set, switches the state.
     *
     * @return `2` if the target state is on, `1` otherwise.
     */
    fun handleTouchUp(): Int {
        // The threshold depends on the current state: from off the progress must exceed 0.8 to
        // turn on, and from on it must fall to 0.2 or below to turn off. At progress 0.5 the
        // button therefore stays in whichever state it was in.
        val progress = motionLayout.progress
        // This local shadows the field; this.isOn below reads the field.
        val isOn = isOn
        val targetState: Boolean = if (isOn) progress > .2f else progress > .8f

        Logger.debug("SwipeButton", "onTouchUp: currentState=$isOn, targetState=$targetState, progress=$progress")

        // The touch-up animator fades the target label to full alpha from its current value and
        // hides the other label as it starts.
        with(ensureAnimators()) {
            (if (targetState)
                onStateTouchUpAnimator
            else
                offStateTouchUpAnimator
                    ).start()
        }

        // Nothing is reported when the drag ends back in the current state.
        if (this.isOn != targetState) {
            listener?.onStateChanging(this, targetState)
            if (autoToggle) {
                this.isOn = targetState

                // Colors animate over 300 ms here, unlike the instant updates in init and restore.
                updateAnimatorState(this.isOn, true)
                updateVoiceOverState(this.isOn)

                listener?.onStateChanged(this, this.isOn)
            }
        }

        return if (targetState) 2 else 1
    }

    /**
     * Builds the animators on first use and caches them until a color or drawable-state change
     * clears the field.
     */
    private fun ensureAnimators() = this.animators ?: SwipeButtonAnimators()
        .also { animators = it }

    /**
     * Both are needed: isEnabled covers the view itself, while the MotionLayout flag stops the
     * drag.
     */
    fun setInteractionEnabled(value: Boolean) {
        isEnabled = value
        motionLayout.isInteractionEnabled = value
    }

    /**
     * The animators hold the colors resolved at build time through colorForView for each view,
     * which is why every color change must drop the cache.
     */
    private inner class SwipeButtonAnimators {
        val offStateAnimatorSet: AnimatorSet
        val onStateAnimatorSet: AnimatorSet
        val onStateTouchUpAnimator: ObjectAnimator
        val offStateTouchUpAnimator: ObjectAnimator

        init {
            val onStateAnimatorSet = AnimatorSet()
            val shapeColorAnimator = ObjectAnimator.ofArgb(
                shapeView, ProgressProperty.BACKGROUND_TINT,
                offColorProperty.colorForView(shapeView),
                onColorProperty.colorForView(shapeView)
            )
            val thumbColorAnimator = ObjectAnimator.ofArgb(
                thumbView, ProgressProperty.BACKGROUND_TINT,
                thumbOffColorProperty.colorForView(thumbView),
                thumbOnColorProperty.colorForView(thumbView)
            )
            // Track and thumb tints move from the off colors to the on colors in parallel.
            onStateAnimatorSet.playTogether(shapeColorAnimator, thumbColorAnimator)
            // The first listener swaps in the on icon as the animation starts.
            onStateAnimatorSet.addListener(object : AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    thumbView.setImageDrawable(onIconProperty.drawable)
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            onStateAnimatorSet.addListener(object : AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // Once the animation ends, the full tint lists replace the single animated color,
                // so colors for other drawable states are restored.
                override fun onAnimationEnd(animation: Animator) {
                    ViewCompat.setBackgroundTintList(shapeView, onColorProperty.tintList)
                    ViewCompat.setBackgroundTintList(thumbView, thumbOnColorProperty.tintList)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            this.onStateAnimatorSet = onStateAnimatorSet
            // With only an end value, the fade starts from the label's current alpha.
            val onText = ObjectAnimator.ofFloat(onTextView, View.ALPHA, 1f)
            onText.addListener(object : AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    offTextView.alpha = 0f
                }

                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            this.onStateTouchUpAnimator = onText
            val offStateAnimatorSet = AnimatorSet()
            // Mirror of the on set, from the on colors to the off colors.
            val shapeColorAnimatorOff = ObjectAnimator.ofArgb(
                shapeView, ProgressProperty.BACKGROUND_TINT,
                onColorProperty.colorForView(shapeView),
                offColorProperty.colorForView(shapeView)
            )
            val thumbColorAnimatorOff = ObjectAnimator.ofArgb(
                thumbView, ProgressProperty.BACKGROUND_TINT,
                thumbOnColorProperty.colorForView(thumbView),
                thumbOffColorProperty.colorForView(thumbView)
            )
            offStateAnimatorSet.playTogether(shapeColorAnimatorOff, thumbColorAnimatorOff)
            offStateAnimatorSet.addListener(object : AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Swaps in the off icon as the animation starts.
                    thumbView.setImageDrawable(offIconProperty.drawable)
                }

                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            offStateAnimatorSet.addListener(object : AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Restores the full off tint lists once the animation ends.
                    ViewCompat.setBackgroundTintList(shapeView, offColorProperty.tintList)
                    ViewCompat.setBackgroundTintList(thumbView, thumbOffColorProperty.tintList)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            this.offStateAnimatorSet = offStateAnimatorSet
            // Off-label counterpart of onText, fading the off label to full alpha from its current
            // value.
            val offText = ObjectAnimator.ofFloat(
                offTextView,
                View.ALPHA,
                1f
            )
            offText.addListener(object : AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    onTextView.alpha = 0f
                }

                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            this.offStateTouchUpAnimator = offText
        }
    }

    /**
     * Both callbacks have empty default bodies, so an implementer overrides only those it needs.
     */
    interface OnStateChangeListener {
        /**
         * It is called when the state of the [SwipeButton] will change.
         *
         * @param swipeButton The affected [SwipeButton] view.
         * @param isOn `true` if now the [SwipeButton] will be on.
         */
        fun onStateChanging(swipeButton: SwipeButton, isOn: Boolean) {}

        /**
         * It is called when the state of the [SwipeButton] changed.
         *
         * @param swipeButton The affected [SwipeButton] view.
         * @param isOn `true` if now the [SwipeButton] is on.
         */
        fun onStateChanged(swipeButton: SwipeButton, isOn: Boolean) {}
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
