package com.cytadex.app.tod.model

import android.os.Parcelable

/**
 * Common base for subscriptions. Each subclass overrides id and supplies its own Parcelable
 * implementation.
 */
abstract class TodSubscription(open val id: String) : Parcelable
