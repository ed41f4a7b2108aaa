/*
 * Holds an array of ad group states and two shared constants built once in the static block: an
 * empty group and a state with no groups. Index lookups read the array directly, and a negative
 * index falls back to the empty group. Equality and hashing depend only on the array contents.
 */
package unnamed;

import java.util.Arrays;

public final class AdPlaybackState {
    public static final AdGroupState EMPTY_GROUP;
    public static final AdPlaybackState EMPTY;
    public final AdGroupState[] adGroups;

    static {
        // The template group starts with index -1 and empty arrays. Every copy below uses a target
        // length of max(0, 0) = 0, so each copy is empty and each fill covers an empty range,
        // leaving EMPTY_GROUP with index 0 and no entries.
        AdGroupState group = new AdGroupState(-1, new int[0], new AdMediaItem[0], new long[0], new String[0], new AdExtra[0]);
        int length = group.states.length;
        int max = Math.max(0, length);
        int[] states = group.states;
        int[] copiedStates = Arrays.copyOf(states, max);
        Arrays.fill(copiedStates, length, max, 0);
        int length2 = group.durationsUs.length;
        int max2 = Math.max(0, length2);
        long[] durations = group.durationsUs;
        long[] copiedDurations = Arrays.copyOf(durations, max2);
        Arrays.fill(copiedDurations, length2, max2, -9223372036854775807L);
        EMPTY_GROUP = new AdGroupState(0, copiedStates, (AdMediaItem[]) Arrays.copyOf(group.mediaItems, 0),
                copiedDurations, (String[]) Arrays.copyOf(group.ids, 0),
                (AdExtra[]) Arrays.copyOf(group.extras, Math.max(0, group.extras.length)));
        String str = PlatformInfo.NAME;
        Integer.toString(1, 36);
        Integer.toString(2, 36);
        Integer.toString(3, 36);
        Integer.toString(4, 36);
        EMPTY = new AdPlaybackState(new AdGroupState[0]);
    }

    public AdPlaybackState(AdGroupState[] adGroups) {
        this.adGroups = adGroups;
    }

    public final AdGroupState getAdGroup(int adGroupIndex) {
        // A negative index such as -1 yields EMPTY_GROUP, while an index at or past
        // adGroups.length throws ArrayIndexOutOfBoundsException.
        return adGroupIndex < 0 ? EMPTY_GROUP : adGroups[adGroupIndex];
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || AdPlaybackState.class != obj.getClass()) {
            return false;
        }
        AdPlaybackState that = (AdPlaybackState) obj;
        return Arrays.equals(adGroups, that.adGroups);
    }

    @Override
    public final int hashCode() {
        // 961 is 31 * 31, added to the element-wise hash of the groups.
        return Arrays.hashCode(adGroups) + 961;
    }

    @Override
    public final String toString() {
        return TextUtil.concat("AdPlaybackState(adsId=null, adResumePositionUs=0, adGroups=[", "])");
    }
}
