package app.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * The end of the in-app review flow that the creations screen starts; nothing follows it.
 */
public final class ServiceTaskFactory implements OnCompleteListener<Void> {
    public static final ServiceTaskFactory REVIEW_DONE = new ServiceTaskFactory(0);
    public final int mode;

    public ServiceTaskFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public void onComplete(Task<Void> task1) {
    }
}
