/*
 * Paces retries with an interval that starts at initialInterval and doubles on each onFailure up
 * to maxInterval; reset returns it to the start. onFailure schedules nextAttemptTime from a
 * jittered nextDelay. isRetryAllowed compares the failure count and interval against a configured
 * threshold. All of these lock on the instance.
 */
package unnamed;

import java.util.Random;

public final class ExponentialBackoff {

    public final long initialInterval;
    public final long maxInterval;
    public long currentInterval;
    public final TimeSource clock;
    public long minFailures;
    public long nextAttemptTime;
    public long failureCount;
    public final Random random;

    public ExponentialBackoff(long initialInterval, long maxInterval, TimeSource clock) {
        super();
        minFailures = 5L;
        nextAttemptTime = 0L;
        random = new Random();
        this.initialInterval = initialInterval;
        this.maxInterval = maxInterval;
        failureCount = 0L;
        this.clock = clock;
        reset();
    }

    public final boolean isRetryAllowed() {
        synchronized (this) {
            int threshold = ((Integer) ConfigStore.INSTANCE.flags.get(ConfigFlags.MAX_RETRY_FAILURES)).intValue();
            if (threshold < 0) {
                return false;
            }
            // Returns true only when failureCount exceeds the larger of minFailures and the
            // configured value and the interval has reached maxInterval. For example, with a
            // threshold of 3 it needs a sixth failure, since minFailures is 5.
            return (failureCount <= Math.max(minFailures, ((Integer) ConfigStore.INSTANCE.flags.get(ConfigFlags.MAX_RETRY_FAILURES)).intValue()) || (currentInterval < maxInterval)) ? false : true;

        }
    }

    public final synchronized void onFailure() {
        TimeSource instant = clock;
        // The delay uses the interval before this failure doubles it, so the first failure waits
        // about initialInterval.
        long delay = nextDelay();
        instant.getClass();
        nextAttemptTime = (System.currentTimeMillis()) + delay;
        double next = currentInterval;
        // With initialInterval 1000 and maxInterval 8000, successive failures leave 2000, 4000,
        // 8000, 8000.
        currentInterval = Math.min(((long) (next + next)), maxInterval);
        failureCount++;
    }

    public final synchronized void reset() {
        currentInterval = initialInterval;
        failureCount = 0L;
        nextAttemptTime = 0;
    }

    // current interval with up to 20% random jitter either way
    public final synchronized long nextDelay() {
        double center = currentInterval;
        double maxDeviation = 0.2 * center;
        // For a 1000 ms interval the bounds are 800 and 1200, and the result is 800 plus floor(r ×
        // 401), which runs from 800 to 1200 inclusive.
        long minVal = new Double(center - maxDeviation).longValue();
        long maxVal = new Double(center + maxDeviation).longValue();
        return minVal + ((long) (random.nextDouble() * (maxVal - minVal + 1)));
    }

}
