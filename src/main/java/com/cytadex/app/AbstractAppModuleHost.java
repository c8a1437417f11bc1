package com.cytadex.app;

import dagger.hilt.internal.GeneratedComponent;
import app.hilt.components.ActivityComponentManager;
import managers.RetainedComponentManager;
import retained.RetainedComponent;

/**
 * Groups the retained-component, activity and lifecycle entry points into one type for a concrete
 * subclass.
 */
public abstract class AbstractAppModuleHost implements RetainedComponent, ActivityComponentManager.ActivityEntryPoint, RetainedComponentManager.LifecycleEntryPoint, GeneratedComponent {
}
