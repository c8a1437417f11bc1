/*
 * Renders the two kinds of section header in the trip plan results: a plain title row, and a
 * branded header whose colours, logo, backdrop image and title come from the item. SectionHeader
 * builds its row through the private TripPlanCardContent. It passes the title, and an icon button
 * only when the item offers a map comparison. A tap on that button goes back to the caller as a
 * CompareOnMap event. SectionBrandingHeader layers an optional backdrop image under a padded
 * column that holds an optional logo and the title. It keeps the colours built from the item's
 * ARGB values across recompositions.
 */
package app.tripplan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.cytadex.core.R as CoreRes
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import tripplan.actions.TripPlanContentUiEvent as Event2
import app.theme.LocalCytadexColors
import app.theme.LocalCytadexTypography
import app.theme.secondaryColor
import app.ui2.ImageView

/**
 * Shows a section's title. It adds a compare-on-map button only when the item has a feature gate
 * and a non-empty old itinerary list. In every other case the action slot is null, so the row
 * holds just the title.
 */
@Composable
fun SectionHeader(sectionHeaderItem: TripPlanResultItem.SectionHeaderResultItem, onUiEvent: (Event2) -> Unit) {
    TripPlanCardContent(
        title = {
            Text(text = sectionHeaderItem.title, style = LocalCytadexTypography.current.h4)
        },
        actionButtons = if (sectionHeaderItem.compareOnMapFeatureGate != null && !sectionHeaderItem.oldItineraryList.isNullOrEmpty()) {
            {
                // The event carries the section id, the feature gate and the old itinerary list;
                // the condition above has already excluded a null or empty list here.
                IconButton(onClick = { onUiEvent(Event2.CompareOnMap(sectionHeaderItem.sectionId, sectionHeaderItem.compareOnMapFeatureGate, sectionHeaderItem.oldItineraryList!!)) }) {
                    Icon(
                        painter = painterResource(id = CoreRes.drawable.ic_map_24),
                        contentDescription = stringResource(id = CoreRes.string.compare_on_map),
                        tint = LocalCytadexColors.current.secondaryColor()
                    )
                }
            }
        } else null,
    )
}

@Composable
fun SectionBrandingHeader(sectionBrandingHeaderItem: TripPlanResultItem.SectionBrandingHeaderResultItem) {
    // Builds the Color from the ARGB int only when the item's background value changes, not on
    // every recomposition.
    val backgroundColor = remember(sectionBrandingHeaderItem.backgroundColorArgb) {
        Color(sectionBrandingHeaderItem.backgroundColorArgb)
    }
    // IntrinsicSize.Max sizes the box to its content's tallest intrinsic height, so the backdrop's
    // fillMaxHeight follows the text column instead of stretching without bound.
    Box(modifier = Modifier.height(IntrinsicSize.Max).background(backgroundColor)) {
        sectionBrandingHeaderItem.backdropImagePair?.let { backdropImagePair ->
            ImageView(
                modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
                image = when (LocalLayoutDirection.current) {
                    // Chooses the backdrop variant by layout direction, so right-to-left layouts
                    // draw the rtl image at the end edge.
                    LayoutDirection.Ltr -> backdropImagePair.ltrImage
                    LayoutDirection.Rtl -> backdropImagePair.rtlImage
                },
                contentScale = ContentScale.Fit
            )
        }
        // The column is at least 77dp tall with 16dp padding on every side, and it draws over the
        // backdrop because it comes later in the Box.
        Column(modifier = Modifier.fillMaxWidth().heightIn(min = 77.dp).padding(16.dp)) {
            sectionBrandingHeaderItem.logo?.let { logo ->
                ImageView(
                    modifier = Modifier.height(22.dp),
                    image = logo
                )
            }
            // Keyed on the name's ARGB value in the same way as the background colour.
            val nameColor = remember(sectionBrandingHeaderItem.nameColorArgb) {
                Color(sectionBrandingHeaderItem.nameColorArgb)
            }
            // A long title wraps to at most two lines.
            Text(
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                style = LocalCytadexTypography.current.h3,
                text = sectionBrandingHeaderItem.title,
                color = nameColor,
                maxLines = 2,
            )
        }
    }
}

/** A section's title row, with its action buttons at the end when it has any. */
@Composable
private fun TripPlanCardContent(title: @Composable () -> Unit, actionButtons: (@Composable () -> Unit)?) {
    // The row is at least 48dp tall. weight(1f) gives the title box all the width the action
    // buttons leave, so the buttons stay at the end edge.
    Row(Modifier.fillMaxWidth().heightIn(min = 48.dp).padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.weight(1f)) { title() }
        actionButtons?.invoke()
    }
}
