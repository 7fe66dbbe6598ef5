/*
 * Checks that releasing one of two tracked results removes only that one from the registry.
 */
package app.pendingresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.StatusPendingResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PendingResultRegistryTest {

    @Test
    public void releasedResultLeavesTheRegistry() {
        final PendingResultRegistry registry = new PendingResultRegistry();
        final StatusPendingResult released = new StatusPendingResult(Looper.getMainLooper());
        final StatusPendingResult waiting = new StatusPendingResult(Looper.getMainLooper());
        registry.track(released);
        registry.track(waiting);

        // The assertions follow with no looper idle, so the removal must happen within setResult.
        released.setResult(Status.RESULT_SUCCESS);

        // One entry is left: the result that never got a status.
        assertEquals(1, registry.pendingResults.size());
        assertTrue(registry.pendingResults.contains(waiting));
    }
}
