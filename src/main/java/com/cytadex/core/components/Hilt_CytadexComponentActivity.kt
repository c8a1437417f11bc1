package com.cytadex.core.components

import android.content.Context
import android.os.Bundle
import androidx.activity.contextaware.OnContextAvailableListener
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import permissions.ActivityComponent

/**
 * The lock object is private so no outside code can synchronize on it and block manager creation.
 */
abstract class Hilt_CytadexComponentActivity : AppCompatActivity, GeneratedComponentManager<Any> {
  private val componentManagerLock: Any = Any()

  @Volatile private var componentManager: ActivityComponentManager? = null

  constructor() : super() {
    _initHiltInternal()
  }

  constructor(contentLayoutId: Int) : super(contentLayoutId) {
    _initHiltInternal()
  }

  private fun _initHiltInternal() {
    // Injection runs when the context becomes available during super.onCreate, so injected fields
    // are set before the subclass's onCreate body continues.
    addOnContextAvailableListener(object : OnContextAvailableListener {
      override fun onContextAvailable(context: Context) {
        inject()
      }
    })
  }

  /** Set from onCreate; its extras are cleared again in onDestroy. */
  private var savedStateHandleHolder: SavedStateHandleHolder? = null

  private fun initSavedStateHandleHolder() {
    // When the application does not implement GeneratedComponentManager the holder stays null,
    // and onDestroy then skips it.
    if (application is GeneratedComponentManager<*>) {
      // The holder lives in the retained component's view model, so it outlives a recreation.
      savedStateHandleHolder = getOrCreateComponentManager().savedStateHandleHolder
      // onDestroy clears the extras, so each new activity instance supplies its own. An already
      // set value is kept.
      if (savedStateHandleHolder!!.isInvalid) {
        savedStateHandleHolder!!.setExtras(defaultViewModelCreationExtras)
      }
    }
  }

  override
      fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs after super.onCreate, so injection has already happened.
    initSavedStateHandleHolder()
  }

  override
      fun onDestroy() {
    super.onDestroy()
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder!!.clear()
    }
  }

  /** Returns the component manager, creating it on first use. */
  fun getOrCreateComponentManager(): ActivityComponentManager {
    // Double-checked locking. The volatile field lets the unlocked read skip the lock once the
    // manager exists, and the second check stops two racing threads from both creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager()
        }
      }
    }
    return componentManager!!
  }

  /** Creates the component manager instance. Override to customize. */
  open fun createComponentManager(): ActivityComponentManager {
    return ActivityComponentManager(this)
  }

  open fun componentManager(): GeneratedComponentManager<Any> {
    return getOrCreateComponentManager()
  }

  final override fun generatedComponent(): Any {
    return getOrCreateComponentManager().generatedComponent()
  }

  /** Wraps the default factory together with the factories supplied by the entry point. */
  override val defaultViewModelProviderFactory: ViewModelProvider.Factory
    get() {
      val defaultFactory = super.defaultViewModelProviderFactory
      // The component's factory map decides which view models Hilt builds; the rest go to the
      // default factory.
      return DefaultViewModelFactories.getActivityFactory(this, defaultFactory)
    }

  private var injected: Boolean = false

  open fun inject() {
    // The flag keeps injection to a single pass if the listener fires again.
    if (!injected) {
      injected = true
      (generatedComponent() as ActivityComponent).injectCytadexComponentActivity(this as CytadexComponentActivity)
    }
  }
}
