/*
 * Holds a full palette of app colours, a table of emphasis specs keyed by colour, and mutable
 * slots where helpers cache component colours derived from the palette. Equality, hashing and
 * printing use only the 34 constructor values, so filling a cache never changes how a palette
 * compares or where it sits in a hash set. toCytadexColors builds instances from a ColorScheme,
 * and darkSurfaceTopAppBarColors fills one of the slots on its first call.
 */
package app.theme

import androidx.collection.ArrayMap
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.CardColors
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItemColors
import androidx.compose.material3.TimePickerColors
import androidx.compose.material3.TopAppBarColors
import androidx.compose.ui.graphics.Color

import app.ui.button.ButtonColors

/**
 * Only constructor values take part in equals, hashCode and toString; the cached properties
 * below do not.
 */
class CytadexColors(
    val live: Color,
    val onLive: Color,
    val liveVariant: Color,
    val critical: Color,
    val problem: Color,
    val good: Color,
    val info: Color,
    val onStatus: Color,
    val surfaceInverse: Color,
    val onSurfaceInverse: Color,
    val divider: Color,
    val surfaceInfo: Color,
    val surfaceGood: Color,
    val surfaceProblem: Color,
    val surfaceCritical: Color,
    val favorite: Color,
    val backgroundDivider: Color,
    val surfaceLight: Color,
    val onSurfaceLight: Color,
    val surfaceInfoVariant: Color,
    val premium: Color,
    val premiumEmphasisHigh: Color,
    val premiumEmphasisMedium: Color,
    val premiumEmphasisLow: Color,
    val onPremium: Color,
    val surfacePremium: Color,
    val onSurfacePremium: Color,
    val backgroundDark: Color,
    val surfaceDark: Color,
    val surfaceDarkEmphasisHigh: Color,
    val onSurfaceDark: Color,
    val textSelectionColors: TextSelectionColors,
    val textLink: Color,
    val customEmphasisSpecByColor: ArrayMap<Color, TextEmphasisSpec>
) {

    /**
     * Component colours built from this colour set on first use and kept here; null until then.
     */
    var titleTextStyle: ButtonColors? = null
    /**
     * Each slot, like titleTextStyle, is typed ButtonColors whatever its name, and belongs to this
     * instance alone, so a rebuilt palette starts with all of them empty.
     */
    var bodyTextStyle: ButtonColors? = null
    var labelTextStyle: ButtonColors? = null
    var captionTextStyle: ButtonColors? = null
    var displayTextStyle: ButtonColors? = null
    var overlineTextStyle: ButtonColors? = null
    var tonalButtonColorsCache: ButtonColors? = null
    var outlinedButtonColorsCache: ButtonColors? = null
    var filledButtonColorsCache: ButtonColors? = null

    /** The filled button's container: the first commit names no colour for it; the dark surface that its content, onSurfaceDark, is drawn on. */
    val filledContainer: Color
        get() = surfaceDark

    /**
     * These hold list-item, card and time-picker colours despite their names, and start null like
     * the other caches.
     */
    var shapes: ListItemColors? = null
    var elevation: CardColors? = null
    /**
     * Opting in lets this field use the time-picker colour type, which sits under Material 3's
     * experimental API flag.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    var ripple: TimePickerColors? = null
    /**
     * Filled by darkSurfaceTopAppBarColors on its first call for this palette and returned
     * unchanged afterwards, so later calls skip building the colours.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    var cachedTopAppBarColors: TopAppBarColors? = null

    /**
     * Checks identity first, then compares the 34 constructor values in declaration order and
     * returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this check admits only CytadexColors itself and equality stays
        // symmetric.
        if (other !is CytadexColors) return false

        // Color is an inline value class, so each of these checks compares the packed colour
        // value, including its colour space.
        if (live != other.live) return false
        if (onLive != other.onLive) return false
        if (liveVariant != other.liveVariant) return false
        if (critical != other.critical) return false
        if (problem != other.problem) return false
        if (good != other.good) return false
        if (info != other.info) return false
        if (onStatus != other.onStatus) return false
        if (surfaceInverse != other.surfaceInverse) return false
        if (onSurfaceInverse != other.onSurfaceInverse) return false
        if (divider != other.divider) return false
        if (surfaceInfo != other.surfaceInfo) return false
        if (surfaceGood != other.surfaceGood) return false
        if (surfaceProblem != other.surfaceProblem) return false
        if (surfaceCritical != other.surfaceCritical) return false
        if (favorite != other.favorite) return false
        if (backgroundDivider != other.backgroundDivider) return false
        if (surfaceLight != other.surfaceLight) return false
        if (onSurfaceLight != other.onSurfaceLight) return false
        if (surfaceInfoVariant != other.surfaceInfoVariant) return false
        if (premium != other.premium) return false
        if (premiumEmphasisHigh != other.premiumEmphasisHigh) return false
        if (premiumEmphasisMedium != other.premiumEmphasisMedium) return false
        if (premiumEmphasisLow != other.premiumEmphasisLow) return false
        if (onPremium != other.onPremium) return false
        if (surfacePremium != other.surfacePremium) return false
        if (onSurfacePremium != other.onSurfacePremium) return false
        if (backgroundDark != other.backgroundDark) return false
        if (surfaceDark != other.surfaceDark) return false
        if (surfaceDarkEmphasisHigh != other.surfaceDarkEmphasisHigh) return false
        if (onSurfaceDark != other.onSurfaceDark) return false
        if (textSelectionColors != other.textSelectionColors) return false
        if (textLink != other.textLink) return false
        // ArrayMap compares entry by entry, but TextEmphasisSpec has no equals of its own, so the
        // maps match only when both hold the very same spec objects for the same colours.
        if (customEmphasisSpecByColor != other.customEmphasisSpecByColor) return false

        return true
    }

    /**
     * Folds the same 34 values in the same order as equals, multiplying by 31 at each step and
     * letting Int overflow wrap; with two values a and b, the result would be 31 * a.hashCode() +
     * b.hashCode().
     */
    override fun hashCode(): Int {
        var result = live.hashCode()
        result = 31 * result + onLive.hashCode()
        result = 31 * result + liveVariant.hashCode()
        result = 31 * result + critical.hashCode()
        result = 31 * result + problem.hashCode()
        result = 31 * result + good.hashCode()
        result = 31 * result + info.hashCode()
        result = 31 * result + onStatus.hashCode()
        result = 31 * result + surfaceInverse.hashCode()
        result = 31 * result + onSurfaceInverse.hashCode()
        result = 31 * result + divider.hashCode()
        result = 31 * result + surfaceInfo.hashCode()
        result = 31 * result + surfaceGood.hashCode()
        result = 31 * result + surfaceProblem.hashCode()
        result = 31 * result + surfaceCritical.hashCode()
        result = 31 * result + favorite.hashCode()
        result = 31 * result + backgroundDivider.hashCode()
        result = 31 * result + surfaceLight.hashCode()
        result = 31 * result + onSurfaceLight.hashCode()
        result = 31 * result + surfaceInfoVariant.hashCode()
        result = 31 * result + premium.hashCode()
        result = 31 * result + premiumEmphasisHigh.hashCode()
        result = 31 * result + premiumEmphasisMedium.hashCode()
        result = 31 * result + premiumEmphasisLow.hashCode()
        result = 31 * result + onPremium.hashCode()
        result = 31 * result + surfacePremium.hashCode()
        result = 31 * result + onSurfacePremium.hashCode()
        result = 31 * result + backgroundDark.hashCode()
        result = 31 * result + surfaceDark.hashCode()
        result = 31 * result + surfaceDarkEmphasisHigh.hashCode()
        result = 31 * result + onSurfaceDark.hashCode()
        result = 31 * result + textSelectionColors.hashCode()
        result = 31 * result + textLink.hashCode()
        // A map's hash combines its entries' key and value hashes, and spec hashes are per object,
        // so palettes whose specs match in content but are different objects usually hash
        // differently.
        result = 31 * result + customEmphasisSpecByColor.hashCode()
        return result
    }

    /**
     * Lists only constructor properties.
     */
    override fun toString(): String {
        // Map entries print through TextEmphasisSpec's default toString, which gives the class
        // name and a hash, not its three colours.
        return "CytadexColors(" +
                "live=$live, " +
                "onLive=$onLive, " +
                "liveVariant=$liveVariant, " +
                "critical=$critical, " +
                "problem=$problem, " +
                "good=$good, " +
                "info=$info, " +
                "onStatus=$onStatus, " +
                "surfaceInverse=$surfaceInverse, " +
                "onSurfaceInverse=$onSurfaceInverse, " +
                "divider=$divider, " +
                "surfaceInfo=$surfaceInfo, " +
                "surfaceGood=$surfaceGood, " +
                "surfaceProblem=$surfaceProblem, " +
                "surfaceCritical=$surfaceCritical, " +
                "favorite=$favorite, " +
                "backgroundDivider=$backgroundDivider, " +
                "surfaceLight=$surfaceLight, " +
                "onSurfaceLight=$onSurfaceLight, " +
                "surfaceInfoVariant=$surfaceInfoVariant, " +
                "premium=$premium, " +
                "premiumEmphasisHigh=$premiumEmphasisHigh, " +
                "premiumEmphasisMedium=$premiumEmphasisMedium, " +
                "premiumEmphasisLow=$premiumEmphasisLow, " +
                "onPremium=$onPremium, " +
                "surfacePremium=$surfacePremium, " +
                "onSurfacePremium=$onSurfacePremium, " +
                "backgroundDark=$backgroundDark, " +
                "surfaceDark=$surfaceDark, " +
                "surfaceDarkEmphasisHigh=$surfaceDarkEmphasisHigh, " +
                "onSurfaceDark=$onSurfaceDark, " +
                "textSelectionColors=$textSelectionColors, " +
                "textLink=$textLink, " +
                "customEmphasisSpecByColor=$customEmphasisSpecByColor" +
                ")"
    }
}
