package com.cytadex.data.user

/** Entry point of the application's component that hands out the app's restarter. */
interface UserComponent {
    fun getAppRestarter(): AppRestarter
}
