package com.cytadex.app;

import dagger.hilt.internal.GeneratedComponent;
import viewmodel.SavedStateViewModelFactory;

/**
 * Base of AppViewModelFactories, whose getFactories and getEmptyExtras override members inherited
 * through this type.
 */
public abstract class AbstractViewModelFactoryBase implements SavedStateViewModelFactory.FactoriesEntryPoint, GeneratedComponent {
}
