/*
 * Removes each released pending result from the registry it was built with.
 */
package app.pendingresult;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultRemover implements PendingResultCallback {
    public final PendingResultRegistry registry;

    public PendingResultRemover(PendingResultRegistry registry) {
        this.registry = registry;
    }

    @Override
    public final void onResultReleased(BasePendingResult<?> pendingResult) {
        // Edits the registry's shared collection directly; a result that is not in it leaves the
        // collection unchanged.
        registry.pendingResults.remove(pendingResult);
    }
}
