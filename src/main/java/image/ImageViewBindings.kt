package image

import android.widget.ImageView
import app.image3.ImageBinder
import com.cytadex.core.model.image.Image

/** Shows the image in the view, or hides the view (GONE) when there is none. */
fun ImageView.bindImageOrHide(image: Image?) = ImageBinder.bindImage(this, image)
