/*
 * Map over Comparable keys that keeps up to 16 entries in a sorted list found by binary search and
 * puts the rest in an overflow TreeMap. put and remove keep every list key below every overflow
 * key and keep the list full while overflow has entries, so lookups try the list first, then
 * overflow. clear, put and remove call checkMutable first.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

final class SortedArrayMap extends AbstractMap {
    public static final int MIN_INDEX = 0;
    public List entryList;
    /**
     * Stays the shared empty map from newEmptyMap until getOverflowMap installs a TreeMap;
     * reverseSortedOverflowEntries is then a descending view of that same TreeMap.
     */
    public Map overflowEntries;
    public boolean isImmutable;
    public volatile EntrySetView entrySetCache;
    public Map reverseSortedOverflowEntries;

    public static SortedArrayMap newEmptyMap() {
        SortedArrayMap map = new SortedArrayMap();
        map.entryList = Collections.EMPTY_LIST;
        map.reverseSortedOverflowEntries = map.overflowEntries = Collections.EMPTY_MAP;
        return map;
    }

    // Returns the index of the key in the entry list, or -(insertion point + 1) if it is absent.
    public final int indexOfKey(Comparable key) {
        int size = this.entryList.size();
        int hi = size - 1;
        // The last key is checked first so ascending inserts return quickly: with keys [2, 5, 9],
        // key 12 gives -(3 + 1) = -4 without a search.
        if (hi >= 0) {
            int cmp = key.compareTo(((SortedArrayEntry) this.entryList.get(hi)).key);
            if (cmp > 0) {
                return -(size + 1);
            }
            if (cmp == 0) {
                return hi;
            }
        }
        int lo = 0;
        while (lo <= hi) {
            int mid = (lo + hi) / 2;
            int cmp = key.compareTo(((SortedArrayEntry) this.entryList.get(mid)).key);
            if (cmp < 0) {
                hi = mid - 1;
            } else if (cmp > 0) {
                lo = mid + 1;
            } else {
                return mid;
            }
        }
        // lo ends at the insertion point: with [2, 5, 9] and key 6, mid 1 moves lo to 2, mid 2
        // moves hi to 1, so -(2 + 1) = -3 is returned.
        return -(lo + 1);
    }

    public final void checkMutable() {
        if (!this.isImmutable) {
            return;
        }
        com.appsflyer.internal.k.a();
    }

    @Override
    public final void clear() {
        checkMutable();
        if (!this.entryList.isEmpty()) {
            this.entryList.clear();
        }
        if (!this.overflowEntries.isEmpty()) {
            this.overflowEntries.clear();
        }
    }

    @Override
    public final boolean containsKey(Object o) {
        Comparable comparable = (Comparable) o;
        return indexOfKey(comparable) >= 0 || this.overflowEntries.containsKey(comparable);
    }

    public final Map.Entry getArrayEntry(int index) {
        return (Map.Entry) this.entryList.get(index);
    }

    public final Set getOverflowEntrySet() {
        if (this.overflowEntries.isEmpty()) {
            return Collections.EMPTY_SET;
        }
        return this.overflowEntries.entrySet();
    }

    @Override
    public final Set entrySet() {
        if (this.entrySetCache == null) {
            this.entrySetCache = new EntrySetView(2, this);
        }
        return this.entrySetCache;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SortedArrayMap)) {
            return super.equals(o);
        }
        SortedArrayMap that = (SortedArrayMap) o;
        int size = size();
        if (size != that.size()) {
            return false;
        }
        int listSize = this.entryList.size();
        if (listSize != that.entryList.size()) {
            // When the list sizes differ, the entries cannot be compared by position, so the
            // generic entry-set equality decides.
            return ((AbstractSet) entrySet()).equals(that.entrySet());
        }
        // Both lists are sorted by key, so equal maps hold equal entries at each index and the
        // first mismatch settles the result.
        for (int i = 0; i < listSize; i++) {
            if (!getArrayEntry(i).equals(that.getArrayEntry(i))) {
                return false;
            }
        }
        if (listSize != size) {
            return this.overflowEntries.equals(that.overflowEntries);
        }
        return true;
    }

    public final SortedMap getOverflowMap() {
        checkMutable();
        // Only the shared empty map is replaced; an existing TreeMap, empty or not, is kept.
        if (this.overflowEntries.isEmpty() && !(this.overflowEntries instanceof TreeMap)) {
            TreeMap treeMap = new TreeMap();
            this.overflowEntries = treeMap;
            this.reverseSortedOverflowEntries = treeMap.descendingMap();
        }
        return (SortedMap) this.overflowEntries;
    }

    @Override
    public final Object get(Object o) {
        Comparable comparable = (Comparable) o;
        int index = indexOfKey(comparable);
        if (index < 0) {
            return this.overflowEntries.get(comparable);
        }
        return ((SortedArrayEntry) this.entryList.get(index)).value;
    }

    public final Object putInternal(Comparable key, Object value) {
        checkMutable();
        int index = indexOfKey(key);
        if (index >= 0) {
            // An existing key keeps its entry; only the value changes through setValue, whose
            // result is returned.
            return ((SortedArrayEntry) this.entryList.get(index)).setValue(value);
        }
        checkMutable();
        // The first insert swaps the shared empty list for an ArrayList sized for the 16 slots.
        if (this.entryList.isEmpty() && !(this.entryList instanceof ArrayList)) {
            this.entryList = new ArrayList(16);
        }
        int realIndex = -(index + 1);
        if (realIndex >= 16) {
            return getOverflowMap().put(key, value);
        }
        int oldSize = this.entryList.size();
        // A key past a full list has already gone to overflow; inserting inside a full list evicts
        // the largest entry, index 15, to overflow, so adding at index 3 shifts old entries 3 to
        // 14 up one and the size stays 16.
        if (oldSize == 16) {
            SortedArrayEntry lastEntry = (SortedArrayEntry) this.entryList.remove(15);
            getOverflowMap().put(lastEntry.key, lastEntry.value);
        }
        this.entryList.add(realIndex, new SortedArrayEntry(this, key, value));
        return null;
    }

    @Override
    public final int hashCode() {
        int size = this.entryList.size();
        int hash = 0;
        for (int i = 0; i < size; i++) {
            hash += ((SortedArrayEntry) this.entryList.get(i)).hashCode();
        }
        if (this.overflowEntries.size() > 0) {
            // TreeMap's hash is the sum of its entry hashes, so adding it to the list's sum covers
            // every entry once.
            return this.overflowEntries.hashCode() + hash;
        }
        return hash;
    }

    public final Object removeArrayEntry(int i) {
        checkMutable();
        Object removed = ((SortedArrayEntry) this.entryList.remove(i)).value;
        // The smallest overflow entry, first in the TreeMap's ascending order, moves to the end of
        // the list, which keeps the list sorted and full.
        if (!this.overflowEntries.isEmpty()) {
            Iterator it = getOverflowMap().entrySet().iterator();
            Map.Entry entry = (Map.Entry) it.next();
            this.entryList.add(new SortedArrayEntry(this, (Comparable) entry.getKey(), entry.getValue()));
            it.remove();
        }
        return removed;
    }

    @Override
    public final Object put(Object key, Object value) {
        return putInternal((Comparable) key, value);
    }

    @Override
    public final Object remove(Object o) {
        checkMutable();
        Comparable comparable = (Comparable) o;
        int index = indexOfKey(comparable);
        if (index >= 0) {
            return removeArrayEntry(index);
        }
        if (this.overflowEntries.isEmpty()) {
            return null;
        }
        return this.overflowEntries.remove(comparable);
    }

    @Override
    public final int size() {
        return this.entryList.size() + this.overflowEntries.size();
    }
}
