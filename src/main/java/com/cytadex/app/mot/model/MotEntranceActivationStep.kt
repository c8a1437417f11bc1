package com.cytadex.app.mot.model

import android.os.Parcelable

/**
 * A step of activating a ride at a station entrance: choosing the stop ([MotStopSelectionStep]) or
 * confirming it ([MotConfirmationStep]).
 */
sealed interface MotEntranceActivationStep : Parcelable
