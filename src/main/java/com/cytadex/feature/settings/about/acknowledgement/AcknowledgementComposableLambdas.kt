/*
 * Holds fixed composable lambdas for the acknowledgements top bar and error alert. Because they
 * are properties of an object, every read returns the same instance. topBarLambda draws
 * AcknowledgementsHeader, which in turn reads titleLambda and navigationIconLambda from here.
 */
package com.cytadex.feature.settings.about.acknowledgement

import alert.FullAlertMessageScope
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cytadex.feature.settings.R

/**
 * Capture-free composable lambdas used by [AcknowledgementsScreen].
 */
object AcknowledgementComposableLambdas {
    val topBarLambda: @Composable () -> Unit = { AcknowledgementsHeader() }

    val titleLambda: @Composable () -> Unit = {
        Text(stringResource(R.string.acknowledgements_title))
    }

    /**
     * The dispatcher comes from the composition local. When no owner is provided it is null, and
     * the click does nothing.
     */
    val navigationIconLambda: @Composable () -> Unit = {
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        IconButton(onClick = { backDispatcher?.onBackPressed() }) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
    }

    /**
     * Reuses the shared fullAlertErrorIcon value; ErrorMessage passes it as the alert's image
     * slot.
     */
    val iconLambda: @Composable FullAlertMessageScope.() -> Unit = fullAlertErrorIcon
}
