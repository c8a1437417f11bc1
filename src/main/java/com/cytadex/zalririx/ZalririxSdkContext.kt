package com.cytadex.zalririx

import android.content.Context
import android.content.ContextWrapper

/** The context the check-in SDK is built in: the application's. */
class ZalririxSdkContext(context: Context) : ContextWrapper(context.applicationContext)
