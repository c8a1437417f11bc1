package platform

import android.content.Context
import android.content.Intent
import com.cytadex.data.core.environment.EnvironmentConfig
import com.cytadex.feature.environment.EnvironmentController

/**
 * The environment controller of this build. Its environment is fixed (the component's
 * environment holder is always production), so a chosen environment is not stored and the build
 * has no developer options screen.
 */
class PlatformService : EnvironmentController {

    override suspend fun setEnvironmentConfig(environmentConfiguration: EnvironmentConfig) {}

    override fun invoke(context: Context): Intent? = null
}
