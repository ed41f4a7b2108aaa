/*
 * Immutable playback segment: a millisecond range with a speed divisor, equal and hashed by all
 * three fields.
 */
package unnamed;

import androidx.media3.common.util.Assertions;
import java.util.Objects;

import java.util.Locale;

public final class TimeSegment {
    public final long endTimeMs;
    public final int speedDivisor;
    public final long startTimeMs;

    public TimeSegment(int speedDivisor, long startTimeMs, long endTimeMs) {
        // The start must be strictly before the end, so a start of 100 with an end of 100 fails
        // with IllegalArgumentException.
        Assertions.checkArgument(startTimeMs < endTimeMs);
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.speedDivisor = speedDivisor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TimeSegment.class != obj.getClass()) {
            return false;
        }
        TimeSegment timeSegment = (TimeSegment) obj;
        return this.startTimeMs == timeSegment.startTimeMs && this.endTimeMs == timeSegment.endTimeMs && this.speedDivisor == timeSegment.speedDivisor;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Long.valueOf(this.startTimeMs), Long.valueOf(this.endTimeMs), Integer.valueOf(this.speedDivisor));
    }

    @Override
    public final String toString() {
        Locale locale = Locale.US;
        // For example, start 0, end 500 and divisor 2 give "Segment: startTimeMs=0, endTimeMs=500,
        // speedDivisor=2".
        return "Segment: startTimeMs=" + this.startTimeMs + ", endTimeMs=" + this.endTimeMs + ", speedDivisor=" + this.speedDivisor;
    }
}
