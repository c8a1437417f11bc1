/*
 * Kinds of dashboard update: a plain refresh, or the outcome of an ad load.
 */
package com.cytadex.app.home.dashboard.suggestions

enum class UpdateType { REFRESH, AD_LOADED, AD_LOAD_FAILED }
