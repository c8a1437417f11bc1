/*
 * Screen where a backend environment and user type are chosen and saved through
 * EnvironmentViewModel. Compose content sends UI events to handleUiEvent, which either starts a
 * save or opens the configurator's intent. The activity observes the view model's initialization
 * state. On success it may relaunch an intent carried in its own launch extras, then finishes. On
 * error it shows a toast and stays open.
 */
package com.cytadex.feature.environment

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.viewModels
import androidx.core.app.TaskStackBuilder
import androidx.core.content.IntentCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.cytadex.extension.collectWithLifecycle
import configurator.EnvironmentConfigurator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.permissions.BackNavigationSpecs

@AndroidEntryPoint
class EnvironmentActivity : Hilt_EnvironmentActivity() {

    @Inject
    lateinit var environmentConfigurator: EnvironmentConfigurator

    private val viewModel: EnvironmentViewModel by viewModels()
    /**
     * Built on first access from the injected configurator; null means no developer options
     * target, which hides the scaffold's button and makes the change event do nothing. NONE
     * locking assumes access only from the main thread.
     */
    @JvmField internal val relaunchIntent = lazy(LazyThreadSafetyMode.NONE) {
        environmentConfigurator.invoke(this)
    }

    override val statusBarStyle: SystemBarStyle = BackNavigationSpecs.exitSpec

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setCytadexContent {
            EnvironmentScaffold(
                showButton = relaunchIntent.value != null,
                onUiEvent = ::handleUiEvent,
            )
        }

        // Collection runs only while at least STARTED, so finish or a toast never fires while the
        // activity is in the background.
        viewModel.uiState.collectWithLifecycle(this, Lifecycle.State.STARTED) { state ->
            when (state) {
                InitializationState.InitializationSuccess -> {
                    // Restart the task with the intent passed in the "relaunchIntent" extra, if any.
                    val relaunch = intent
                        ?.apply { setExtrasClassLoader(this@EnvironmentActivity.classLoader) }
                        ?.let { IntentCompat.getParcelableExtra(it, "relaunchIntent", Intent::class.java) }
                        ?.apply { setExtrasClassLoader(this@EnvironmentActivity.classLoader) }
                        ?.takeIf { isOwnActivity(it) }
                        ?.apply {
                            // Masks out all four URI grant flags, so the relaunched intent passes
                            // on no read, write, persistable or prefix URI permissions.
                            flags = flags and (
                                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                                ).inv()
                        }
                    if (relaunch != null) {
                        TaskStackBuilder.create(this@EnvironmentActivity)
                            .addNextIntent(relaunch)
                            .startActivities()
                    }
                    // Runs whether or not a relaunch happened, so a successful save always closes
                    // this screen.
                    finish()
                }

                InitializationState.InitializationRequired -> {
                    // Do nothing.
                }

                InitializationState.InitializationError -> {
                    Toast.makeText(this@EnvironmentActivity, "Unable to save environment", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * False when no activity resolves; otherwise true only if the resolved component's package
     * equals this app's package.
     */
    private fun isOwnActivity(target: Intent): Boolean {
        val component = target.resolveActivity(packageManager) ?: return false
        return component.packageName == packageName
    }

    private fun handleUiEvent(uiEvent: EnvironmentUiEvent) {
        when (uiEvent) {
            is SaveUiEvent -> {
                viewModel.setEnvironment(
                    environmentOption = uiEvent.environmentOption,
                    userTypeOption = uiEvent.userTypeOption,
                    customFileName = uiEvent.customFileName,
                )
            }

            ChangeDeveloperOptionsUiEvent -> {
                // With no configurator intent the event is silently ignored.
                relaunchIntent.value?.let { startActivity(it) }
            }
        }
    }
}
