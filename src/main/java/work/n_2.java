package work;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

@SuppressLint("AddedAbstractMethod")
public abstract class n_2 {

    /**
     * Enqueues a single {@link WorkRequest}. The work is handed to the background executor
     * unless the continuation reports that it was already enqueued.
     *
     * @param workRequest A single {@link WorkRequest} to enqueue
     * @return the operation of the enqueued continuation
     */
    public final k_2 enqueue(WorkRequest workRequest) {
        // A singleton list always holds exactly one request, so the emptiness check below cannot
        // throw from this method.
        List workRequests = Collections.singletonList(workRequest);
        // The runtime object must be a v1.k_2; any other subclass fails here with
        // ClassCastException.
        v1.k_2 workManager = (v1.k_2) this;
        if (workRequests.isEmpty()) {
            throw new IllegalArgumentException("enqueue needs at least one WorkRequest.");
        }
        v1.g_2 continuation = new v1.g_2(workManager, workRequests);
        // Only a continuation not yet enqueued is submitted; otherwise the operation already
        // stored in continuation.i is returned.
        if (!continuation.h) {
            e2.e_2 enqueueRunnable = new e2.e_2(continuation);
            ((g2.b_2) workManager.d).a.execute(enqueueRunnable);
            // The runnable's field b becomes the returned operation.
            continuation.i = enqueueRunnable.b;
        } else {
            Logger.c().f(v1.g_2.j, String.format("Already enqueued work ids (%s)", TextUtils.join(", ", continuation.e)));
        }
        return continuation.i;
    }
}
