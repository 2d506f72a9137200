// Stand-in for the NoNet connectivity monitor (com.keiferstone:nonet, which no registry serves):
// only the members the app calls. Instead of fetching the check endpoint it reads the device's
// connectivity from ConnectivityManager on each poll.
package com.keiferstone.nonet;

import android.content.Context;

public final class NoNet {
    static String endpoint;
    static int timeout;
    static int connectedPollFrequency = 5;
    static int disconnectedPollFrequency = 1;

    private NoNet() {
    }

    public static Configuration configure() {
        return new Configuration();
    }

    public static Monitor.Builder monitor(Context context) {
        return new Monitor.Builder(context);
    }

    public static final class Configuration {
        public Configuration endpoint(String url) {
            endpoint = url;
            return this;
        }

        public Configuration timeout(int seconds) {
            timeout = seconds;
            return this;
        }

        public Configuration connectedPollFrequency(int seconds) {
            connectedPollFrequency = seconds;
            return this;
        }

        public Configuration disconnectedPollFrequency(int seconds) {
            disconnectedPollFrequency = seconds;
            return this;
        }
    }
}
