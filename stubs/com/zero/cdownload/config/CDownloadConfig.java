// Stand-in for ClassicDownload's CDownloadConfig: where downloads go, and the connection and thread settings.
package com.zero.cdownload.config;

public class CDownloadConfig {
    private String diskCachePath;
    private ConnectConfig connectConfig = ConnectConfig.build();
    private ThreadPoolConfig ioThreadPoolConfig = ThreadPoolConfig.build();

    public static CDownloadConfig build() {
        return new CDownloadConfig();
    }

    public CDownloadConfig setDiskCachePath(String diskCachePath) {
        this.diskCachePath = diskCachePath;
        return this;
    }

    public CDownloadConfig setConnectConfig(ConnectConfig connectConfig) {
        this.connectConfig = connectConfig;
        return this;
    }

    public CDownloadConfig setIoThreadPoolConfig(ThreadPoolConfig ioThreadPoolConfig) {
        this.ioThreadPoolConfig = ioThreadPoolConfig;
        return this;
    }

    public String getDiskCachePath() {
        return diskCachePath;
    }

    public ConnectConfig getConnectConfig() {
        return connectConfig;
    }

    public ThreadPoolConfig getIoThreadPoolConfig() {
        return ioThreadPoolConfig;
    }
}
