/*
 * Shows a queue dialog over the module's current activity that cannot be dismissed by back or an
 * outside touch. It is shown only while that activity exists and is not finishing.
 */
package com.mellerel.bcore.platform.internal;

import android.app.Activity;

import com.mellerel.framework.queue.QueueUtil;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreModuleManager;

class QueueDialogRunnable implements Runnable{

    final BCoreHttp.BCoreHttpListener outer;

    QueueDialogRunnable(BCoreHttp.BCoreHttpListener listener) {
        outer = listener;
    }

    @Override
    public void run() {

        final Activity activity = BCoreModuleManager.getInstance()
                .getActivity();

        final QueueUtil queueDialog = new QueueUtil(
                activity);
        queueDialog.setCancelable(false);
        queueDialog.setCanceledOnTouchOutside(false);
        // The dialog is already built at this point; this check only decides whether it is shown.
        if (activity != null && !activity.isFinishing()) {
            queueDialog.shows();
        }
    }
}
