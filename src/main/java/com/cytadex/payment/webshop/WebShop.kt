package com.cytadex.payment.webshop

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope

/**
 * Stand-in for the payment web shop's entry, a billing service that is not rebuilt here: it gives
 * no intent to open the shop (null), so the package section keeps no click for it.
 */
fun createWebShopLiveData(context: Context, scope: CoroutineScope): LiveData<Intent?> = MutableLiveData(null)
