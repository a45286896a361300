/*
 * Stands in for the push client: keeps the configuration, whether it was started and the bound
 * account, and logs each call through ClientLog. A push server commands devices and is not
 * rebuilt, so this opens no connection and receives nothing.
 */
package com.brisavan.android;

import android.content.Context;

import com.brisavan.client.c;
import com.brisavan.client.core.ClientLog;

public final class a {

    /** The one client. */
    public static final a a = new a();

    private c config;
    private boolean started;
    private String boundUserId;
    private String boundTag;

    private a() {
    }

    /** Takes the application context (nothing here needs it) and returns the client. */
    public a b(Context context) {
        return this;
    }

    /** Sets the configuration. */
    public synchronized a a(c config) {
        this.config = config;
        ClientLog.logger().info("push client configured: %s", config);
        return this;
    }

    /** Starts the client with the configuration set before. */
    public synchronized void d() {
        if (config == null) {
            ClientLog.logger().warn("push client not configured, not started");
            return;
        }
        started = true;
        ClientLog.logger().info("push client started (no connection in this stand-in)");
    }

    /** Binds the account that receives the pushes, with the tag that names this binding. */
    public synchronized void a(String userId, String tag) {
        boundUserId = userId;
        boundTag = tag;
        ClientLog.logger().info("bind user %s, tag %s", userId, tag);
    }

    /** Unbinds the account. */
    public synchronized void e() {
        ClientLog.logger().info("unbind user %s", boundUserId);
        boundUserId = null;
        boundTag = null;
    }

    public synchronized c getConfig() {
        return config;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized String getBoundUserId() {
        return boundUserId;
    }

    public synchronized String getBoundTag() {
        return boundTag;
    }
}
