package transitions

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically

/**
 * The trip plan's options menu fades in as it unfolds downwards, and fades out as it folds away.
 */
val tripPlanEnterTransition: EnterTransition = fadeIn() + expandVertically()

val tripPlanExitTransition: ExitTransition = fadeOut() + shrinkVertically()
