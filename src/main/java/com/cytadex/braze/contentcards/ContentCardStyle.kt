/*
 * Describes how a content card looks: theme attribute, raw and layout resource ids, plus a minimum
 * height and an elevation in dp. It also holds the fixed set of named styles that a card may pick.
 * A card's extras name a key in STYLES, and getCardStyle in ContentCards looks that key up; a
 * missing or unknown key gives null. PRIMARY stands alone as a value and is also the entry behind
 * the "primary" key. Colors and text appearances are theme attributes, so their actual values come
 * from whichever theme resolves them.
 */
package com.cytadex.braze.contentcards

import com.sanjuan.redtulum.R
import androidx.annotation.AttrRes
import androidx.annotation.LayoutRes
import androidx.annotation.RawRes

data class ContentCardStyle(
    @AttrRes val backgroundColor: Int,
    @RawRes val backgroundAnimation: Int,
    @AttrRes val titleTextAppearance: Int,
    @AttrRes val titleTextColor: Int,
    @AttrRes val subtitleTextAppearance: Int,
    @AttrRes val subtitleTextColor: Int,
    @LayoutRes val accessoryLayout: Int,
    val minHeightInDp: Float,
    @AttrRes val containerBackgroundColor: Int,
    val elevationInDp: Float,
) {
    /**
     * These values are built once, when the companion is first used, and are shared by every card
     * that picks them; all fields are val, so no card can change another's style. STYLES has ten
     * keys, matched exactly, so "Big" or " big" finds nothing. The premium entries (big, solid,
     * chevron, snow, fireworks, confetti, offer) share colorPremium, a 72 dp height and a 0
     * container color. They differ only in accessory layout, raw background animation, or offer's
     * subtitle color. surface and surface_shadow differ only in container color and a 4 dp
     * elevation.
     */
    companion object {
        /**
         * The taller 128 dp style with primary colors, headline title text and a button on primary
         * as its accessory. It is declared before STYLES, which reuses this same instance under
         * the "primary" key, so a lookup of "primary" returns an object identical to PRIMARY.
         */
        val PRIMARY = ContentCardStyle(
            backgroundColor = R.attr.colorPrimary,
            backgroundAnimation = 0,
            titleTextAppearance = R.attr.textAppearanceHeadline6,
            titleTextColor = R.attr.colorOnPrimary,
            subtitleTextAppearance = R.attr.textAppearanceBodySmall,
            subtitleTextColor = R.attr.colorOnPrimary,
            accessoryLayout = R.layout.content_card_promotion_button_on_primary,
            minHeightInDp = 128.0F,
            containerBackgroundColor = android.R.attr.colorBackground,
            elevationInDp = 0.0F,
        )

        //Used to select style for Content Cards by value of 'card_style' key from extras.
        val STYLES = mapOf(
            "big" to ContentCardStyle(
                backgroundColor = R.attr.colorPremium,
                backgroundAnimation = 0,
                titleTextAppearance = R.attr.textAppearanceBodyStrong,
                titleTextColor = R.attr.colorOnPremium,
                subtitleTextAppearance = R.attr.textAppearanceCaption,
                subtitleTextColor = R.attr.colorOnPremium,
                accessoryLayout = R.layout.cytadex_plus_outlined_button,
                minHeightInDp = 72.0F,
                containerBackgroundColor = 0,
                elevationInDp = 0.0F,
            ),
            "solid" to ContentCardStyle(
                backgroundColor = R.attr.colorPremium,
                backgroundAnimation = 0,
                titleTextAppearance = R.attr.textAppearanceBodyStrong,
                titleTextColor = R.attr.colorOnPremium,
                subtitleTextAppearance = R.attr.textAppearanceCaption,
                subtitleTextColor = R.attr.colorOnPremium,
                accessoryLayout = R.layout.cytadex_plus_contained_button,
                minHeightInDp = 72.0F,
                containerBackgroundColor = 0,
                elevationInDp = 0.0F,
            ),
            "chevron" to ContentCardStyle(
                backgroundColor = R.attr.colorPremium,
                backgroundAnimation = 0,
                titleTextAppearance = R.attr.textAppearanceBodyStrong,
                titleTextColor = R.attr.colorOnPremium,
                subtitleTextAppearance = R.attr.textAppearanceCaption,
                subtitleTextColor = R.attr.colorOnPremium,
                accessoryLayout = R.layout.cytadex_plus_arrow,
                minHeightInDp = 72.0F,
                containerBackgroundColor = 0,
                elevationInDp = 0.0F,
            ),
            "snow" to ContentCardStyle(
                backgroundColor = R.attr.colorPremium,
                backgroundAnimation = R.raw.lottie_snow,
                titleTextAppearance = R.attr.textAppearanceBodyStrong,
                titleTextColor = R.attr.colorOnPremium,
                subtitleTextAppearance = R.attr.textAppearanceCaption,
                subtitleTextColor = R.attr.colorOnPremium,
                accessoryLayout = R.layout.cytadex_plus_arrow,
                minHeightInDp = 72.0F,
                containerBackgroundColor = 0,
                elevationInDp = 0.0F,
            ),
            "fireworks" to ContentCardStyle(
                backgroundColor = R.attr.colorPremium,
                backgroundAnimation = R.raw.lottie_fireworks,
                titleTextAppearance = R.attr.textAppearanceBodyStrong,
                titleTextColor = R.attr.colorOnPremium,
                subtitleTextAppearance = R.attr.textAppearanceCaption,
                subtitleTextColor = R.attr.colorOnPremium,
                accessoryLayout = R.layout.cytadex_plus_arrow,
                minHeightInDp = 72.0F,
                containerBackgroundColor = 0,
                elevationInDp = 0.0F,
            ),
            "confetti" to ContentCardStyle(
                backgroundColor = R.attr.colorPremium,
                backgroundAnimation = R.raw.lottie_confetti,
                titleTextAppearance = R.attr.textAppearanceBodyStrong,
                titleTextColor = R.attr.colorOnPremium,
                subtitleTextAppearance = R.attr.textAppearanceCaption,
                subtitleTextColor = R.attr.colorOnPremium,
                accessoryLayout = R.layout.cytadex_plus_arrow,
                minHeightInDp = 72.0F,
                containerBackgroundColor = 0,
                elevationInDp = 0.0F,
            ),

            "surface" to ContentCardStyle(
                backgroundColor = R.attr.colorSurface,
                backgroundAnimation = 0,
                titleTextAppearance = R.attr.textAppearanceHeadline6,
                titleTextColor = R.attr.colorOnSurface,
                subtitleTextAppearance = R.attr.textAppearanceBodySmall,
                subtitleTextColor = R.attr.colorOnSurface,
                accessoryLayout = R.layout.content_card_promotion_button_on_surface,
                minHeightInDp = 128.0F,
                containerBackgroundColor = R.attr.colorBackgroundDivider,
                elevationInDp = 0.0F,
            ),

            "surface_shadow" to ContentCardStyle(
                backgroundColor = R.attr.colorSurface,
                backgroundAnimation = 0,
                titleTextAppearance = R.attr.textAppearanceHeadline6,
                titleTextColor = R.attr.colorOnSurface,
                subtitleTextAppearance = R.attr.textAppearanceBodySmall,
                subtitleTextColor = R.attr.colorOnSurface,
                accessoryLayout = R.layout.content_card_promotion_button_on_surface,
                minHeightInDp = 128.0F,
                containerBackgroundColor = android.R.attr.colorBackground,
                elevationInDp = 4.0F,
            ),

            "offer" to ContentCardStyle(
                backgroundColor = R.attr.colorPremium,
                backgroundAnimation = 0,
                titleTextAppearance = R.attr.textAppearanceBodyStrong,
                titleTextColor = R.attr.colorOnPremium,
                subtitleTextAppearance = R.attr.textAppearanceCaption,
                subtitleTextColor = R.attr.colorFavorite,
                accessoryLayout = R.layout.cytadex_plus_arrow,
                minHeightInDp = 72.0F,
                containerBackgroundColor = 0,
                elevationInDp = 0.0F,
            ),

            "primary" to PRIMARY,
        )
    }

    /**
     * Replaces the generated toString with one that prints every field under its own class name.
     * The ids print as raw integers, not resource names.
     */
    override fun toString() = "CytadexContentCardStyle(backgroundColor=$backgroundColor, backgroundAnimation=$backgroundAnimation, titleTextAppearance=$titleTextAppearance, titleTextColor=$titleTextColor, subtitleTextAppearance=$subtitleTextAppearance, subtitleTextColor=$subtitleTextColor, accessoryLayout=$accessoryLayout, minHeightInDp=$minHeightInDp, containerBackgroundColor=$containerBackgroundColor, elevationInDp=$elevationInDp)"
}
