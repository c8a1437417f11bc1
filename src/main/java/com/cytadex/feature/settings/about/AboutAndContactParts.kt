package com.cytadex.feature.settings.about

import analytics.AnalyticsEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathData
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.LocalCytadexColors
import app.theme.LocalCytadexTypography
import app.theme.darkSurfaceTopAppBarColors
import app.ui.content.ListItemLayout
import app.ui.content.PlainListItemScope
import app.ui.content.clickableListItemModifier
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.feature.settings.R
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementComposableLambdas
import com.cytadex.web.WebViewActivity

/** The about screen's top bar: the back button on the dark surface. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackTopAppBar() = TopAppBar(
    title = {},
    navigationIcon = AcknowledgementComposableLambdas.navigationIconLambda,
    colors = LocalCytadexColors.current.darkSurfaceTopAppBarColors(),
)

/** The app's name over the company line, centred. */
@Composable
fun AboutHeader(modifier: Modifier = Modifier) =
    Column(modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.app_name), style = LocalCytadexTypography.current.h5)
        Text(stringResource(R.string.about_cytadex_inc), style = LocalCytadexTypography.current.caption)
    }

/** One row of a list of the design system. */
fun LazyListScope.cytadexItem(content: @Composable LazyItemScope.() -> Unit) = item(content = content)

/** A list row with a leading icon and a headline, run by a tap. */
@Composable
fun ListItem(
    leadingContent: @Composable PlainListItemScope.() -> Unit,
    headlineContent: @Composable PlainListItemScope.() -> Unit,
    onClick: () -> Unit,
) = ListItemLayout(clickableListItemModifier(onClick), leadingContent, headlineContent)

/** The design system's icons on the about screen. Placeholder art: one solid square each. */
object CytadexIcons {
    val CytadexServiceProviders = placeholderIcon("CytadexServiceProviders")
    val MdiPrivacy = placeholderIcon("MdiPrivacy")
    val FluentDocumentBulletListClockPlay = placeholderIcon("FluentDocumentBulletListClockPlay")

    object Categories {
        object Media {
            val MdiLegalDocument = placeholderIcon("MdiLegalDocument")
        }
    }
}

private fun placeholderIcon(name: String) = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
    .addPath(PathData { moveTo(4f, 4f); lineTo(20f, 4f); lineTo(20f, 20f); lineTo(4f, 20f); close() }, fill = SolidColor(Color.Black))
    .build()

/** The click events of the about screen's rows. */
class AboutAnalyticsHandler {
    fun onAcknowledgementsClick(): AnalyticsEvent = clickEvent("acknowledgements_clicked")

    fun onCopyrightClick(): AnalyticsEvent = clickEvent("copyright_clicked")

    private fun clickEvent(type: String) =
        AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).put(AnalyticsAttributeKey.TYPE, type).build()
}

/** Starts the activity that this intent names from [context]. */
fun Intent.startActivityLaunchOptions(context: Context) = context.startActivity(this)

/** A page of the about screen, shown in the web view: its url and title are strings of the app. */
abstract class AboutWebPageActivity(private val url: Int, private val title: Int) : WebViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra("url", getString(url)).putExtra("t", getString(title))
        super.onCreate(savedInstanceState)
    }
}

/** The copyright notice. */
class CopyRightActivity : AboutWebPageActivity(R.string.copyright_url, R.string.copyright_title)

/** The privacy policy. */
class PpcWebFeatureActivity : AboutWebPageActivity(R.string.privacy_url, R.string.privacy_policy_title)

/** The terms of use. */
class TermsOfUseActivity : AboutWebPageActivity(R.string.terms_of_use_url, R.string.terms_of_use_title)
