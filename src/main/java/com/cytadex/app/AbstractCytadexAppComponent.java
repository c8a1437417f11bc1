package com.cytadex.app;

import com.cytadex.core.job.JobEntryPoint;
import com.cytadex.core.network.HttpClientProvider;
import com.cytadex.data.auth.AuthenticationSourceProvider;
import com.cytadex.data.user.UserComponent;

import datasources.DataSourcesEntryPoint;
import dagger.hilt.android.flags.FragmentGetContextFix;
import app.favorites.mapping.FavoritesRepositories;
import dagger.hilt.internal.GeneratedComponent;
import metro.GtfsDataProvider;
import metro.GtfsDatabaseProvider;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import startup.StartupEntryPoint;
import storage.StorageEntryPoint;
import app.telemetry.KinesisClientProvider;

/**
 * Application-level aggregate: a concrete subclass must implement CytadexAppInjector plus every
 * listed provider and entry point. The application relies on the CytadexAppInjector part to inject
 * itself.
 */
public abstract class AbstractCytadexAppComponent implements CytadexAppInjector, StartupEntryPoint, KinesisClientProvider, JobEntryPoint, StorageEntryPoint, HttpClientProvider, AuthenticationSourceProvider, DataSourcesEntryPoint, FavoritesRepositories, GtfsDataProvider, GtfsDatabaseProvider, UserComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {
}
