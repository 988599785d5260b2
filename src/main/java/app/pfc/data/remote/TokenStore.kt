/*
 * Reads and writes are plain string entries in one preferences file, so every holder of this
 * singleton sees what the last save or setter wrote. Each write uses apply(), which updates the
 * in-memory copy at once and writes to disk in the background, so a read right after a write
 * already returns the new value.
 */
package app.pfc.data.remote

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Session tokens, role and the 3D avatar settings, kept in the app's SharedPreferences.
 * [clear] ends the session only: the avatar settings survive a logout.
 */
@Singleton
class TokenStore @Inject constructor(@ApplicationContext context: Context) {
    /**
     * MODE_PRIVATE limits the file to this app; renaming "pfc_session" would leave the stored
     * session and avatar choices behind in the old file.
     */
    private val prefs = context.getSharedPreferences("pfc_session", Context.MODE_PRIVATE)

    fun getAccessToken(): String? = prefs.getString(ACCESS, null)

    fun getRefreshToken(): String? = prefs.getString(REFRESH, null)

    /**
     * Both tokens are put in one edit, so they are committed together.
     */
    fun save(tokens: AuthTokens) {
        prefs.edit().putString(ACCESS, tokens.accessToken).putString(REFRESH, tokens.refreshToken).apply()
    }

    fun clear() {
        // Removing ROLE as well makes getRole return null again, while the three avatar keys stay.
        prefs.edit().remove(ACCESS).remove(REFRESH).remove(ROLE).apply()
    }

    /** "trainer" or "student"; null before the first login. */
    fun getRole(): String? = prefs.getString(ROLE, null)

    fun setRole(role: String) = prefs.edit().putString(ROLE, role).apply()

    /**
     * A non-null default makes getString return "male" for a missing key, which is what the !!
     * relies on.
     */
    fun getAvatarSex(): String = prefs.getString(SEX, "male")!!

    fun setAvatarSex(sex: String) = prefs.edit().putString(SEX, sex).apply()

    fun getAvatarSkin(): String = prefs.getString(SKIN, "ecorche")!!

    fun setAvatarSkin(v: String) = prefs.edit().putString(SKIN, v).apply()

    fun getAvatarOutfit(): String = prefs.getString(OUTFIT, "none")!!

    fun setAvatarOutfit(v: String) = prefs.edit().putString(OUTFIT, v).apply()

    /**
     * Renaming any of these keys makes previously stored values unreadable.
     */
    private companion object {
        const val ACCESS = "access_token"
        const val REFRESH = "refresh_token"
        const val ROLE = "role"
        const val SEX = "avatar_sex"
        const val SKIN = "avatar_skin"
        const val OUTFIT = "avatar_outfit"
    }
}
