/*
 * Stands in for the push client's configuration builder. Only the values the app sets are kept;
 * the push server itself (which commands devices) is not rebuilt.
 */
package com.brisavan.client;

public class c {

    private String publicKey;
    private String serverHost;
    private String deviceId;
    private String clientVersion;
    private boolean logEnabled;

    public static c a() {
        return new c();
    }

    /** The server's RSA public key (Base64, X.509). */
    public c f(String publicKey) {
        this.publicKey = publicKey;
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

    public String getPublicKey() {
        return publicKey;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    @Override
    public String toString() {
        return "server=" + serverHost + ", device=" + deviceId + ", version=" + clientVersion
                + ", log=" + logEnabled;
    }
}
