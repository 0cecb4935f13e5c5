// Stand-in for Google Play services' Task (com.google.android.gms.tasks): an already finished task; a listener
// added to it is called at once.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    /** As the real one, a listener scoped to an activity that is gone is dropped. */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        // The listener runs inside this call; Play services calls it later on the main thread.
        if (!activity.isFinishing() && !activity.isDestroyed()) listener.onComplete(this);
        return this;
    }
}
