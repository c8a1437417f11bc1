package com.cytadex.data.gtfs.migration

/**
 * What an entity kind takes from a migration: its dirty ids, or null when the kind is not
 * migrated and is loaded afresh for the new revision.
 */
typealias GtfsMigrationAction = DirtyIds?
