/*
 * Turns each emitted player state into a localized label and forwards it to the downstream
 * collector. Index 0 labels the music type and any other index labels the sound effect. A null
 * state, or a null music or effect field, still forwards null instead of skipping the emission, so
 * downstream sees the label cleared.
 */
package unnamed

import com.evdanor.bedtimefan.R
import kotlinx.coroutines.flow.FlowCollector

class NameLabelCollector(private val f: FlowCollector<String?>, private val holder: NameLabelHolder, private val i: Int) :
    FlowCollector<PlayerState?> {

    override suspend fun emit(value: PlayerState?) {

        when (i) {
            0 -> {
                // This when is used as a value and covers every enum constant plus null, so a new
                // constant will not compile until it gets a label.
                val text = when (value?.music){
                    MusicType.SOOTHE -> holder.context.getString(R.string.SLEEP_MUSIC_SOOTHE)
                    MusicType.DEEP_SLEEP -> holder.context.getString(R.string.SLEEP_MUSIC_DEEP_SLEEP)
                    MusicType.HEALING_CALM -> holder.context.getString(R.string.SLEEP_MUSIC_HEALING_CALM)
                    MusicType.ULTRA_RELAX -> holder.context.getString(R.string.SLEEP_MUSIC_ULTRA_RELAX)
                    null -> null
                }
                f.emit(text)
            }

            else -> {
                val text = when (value?.soundEffect) {
                    CricketsSound.DESK_FAN -> holder.context.getString(R.string.SMALL_DESK_FAN )
                    CricketsSound.BOX_FAN -> holder.context.getString(R.string.BOX_FAN)
                    CricketsSound.FLOOR_FAN -> holder.context.getString(R.string.LARGE_FLOOR_FAN)
                    CricketsSound.FIRE -> holder.context.getString(R.string.SG_FIRE )
                    CricketsSound.RAIN -> holder.context.getString(R.string.SG_RAIN)
                    CricketsSound.CRICKETS -> holder.context.getString(R.string.SG_CRICKETS)
                    null -> null
                }
                f.emit(text)
            }
        }
    }
}
