// Stand-in for ClassicDownload's ConnectConfig: connect and read timeouts in milliseconds.
package com.zero.cdownload.config;

public class ConnectConfig {
    private int connectTimeOut = 15000;
    private int readTimeOut = 30000;

    public static ConnectConfig build() {
        return new ConnectConfig();
    }

    public ConnectConfig setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
        return this;
    }

    public ConnectConfig setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }
}
