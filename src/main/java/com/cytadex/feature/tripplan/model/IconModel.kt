package com.cytadex.feature.tripplan.model

import androidx.annotation.DrawableRes
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.cytadex.core.model.color.ColorRef
import com.cytadex.core.model.image.Image

/** An icon to show: a drawable of the app, tinted with a theme colour if one is given, or an image. */
sealed interface IconModel {
    data class Resource(@DrawableRes val resId: Int, val colorRef: ColorRef? = null) : IconModel

    /** An image that the app loads (from the server, a file or its resources), drawn untinted. */
    data class Remote(val image: Image) : IconModel
}

/** Draws the icon; a resource icon without a colour takes the current content colour. */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun IconContent(icon: IconModel, modifier: Modifier = Modifier) = when (icon) {
    is IconModel.Resource ->
        Icon(painterResource(icon.resId), null, modifier, icon.colorRef?.color ?: LocalContentColor.current)
    is IconModel.Remote -> GlideImage(icon.image, null, modifier)
}
