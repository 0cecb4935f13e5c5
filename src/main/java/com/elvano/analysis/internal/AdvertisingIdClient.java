/*
 * Reads the advertising ID by binding to the Google Play services identifier service and calling
 * it through a raw Binder transaction. The call blocks for up to ten seconds, so it refuses to run
 * on the main thread. The service is always unbound before the method returns or throws.
 */
package com.elvano.analysis.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 从 Google Play 服务读取广告ID(需在子线程调用); 无 Google Play 服务时抛出异常
 */
public final class AdvertisingIdClient {

	public static String getGoogleAdId(Context context) throws Exception {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Cannot be called from the main thread");
		}
		// getPackageInfo throws NameNotFoundException when the Play Store package is absent, which
		// ends the call before any bind happens.
		context.getPackageManager().getPackageInfo("com.android.vending", 0);

		// This capacity-one queue hands the binder from the connection callback, which is
		// delivered on the main thread, to the blocked calling thread.
		final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				queue.offer(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
		intent.setPackage("com.google.android.gms");
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			throw new IllegalStateException("Google Play services not available");
		}
		try {
			// poll returns null after ten seconds without a connection, and that null becomes the
			// timeout exception below.
			IBinder binder = queue.poll(10, TimeUnit.SECONDS);
			if (binder == null) {
				throw new IllegalStateException("Google Play services timeout");
			}
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
				binder.transact(1, data, reply, 0);
				// readException rethrows any exception the remote side wrote, before the string is
				// read.
				reply.readException();
				return reply.readString();
			} finally {
				reply.recycle();
				data.recycle();
			}
		} finally {
			// Unbinding in finally also covers the timeout and failed transactions.
			context.unbindService(connection);
		}
	}
}
