package com.cytadex.extension

import android.content.Context
import android.content.SharedPreferences

/** The app-private shared preferences file of that name. */
fun Context.getPreferences(name: String): SharedPreferences = getSharedPreferences(name, Context.MODE_PRIVATE)
