package com.cytadex.feature.settings.about

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.feature.tripplan.ui.content.misc.SimpleText
import app.analytics.compose.ActivityFlowContent
import app.analytics.compose.AnalyticsEventTracking.ListenerLocal as LocalAnalyticsEventReporter
import app.theme.CytadexTheme
import com.cytadex.feature.settings.R.string as ResId

@Composable
@Suppress("CyclomaticComplexMethod", "FunctionLength")
fun AboutAndContactContent(
    uiState: AboutAndContactUiState,
    onUiEvent: (AboutEvent) -> Unit,
) {
    // innerPadding keeps the list from sitting under the top bar.
    Scaffold(topBar = { BackTopAppBar() }) { innerPadding ->
        LazyColumn(
            contentPadding =
                PaddingValues(horizontal = CytadexTheme.spaces.largeSpace, vertical = CytadexTheme.spaces.largeMediumSpace),
            verticalArrangement = Arrangement.spacedBy(CytadexTheme.spaces.mediumSpace),
            modifier = Modifier.fillMaxSize().padding(innerPadding),
        ) {
            // The bottom padding adds to the list's spacedBy gap, setting the header slightly
            // apart from the rows.
            item { AboutHeader(modifier = Modifier.padding(bottom = CytadexTheme.spaces.smallSpace)) }
            // Defaults to false, so on first open this row may appear only after the first state
            // emission.
            if (uiState.hasAcknowledgements) {
                cytadexItem {
                    ListItem(
                        leadingContent = {
                            Icon(imageVector = CytadexIcons.CytadexServiceProviders, contentDescription = null)
                        },
                        headlineContent = { SimpleText(stringResource(ResId.acknowledgements_list_title)) },
                        onClick = { onUiEvent(AboutEvent.OnAcknowledgementsDetailsClick) },
                    )
                }
            }
            cytadexItem {
                ListItem(
                    leadingContent = {
                        Icon(
                                imageVector = CytadexIcons.Categories.Media.MdiLegalDocument,
                                contentDescription = null,
                            )
                    },
                    headlineContent = { SimpleText(stringResource(ResId.copyright_title)) },
                    onClick = { onUiEvent(AboutEvent.OnCopyRightClick) },
                )
            }
            cytadexItem { HorizontalDivider(modifier = Modifier.padding(vertical = CytadexTheme.spaces.smallSpace)) }
            cytadexItem {
                ListItem(
                    leadingContent = {
                        Icon(imageVector = CytadexIcons.MdiPrivacy, contentDescription = null, modifier = Modifier)
                    },
                    headlineContent = { SimpleText(stringResource(ResId.privacy_policy_title)) },
                    onClick = { onUiEvent(AboutEvent.OnPrivacyPolicyClick) },
                )
            }
            cytadexItem {
                ListItem(
                    leadingContent = {
                        Icon(imageVector = CytadexIcons.FluentDocumentBulletListClockPlay, contentDescription = null)
                    },
                    headlineContent = { SimpleText(stringResource(ResId.terms_of_use_title)) },
                    onClick = { onUiEvent(AboutEvent.OnTermsOfUseClick) },
                )
            }
        }
    }
}

@Composable
@Suppress("CyclomaticComplexMethod", "FunctionLength", "NoCompositionLocal")
fun AboutAndContactScreen(
    viewModel: AboutAndContactViewModel = androidx.lifecycle.viewmodel.compose.viewModel(),
) {
    ActivityFlowContent(flowKey = AnalyticsFlowKey.ABOUT_ACTIVITY) {
        // Composition locals are read here because the onUiEvent lambda runs outside composition
        // and cannot read .current itself.
        val context = LocalContext.current
        val eventReporter = LocalAnalyticsEventReporter.current
        // Collection stops below STARTED, which lets the WhileSubscribed timeout in the view model
        // begin.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        AboutAndContactContent(
            uiState = uiState,
            onUiEvent =
                { event ->
                    when (event) {
                        is AboutEvent.OnAcknowledgementsDetailsClick ->
                            eventReporter.report(AboutAnalyticsHandler().onAcknowledgementsClick())
                        is AboutEvent.OnCopyRightClick -> {
                            // Navigation starts before the analytics report; privacy and terms
                            // clicks launch without any report.
                            Intent(context, CopyRightActivity::class.java).startActivityLaunchOptions(context)
                            eventReporter.report(AboutAnalyticsHandler().onCopyrightClick())
                        }
                        is AboutEvent.OnPrivacyPolicyClick ->
                            Intent(context, PpcWebFeatureActivity::class.java).startActivityLaunchOptions(context)
                        is AboutEvent.OnTermsOfUseClick ->
                            Intent(context, TermsOfUseActivity::class.java).startActivityLaunchOptions(context)
                    }
                },
        )
    }
}
