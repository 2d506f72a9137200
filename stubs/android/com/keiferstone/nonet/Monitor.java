// Stand-in for the NoNet connectivity monitor (com.keiferstone:nonet, which no registry serves):
// only the members the app calls. A poll reads ConnectivityManager and reports CONNECTED (100) or
// DISCONNECTED (101) to the callback and the observer, then polls again after the configured
// frequency on the main looper.
package com.keiferstone.nonet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;

/**
 * Status comes only from ConnectivityManager's active network, while NoNet requests its configured
 * endpoint, so a connected network without internet access reads as CONNECTED here.
 */
public final class Monitor {
    public static final int CONNECTED = 100;
    public static final int DISCONNECTED = 101;

    public interface Callback {
        void onConnectionEvent(int connectionStatus);
    }

    public static final class Builder {
        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean poll;
        private Callback callback;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder poll() {
            poll = true;
            return this;
        }

        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Observable<Integer> observe() {
            return Observable.create(emitter -> {
                Runnable check = new Runnable() {
                    @Override
                    public void run() {
                        if (emitter.isDisposed()) return;
                        int status = status();
                        if (callback != null) callback.onConnectionEvent(status);
                        emitter.onNext(status);
                        if (poll) {
                            int seconds = status == CONNECTED ? NoNet.connectedPollFrequency : NoNet.disconnectedPollFrequency;
                            handler.postDelayed(this, seconds * 1000L);
                        }
                    }
                };
                emitter.setCancellable(() -> handler.removeCallbacks(check));
                handler.post(check);
            });
        }

        private int status() {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected() ? CONNECTED : DISCONNECTED;
        }
    }
}
