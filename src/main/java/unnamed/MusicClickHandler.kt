package unnamed

import com.evdanor.bedtimefan.shared.model.UIMusic

/** Takes a click on a sleep-music item of the library list (ActionDispatcher kind 5). */
fun interface MusicClickHandler {
    fun onMusicClick(music: UIMusic)
}
