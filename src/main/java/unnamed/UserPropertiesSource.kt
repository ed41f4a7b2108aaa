package unnamed

import android.content.Context

/** What the user properties sent once the user id is known are read from (LambdaAdapter kind 9). */
class UserPropertiesSource(@JvmField val context: Context, @JvmField val preferences: AppPreferences)
