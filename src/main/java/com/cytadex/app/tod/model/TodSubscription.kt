package com.cytadex.app.tod.model

import android.os.Parcelable

/**
 * Common base for subscriptions, sealed so that a when over them is exhaustive. Each subclass overrides id and supplies its own Parcelable
 * implementation.
 */
sealed class TodSubscription(open val id: String) : Parcelable
