/*
 * Inflates a fixed card layout into itself and keeps references to its card, image, title and
 * subtitle views. It restyles them from a ContentCardStyle made of theme attribute ids, style ids,
 * a layout id and dp sizes. applyStyle falls back to PRIMARY, then runs every style setter in
 * order; a zero attribute id or a negative height skips its step and leaves the earlier value. The
 * style's accessory layout is inflated into the button container and held as actionButton, so
 * setActionButtonText works only after a style is applied and only when that layout's root is a
 * Button.
 */
package com.cytadex.braze.contentcards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.view.isVisible
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.card.MaterialCardView
import com.cytadex.braze.R
import com.cytadex.commons.utils.UiUtils
import com.cytadex.core.model.image.Image
import com.bumptech.glide.Glide
import utils.ContextColorUtils
import com.cytadex.commons.utils.TextViewUtils

/**
 * A content card view showing an image, a title, a subtitle and an optional action button.
 */
class ContentCardPromotionView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val cardView: MaterialCardView
    private val imageView: ImageView
    private val titleView: TextView
    private val subtitleView: TextView
    /**
     * Stays null until a style with a non-zero accessoryLayout has been applied.
     */
    private var actionButton: View? = null

    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout; the
     * `!!` lookups fail at construction if an id is missing from the layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.content_card_promotion_view, this, true)
        cardView = findViewById<MaterialCardView>(R.id.card)!!
        imageView = findViewById<ImageView>(R.id.image)!!
        titleView = findViewById<TextView>(R.id.title)!!
        subtitleView = findViewById<TextView>(R.id.subtitle)!!
    }

    fun applyStyle(style: ContentCardStyle?) {
        @Suppress("NAME_SHADOWING")
        val style = style ?: ContentCardStyle.PRIMARY
        setStyle(style)
    }

    private fun setStyle(style: ContentCardStyle) {
        // A negative minHeightInDp yields negative pixels, which setMinHeight ignores.
        setMinHeight(UiUtils.dpToPx(context, style.minHeightInDp).toInt())
        setContainerThemeBackgroundTint(style.containerBackgroundColor)
        setCardThemeBackgroundTint(style.backgroundColor)
        setCardElevation(UiUtils.dpToPx(context, style.elevationInDp).toInt())
        setTitleThemeTextAppearance(style.titleTextAppearance)
        setTitleThemeColor(style.titleTextColor)
        setSubtitleThemeTextAppearance(style.subtitleTextAppearance)
        setSubtitleThemeColor(style.subtitleTextColor)
        setActionButtonLayout(style.accessoryLayout)
    }

    private fun setMinHeight(minHeight: Int) {
        // A negative value means no minimum was requested, so the current minimum height is kept.
        if (minHeight < 0) return
        setMinimumHeight(minHeight)
    }

    private fun setContainerThemeBackgroundTint(@AttrRes containerBackgroundColorAttr: Int) {
        // Attribute id 0 means the style gives no container colour; the existing background stays.
        if (containerBackgroundColorAttr == 0) return
        setBackgroundColor(ContextColorUtils.resolveAttribute(context, containerBackgroundColorAttr).data)
    }

    /**
     * The attribute is resolved against this view's context theme, and its raw data is used as the
     * colour.
     */
    private fun setCardThemeBackgroundTint(@AttrRes backgroundColorAttr: Int) {
        if (backgroundColorAttr == 0) return
        cardView.setCardBackgroundColor(ContextColorUtils.resolveAttribute(context, backgroundColorAttr).data)
    }

    private fun setCardElevation(elevationInPx: Int) {
        cardView.cardElevation = elevationInPx.toFloat()
    }

    private fun setTitleThemeTextAppearance(@StyleRes titleTextAppearance: Int) {
        TextViewUtils.setTextAppearance(titleView, titleTextAppearance)
    }

    private fun setTitleThemeColor(@AttrRes titleTextColorAttr: Int) {
        TextViewUtils.setTextColorAttribute(titleView, titleTextColorAttr)
    }

    private fun setSubtitleThemeTextAppearance(@StyleRes subtitleTextAppearance: Int) {
        TextViewUtils.setTextAppearance(subtitleView, subtitleTextAppearance)
    }

    private fun setSubtitleThemeColor(@AttrRes subtitleTextColorAttr: Int) {
        TextViewUtils.setTextColorAttribute(subtitleView, subtitleTextColorAttr)
    }

    fun setImage(image: Image?) {
        // The 6 dp corner radius is converted to pixels for the current display on each call.
        val cornerRadius = UiUtils.dpToPx(context, 6f).toInt()
        if (image != null) {
            // FIT_CENTER with adjustViewBounds lets the image view's height follow the image's
            // aspect ratio.
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            imageView.adjustViewBounds = true
            Glide.with(imageView).load(image).transform(RoundedCorners(cornerRadius)).into(imageView)
        }
        // A null image hides the view; any non-null image shows it.
        imageView.isVisible = image != null
    }

    fun setTitle(text: CharSequence?) {
        UiUtils.setText(titleView, text)
    }

    fun setTitle(@StringRes stringRes: Int) {
        UiUtils.setText(titleView, stringRes)
    }

    fun setSubtitle(text: CharSequence?) {
        UiUtils.setText(subtitleView, text)
    }

    fun setActionButtonText(text: CharSequence?) {
        // Does nothing when no accessory layout was inflated or its root is not a Button.
        val actionButton = actionButton as? Button ?: return
        UiUtils.setTextOrHide(actionButton, text, 8)
    }

    private fun setActionButtonLayout(@LayoutRes layoutRes: Int) {
        // Layout id 0 means no action button; otherwise inflation uses this view for layout params
        // but does not attach, since setActionButtonView adds it to the container.
        val actionButtonView = if (layoutRes == 0) null else {
            LayoutInflater.from(context).inflate(layoutRes, this, false)
        }
        setActionButtonView(actionButtonView)
    }

    private fun setActionButtonView(actionButtonView: View?) {
        // Each non-zero layout inflates a new view that never matches the current one, so only
        // repeated null passes return early here.
        if (this.actionButton == actionButtonView) return
        val container = findViewById<ViewGroup>(R.id.button_container)!!
        if (this.actionButton != null) {
            // removeAllViews clears the whole button container, not just the previous action
            // button.
            container!!.removeAllViews()
        }
        this.actionButton = actionButtonView
        if (actionButtonView != null) {
            container!!.addView(actionButtonView)
        }
    }
}
