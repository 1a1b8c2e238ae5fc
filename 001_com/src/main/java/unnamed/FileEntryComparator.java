/*
 * Orders file entries by ascending time, so a PriorityQueue using it yields the oldest parsed time
 * first; equal times compare as 0.
 */
package unnamed;

import java.util.Comparator;

final class FileEntryComparator implements Comparator {

    @Override
    public int compare(Object thiz, Object that) {
        return compareByTime((BatchScheduler.FileEntry) thiz, (BatchScheduler.FileEntry) that);
    }

    public int compareByTime(BatchScheduler.FileEntry e1, BatchScheduler.FileEntry e2) {
        return e1.getTime() < e2.getTime() ? -1 : (e1.getTime() == e2.getTime() ? 0 : 1);
    }

}
