/*
 * Tracks one quality session at a time. startSession creates the shared builder under stateMutex,
 * pauseTracking and resumeTracking update it, and either stop method closes it and hands the final
 * sample to the uploader. Snapshots are built under stateMutex and queued to sampleStore under
 * sessionMutex, while dataMutex guards only the paused flag. flushSamples reads stored samples
 * back, marks stale ones, uploads each and then queues a further request. startSession must run
 * before any method that reads the builder.
 */
package unnamed

import java.util.concurrent.ExecutorService

internal class QualityTracker(
    private val sampleStore: SampleStore,
    pool: ObjectPool,
    private val uploader: QualityUploader,
    requestContext: RequestContext
) {
    /**
     * The `as` cast throws if the executor of the passed pool is not an ExecutorService.
     */
    private val scope = ScopeFactory.create(ExecutorDispatcher(pool.executor as ExecutorService))
    private val pool = ObjectPool(24)
    private val stateMutex = MutexFactory.create()
    private val dataMutex = MutexFactory.create()
    private val sessionMutex = MutexFactory.create()
    /**
     * Assigned only in startSession, so any earlier read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adQualityDataBuilder: SessionBuilder
    private var running: Boolean = false
    private var paused: Boolean = false

    /**
     * The time is read before the lock is taken. A call made while running returns early, so the
     * first session id and start time are kept.
     */
    suspend fun startSession(sessionId: String) {
        val now = System.currentTimeMillis()
        stateMutex.withLock {
            if (running) return@withLock
            running = true
            adQualityDataBuilder = QualityData.defaultInstance().newBuilder() as SessionBuilder
            adQualityDataBuilder.setSessionId(sessionId)
            adQualityDataBuilder.setSessionStart(now)
        }
    }

    suspend fun recordTimestamp() {
        val now = System.currentTimeMillis()
        stateMutex.withLock { adQualityDataBuilder.addTimestamp(now) }
    }

    suspend fun sendSample() {
        // stateMutex is released before sessionMutex is taken, so the builder lock is never held
        // while the snapshot is queued.
        val sample = stateMutex.withLock { adQualityDataBuilder.build() }
        sessionMutex.withLock { sampleStore.request(CoroutineTask(sample, null, 11)) }
    }

    suspend fun sendToServer(sessionId: String) {
        sessionMutex.withLock { sampleStore.request(CoroutineTask(sessionId, null, 10)) }
    }

    suspend fun flushSamples() {
        // A null or empty result ends the flush early, and requestConfig is then skipped.
        val data = sessionMutex.withLock { SampleSender.send(sampleStore.getData()) }
        if (data == null || data.count() == 0) return
        for ((_, builder) in data.getSamples()) {
            val snapshot = builder.newBuilder()
            val config = builder.timestamps()
            val lastTimestamp = config?.lastOrNull()
            // A stored sample is stale if it has more timestamps than samples and is not closed,
            // or if its last timestamp is more than 5 seconds old.
            val staleByTimestamp = builder.timestampCount() > builder.sampleCount() && !builder.isClosed()
            // For example, a last timestamp of 1000 and now() of 7000 gives 6000, which is over
            // 5000, so the sample is stale. A gap of exactly 5000 is not stale.
            val staleByAge = lastTimestamp != null && builder.now() - lastTimestamp > 5000L
            if (staleByTimestamp || staleByAge) {
                snapshot.setStale(true)
            }
            // Every sample is uploaded; staleness only sets the flag.
            uploader.upload(snapshot.build() as QualityData)
        }
        requestConfig()
    }

    private suspend fun requestConfig() {
        sessionMutex.withLock { sampleStore.request(BranchingSuspendLambda(2, null, 1)) }
    }

    /**
     * For example, lastStart 1000, timestamp 9000 and totalDuration 3000 give an elapsed time of
     * 5000.
     */
    private suspend fun updateDuration(timestamp: Long) {
        stateMutex.withLock {
            val elapsed = timestamp - adQualityDataBuilder.lastStart()
            adQualityDataBuilder.setElapsed(elapsed - adQualityDataBuilder.totalDuration())
        }
    }

    suspend fun stopTracking() {
        // running is checked and cleared under one lock, so only one of two competing stop calls
        // goes on to build the final sample.
        stateMutex.withLock {
            if (!running) return
            running = false
        }
        val stopTime = System.currentTimeMillis()
        val finalSample = stateMutex.withLock {
            adQualityDataBuilder.setElapsed((stopTime - adQualityDataBuilder.lastStart()) - adQualityDataBuilder.totalDuration())
            adQualityDataBuilder.setLastStop(stopTime)
            adQualityDataBuilder.build()
        }
        // sendSample builds the builder again, so the queued copy includes the stop time. The
        // server request follows only if upload returns true.
        sendSample()
        if (uploader.upload(finalSample)) sendToServer(finalSample.sessionId)
    }

    /**
     * This differs from stopTracking only by using setStopTime and markStopped instead of
     * setLastStop.
     */
    suspend fun stopAndUpload() {
        stateMutex.withLock {
            if (!running) return
            running = false
        }
        val stopTime = System.currentTimeMillis()
        val finalSample = stateMutex.withLock {
            adQualityDataBuilder.setElapsed((stopTime - adQualityDataBuilder.lastStart()) - adQualityDataBuilder.totalDuration())
            adQualityDataBuilder.setStopTime(stopTime)
            adQualityDataBuilder.markStopped()
            adQualityDataBuilder.build()
        }
        sendSample()
        if (uploader.upload(finalSample)) sendToServer(finalSample.sessionId)
    }

    suspend fun pauseTracking() {
        // A repeated pause returns here without touching the builder.
        dataMutex.withLock {
            if (paused) return
            paused = true
        }
        val now = System.currentTimeMillis()
        stateMutex.withLock { adQualityDataBuilder.setLastUpdate(now) }
        // This takes stateMutex again in a separate section, after the setLastUpdate section has
        // released it.
        updateDuration(now)
        sendSample()
    }

    suspend fun resumeTracking() {
        dataMutex.withLock {
            if (!paused) return
            paused = false
        }
        val now = System.currentTimeMillis()
        stateMutex.withLock {
            // For example, a last session timestamp of 10000 and a resume at 13000 give 3000,
            // which is under 5000, so the short count goes up.
            if (adQualityDataBuilder.sessionCount() > 0) {
                val lastSessionEnd = adQualityDataBuilder.sessionTimestamps().last()
                val sessionDuration = now - lastSessionEnd
                adQualityDataBuilder.endSession()
                // Sessions shorter than 5 seconds are counted separately.
                if (sessionDuration < 5000L) {
                    adQualityDataBuilder.setShortSessionCount(adQualityDataBuilder.shortSessionCount() + 1)
                }
            }
            if (adQualityDataBuilder.timestampCount() > 0) {
                val lastTimestamp = adQualityDataBuilder.timestamps().last()
                // For example, a last timestamp of 20000 and a resume at 26000 add 6000 to
                // totalDuration, which later elapsed calculations subtract.
                val pausedDuration = now - lastTimestamp
                adQualityDataBuilder.setTotalDuration(adQualityDataBuilder.totalDuration() + pausedDuration)
            }
            adQualityDataBuilder.setLastTimestamp(now)
        }
    }
}
