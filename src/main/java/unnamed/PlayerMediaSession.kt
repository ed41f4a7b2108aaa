package unnamed

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat

/**
 * The player's media session. MideTecPlayer sets its metadata, playback state and callback on it;
 * media buttons sent to the session reach that callback, which toggles the player.
 */
class PlayerMediaSession(context: Context) : MediaSessionCompat(context, "MideTecPlayer")
