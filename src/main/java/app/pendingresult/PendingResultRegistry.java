/*
 * Holds the pending results not yet released, in a set backed by ConcurrentHashMap so adding and
 * removing may happen on different threads.
 */
package app.pendingresult;

import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PendingResultRegistry {
    public final Set<BasePendingResult<?>> pendingResults = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /** Tracks the result until it is released: then a PendingResultRemover drops it. */
    public void track(final BasePendingResult<?> pendingResult) {
        // Added before the listener is attached, so a removal run during addStatusListener still
        // finds the entry.
        pendingResults.add(pendingResult);
        final PendingResultCallback callback = new PendingResultRemover(this);
        pendingResult.addStatusListener(status -> callback.onResultReleased(pendingResult));
    }
}
