package acknowledgement

import com.cytadex.core.model.image.Image

/**
 * One acknowledgement entry; description and icon may be null and must be handled. The screen
 * lists each entry's name, copyright and license.
 */
data class Acknowledgement(
  val title: String,
  val description: String?,
  val icon: Image?,
  val name: String = title,
  val copyright: String = "",
  val license: String = ""
)
