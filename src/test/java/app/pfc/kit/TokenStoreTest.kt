/*
 * Checks that TokenStore.clear removes the access token, the refresh token and the role, but keeps
 * the avatar sex and outfit. The values are read through a second TokenStore, so they come from
 * the device's storage and not from the first object's memory.
 */
package app.pfc.kit

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.pfc.data.remote.AuthTokens
import app.pfc.data.remote.TokenStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

/** Logout ends the session but keeps the avatar the viewer shows. */
@RunWith(AndroidJUnit4::class)
class TokenStoreTest {
    @Test
    fun clearDropsTokensAndRoleButKeepsAvatar() {
        val store = TokenStore(ApplicationProvider.getApplicationContext())
        store.save(AuthTokens("a", "r"))
        store.setRole("student")
        store.setAvatarSex("female")
        store.setAvatarOutfit("pro_kit")
        store.clear()
        // A second instance reads what was kept on the device.
        val again = TokenStore(ApplicationProvider.getApplicationContext())
        assertNull(again.getAccessToken())
        assertNull(again.getRefreshToken())
        assertNull(again.getRole())
        assertEquals("female", again.getAvatarSex())
        assertEquals("pro_kit", again.getAvatarOutfit())
        // The skin was never set before clear, yet it reads back as "ecorche".
        assertEquals("ecorche", again.getAvatarSkin())
    }
}
