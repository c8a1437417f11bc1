package com.cytadex.app;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Base of AppViewModelFactories, whose getHiltViewModelMap and getHiltViewModelAssistedMap
 * override members inherited through this type.
 */
public abstract class AbstractViewModelFactoryBase implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
