package app.pfc.ui

import app.pfc.data.remote.TokenStore
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Singletons that code outside a view model reads: the activity's start and logout, and the
 * exercise viewer's avatar settings.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface RootEntryPoint {
    fun tokenStore(): TokenStore
}
