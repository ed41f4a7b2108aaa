/*
 * Groups a list of work requests for a WorkManagerImpl under the KEEP policy. The constructor
 * copies each request's id, as a string, into both allIds and ids in list order, and enqueued
 * starts out false.
 */
package unnamed;

import androidx.work.ExistingWorkPolicy;
import androidx.work.Logger;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class WorkContinuation {
    public boolean enqueued;
    public final ExistingWorkPolicy existingWorkPolicy;
    public final List work;
    public final ArrayList allIds;
    public final ArrayList ids;
    public final WorkManagerImpl workManager;

    static {
        Logger.tagWithPrefix("WorkContinuationImpl");
    }

    public WorkContinuation(WorkManagerImpl workManagerImpl, List list) {
        ExistingWorkPolicy policy = ExistingWorkPolicy.KEEP;
        this.workManager = workManagerImpl;
        this.existingWorkPolicy = policy;
        this.work = list;
        // allIds is sized to the list up front. The list is read by index, so its order becomes
        // the order of both id lists.
        this.allIds = new ArrayList(list.size());
        this.ids = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            ExistingWorkPolicy policy2 = ExistingWorkPolicy.KEEP;
            String uuid = ((WorkRequest) list.get(i)).getId().toString();
            uuid.getClass();
            this.allIds.add(uuid);
            this.ids.add(uuid);
        }
    }

    public static HashSet createHashSet(WorkContinuation workContinuation) {
        HashSet hashSet = new HashSet();
        workContinuation.getClass();
        return hashSet;
    }
}
