/*
 * Renders the acknowledgements screen from a UI state. AcknowledgementsRoute collects the view
 * model's state inside an analytics flow and hands each value to AcknowledgementsScreen.
 * AcknowledgementsScreen wraps the content in a Scaffold whose top bar is the shared header
 * lambda. AcknowledgementsContent picks a scrolling list or a full alert by state subtype, and the
 * Scaffold's inner padding is passed down to both. The header and error alert take their slot
 * lambdas from AcknowledgementComposableLambdas and errorSubtitle.
 */
package com.cytadex.feature.settings.about.acknowledgement

import app.theme.darkSurfaceTopAppBarColors
import alert.FullAlertMessage
import app.analytics.compose.ActivityFlowContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cytadex.analytics.AnalyticsFlowKey
import app.ui.content.ContentLayout
import strings.resolveText
import app.theme.LocalCytadexColors

/**
 * Displays the acknowledgements screen for the [AcknowledgementUiState] model.
 */
@Composable
fun AcknowledgementsScreen(state: AcknowledgementUiState) {
    // Passing the Scaffold's padding on to the content keeps the first item from being drawn under
    // the top bar.
    Scaffold(topBar = AcknowledgementComposableLambdas.topBarLambda) { padding ->
        AcknowledgementsContent(state = state, padding = padding)
    }
}

/**
 * Entry point composable that wires [AcknowledgementViewModel] into [AcknowledgementsScreen]
 * inside the acknowledgements analytics flow.
 *
 * @param viewModel obtained from Compose's viewModel() factory by default
 */
@Composable
fun AcknowledgementsRoute(viewModel: AcknowledgementViewModel = viewModel()) {
    // The whole screen is composed as the content of ActivityFlowContent under the ACK_ACTIVITY
    // key, with both other arguments null.
    ActivityFlowContent(AnalyticsFlowKey.ACK_ACTIVITY, null, null) {
        // Collection runs only while the lifecycle is at least STARTED. Each new state read
        // through the delegate recomposes this block.
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        AcknowledgementsScreen(state = state)
    }
}

/**
 * Routes to the appropriate content based on [state].
 */
@Composable
fun AcknowledgementsContent(state: AcknowledgementUiState, padding: PaddingValues) {
    // The when covers both subtypes of the sealed interface with no else branch. Adding a subtype
    // therefore fails compilation until a branch is added here.
    when (state) {
        is AcknowledgementUiState.Acknowledgements -> AcknowledgementsList(acknowledgements = state, padding = padding)
        is AcknowledgementUiState.Error -> ErrorMessage(error = state, padding = padding)
    }
}

/**
 * Vertical list of the acknowledgement items.
 */
@Composable
fun AcknowledgementsList(acknowledgements: AcknowledgementUiState.Acknowledgements, padding: PaddingValues) {
    // Padding is applied before verticalScroll, so the inset stays fixed while the items scroll
    // inside it. An empty list leaves an empty column.
    Column(modifier = Modifier.padding(padding).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top) {
        for (acknowledgement in acknowledgements.acknowledgements) {
            ContentLayout(
                title = { Text(acknowledgement.name) },
                subtitle = { Text(acknowledgement.copyright) },
                content = { Text(acknowledgement.license) },
            )
        }
    }
}

/**
 * Full-screen alert shown for the error state.
 */
@Composable
fun ErrorMessage(error: AcknowledgementUiState.Error, padding: PaddingValues) {
    // The title slot is built inline and the subtitle through errorSubtitle. Each renders nothing
    // when its TextValue is null, so Error(subtitle = null) shows only the image.
    FullAlertMessage(
        modifier = Modifier.padding(padding),
        image = AcknowledgementComposableLambdas.iconLambda,
        title = {
            val title = error.title
            if (title != null) {
                Text(resolveText(title))
            }
        },
        subtitle = errorSubtitle(error),
    )
}

/**
 * Top header for the screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AcknowledgementsHeader() {
    val colors = LocalCytadexColors.current
    // The top bar colors are derived from the app's color composition local.
    val topBarColors = colors.darkSurfaceTopAppBarColors()
    TopAppBar(
        title = AcknowledgementComposableLambdas.titleLambda,
        navigationIcon = AcknowledgementComposableLambdas.navigationIconLambda,
        colors = topBarColors,
    )
}
