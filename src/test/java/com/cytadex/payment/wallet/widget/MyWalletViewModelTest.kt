package com.cytadex.payment.wallet.widget

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class MyWalletViewModelTest {

    @Test
    fun theStateLeavesEmptyOnceBothListsAreLoadedWithNoItems() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        val store = ViewModelStore()
        val viewModel = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory.getInstance(application))[MyWalletViewModel::class.java]
        assertEquals(MyWalletViewModel.UiState.Empty, viewModel.uiState.value)

        // A subscriber loads both lists; the wallet holds no items, so the state is NoItems.
        viewModel.viewModelScope.launch { viewModel.uiState.collect { } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MyWalletViewModel.UiState.NoItems, viewModel.uiState.value)
        // Clearing the store cancels the collector and unregisters the update receivers.
        store.clear()
    }
}
