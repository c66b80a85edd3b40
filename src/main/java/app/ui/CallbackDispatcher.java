package app.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;


/**
 * The end of the in-app review flow that the home screen's rating dialog starts; nothing follows it.
 */
public final class CallbackDispatcher implements OnCompleteListener<Void> {
    public static final CallbackDispatcher REVIEW_DONE = new CallbackDispatcher(0);

    public final int kind;

    public CallbackDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<Void> task1) {
    }
}
