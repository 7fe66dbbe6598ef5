/*
 * Notified with a pending result once that result has been released.
 */
package app.pendingresult;

import com.google.android.gms.common.api.internal.BasePendingResult;

public interface PendingResultCallback {
    void onResultReleased(BasePendingResult<?> pendingResult);
}
