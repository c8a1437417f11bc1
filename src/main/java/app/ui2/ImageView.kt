package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.cytadex.core.model.image.Image

/** Draws an image that the app loads (from the server, a file or its resources), untinted and undescribed. */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ImageView(image: Image, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Fit) =
    GlideImage(image, null, modifier, contentScale = contentScale)
