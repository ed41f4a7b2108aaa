package unnamed

import android.widget.SeekBar

/** The mix slider: a move by the user stores and applies the mix through the library model. */
class SeekBarListener(private val library: LibraryViewModel) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) library.setVolume(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

    override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
}
