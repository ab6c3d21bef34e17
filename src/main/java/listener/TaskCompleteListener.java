/*
 * The kind passed in chooses the branch: 0 only logs, and every other kind is treated as sign-in.
 * A failed sign-in does nothing, so the sync does not run. After completion the user is read from
 * MainActivity's auth object rather than from the task result.
 */
package listener;

import android.util.Log;

import com.cydania.goodmorningsms.activity.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * MainActivity's task listener. Kind 0, the messaging token task: logs the token or the failure.
 * Kind 1, the anonymous sign-in: on success runs the daily sync with the signed-in user.
 */
public class TaskCompleteListener<T> implements OnCompleteListener<T> {

    private final MainActivity activity;
    private final int kind;

    public TaskCompleteListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<T> task) {
        if (kind == 0) {
            if (task.isSuccessful()) {
                Log.d("MainActivity", "Token: " + task.getResult());
            } else {
                Log.w("MainActivity", "Token failed", task.getException());
            }
        } else if (task.isSuccessful()) {
            activity.checkDailySync(activity.getFirebaseAuth().getCurrentUser());
        }
    }
}
