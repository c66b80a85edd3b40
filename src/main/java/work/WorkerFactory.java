package work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.lang.reflect.Constructor;

/**
 * Factory for {@link ListenableWorker} instances.
 */
public abstract class WorkerFactory {

    public static final String TAG = Logger.e("WorkerFactory");

    /**
     * Creates the named worker by reflection through its (Context, WorkerParameters)
     * constructor. Returns {@code null} if the class cannot be loaded or instantiated.
     *
     * @param appContext   The application {@link Context}
     * @param workerClassName The fully qualified {@code androidx.work.ListenableWorker} class name
     * @param workerParameters  Parameters to setup the internal state of this worker
     *
     * @return A new {@link ListenableWorker} instance or {@code null}
     */
    public final ListenableWorker a(
            Context appContext,
            String workerClassName,
            WorkerParameters workerParameters) {

        ListenableWorker listenableWorker = null;
        Class<? extends ListenableWorker> clazz = null;
        // Any failure to load the class, or a class that is not a ListenableWorker subclass, is
        // logged and leaves clazz null instead of throwing.
        try {
            clazz = (Class<? extends ListenableWorker>) Class.forName(workerClassName)
                    .asSubclass(ListenableWorker.class);
        } catch (Throwable throwable) {
            Logger.c().b(TAG, "Invalid class: " + workerClassName, throwable);
        }

        if (clazz != null) {
            try {
                // Only a declared constructor taking exactly (Context, WorkerParameters) is used;
                // a missing one, or an exception thrown inside it, is logged and null is returned.
                Constructor<? extends ListenableWorker> constructor =
                        clazz.getDeclaredConstructor(Context.class, WorkerParameters.class);
                listenableWorker = constructor.newInstance(appContext, workerParameters);
            } catch (Throwable throwable) {
                Logger.c().b(TAG, "Could not instantiate " + workerClassName, throwable);
            }
        }

        // A null result passes through, but an instance already marked used is rejected, because
        // each call must yield a fresh worker.
        if (listenableWorker != null && listenableWorker.isUsed()) {
            throw new IllegalStateException(String.format("WorkerFactory (%s) returned an instance "
                    + "of a ListenableWorker (%s) which has already been invoked. "
                    + "createWorker() must always return a new instance of a ListenableWorker.",
                    getClass().getName(),
                    workerClassName));
        }

        return listenableWorker;
    }
}
