package com.cytadex.core.components

import android.content.Context
import android.os.Bundle
import androidx.activity.contextaware.OnContextAvailableListener
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import permissions.ActivityComponent

/**
 * The lock object is private so no outside code can synchronize on it and block manager creation.
 */
abstract class Hilt_CytadexComponentActivity : AppCompatActivity, y80.b_2 {
  private val componentManagerLock: Any = Any()

  @Volatile private var componentManager: v80.a_2? = null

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
  private var savedStateHandleHolder: v80.f_2? = null

  private fun initSavedStateHandleHolder() {
    // When the application does not implement y80.b_2 the holder stays null, and onDestroy then
    // skips it.
    if (application is y80.b_2) {
      val componentFactory = getOrCreateComponentManager().d
      val owner = componentFactory.a
      val delegateFactory = v80.b_2(componentFactory.b)
      val viewModelStore: ViewModelStore = owner.viewModelStore
      val defaultCreationExtras: CreationExtras = owner.defaultViewModelCreationExtras
      val modelClass = v80.c_2.b_2::class
      val qualifiedName = modelClass.qualifiedName
          ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
      // The key uses the same format as ViewModelProvider's default key, so this returns the same
      // instance as a plain get(modelClass).
      savedStateHandleHolder = ViewModelProvider(
          viewModelStore,
          delegateFactory,
          defaultCreationExtras
          )[
              "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName",
              modelClass
              ].b
      // onDestroy clears the extras, so each new activity instance supplies its own. An already
      // set value is kept.
      if (savedStateHandleHolder!!.a == null) {
        savedStateHandleHolder!!.a = defaultViewModelCreationExtras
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
      savedStateHandleHolder!!.a = null
    }
  }

  /** Returns the component manager, creating it on first use. */
  fun getOrCreateComponentManager(): v80.a_2 {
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
  open fun createComponentManager(): v80.a_2 {
    return v80.a_2(this)
  }

  open fun componentManager(): y80.b_2 {
    return getOrCreateComponentManager()
  }

  final override fun generatedComponent(): Any {
    return getOrCreateComponentManager().generatedComponent()
  }

  /** Wraps the default factory together with the factories supplied by the entry point. */
  override val defaultViewModelProviderFactory: ViewModelProvider.Factory
    get() {
      val defaultFactory = super.defaultViewModelProviderFactory
      val entryPoint =
          a5.c_2.q(
              u80.a_2::class.java,
              this
          ) as u80.a_2
      val factories = entryPoint.a()
      return u80.d_2(
          factories.a,
          defaultFactory,
          factories.b
          )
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
