/*
 * Stands in for the push client's configuration builder: keeps the values the client logs. The
 * push server itself (which commands devices) is not rebuilt.
 */
package com.brisavan.client;

public class c {

    private String serverHost;
    private String deviceId;
    private String clientVersion;
    private boolean logEnabled;

    public static c a() {
        return new c();
    }

    /** The server's RSA public key: not kept, since no connection is made. */
    public c f(String publicKey) {
        return this;
    }

    /** The push server's address. */
    public c a(String serverHost) {
        this.serverHost = serverHost;
        return this;
    }

    public c b(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public c e(String clientVersion) {
        this.clientVersion = clientVersion;
        return this;
    }

    public c b(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "server=" + serverHost + ", device=" + deviceId + ", version=" + clientVersion
                + ", log=" + logEnabled;
    }
}
