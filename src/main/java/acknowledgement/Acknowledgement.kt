package acknowledgement

import com.cytadex.core.model.image.Image

/**
 * One acknowledgement entry; description and icon may be null and must be handled.
 */
data class Acknowledgement(
  val title: String,
  val description: String?,
  val icon: Image?
)
