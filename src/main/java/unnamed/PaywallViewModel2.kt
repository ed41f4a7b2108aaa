package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.delay

/** The loader step's count from 0 to 100 percent; finished is posted at the end. */
class PaywallViewModel2 : ViewModel() {
    val progress = MutableLiveData<Int>()
    val finished = MutableLiveData<Unit>()

    suspend fun runInitialLoad() {
        for (percent in 0..100) {
            progress.postValue(percent)
            delay(STEP_MILLIS)
        }
        finished.postValue(Unit)
    }

    private companion object {
        const val STEP_MILLIS = 25L
    }
}
