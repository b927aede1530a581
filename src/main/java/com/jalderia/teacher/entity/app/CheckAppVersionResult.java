/*
 * Carries the version-check reply on top of the inherited success flag and message. It holds the
 * newest version string, its notes, whether the update is forced and where the apk is downloaded.
 * forceUpdated is false unless the reply sets it.
 */
package com.jalderia.teacher.entity.app;

import com.jalderia.teacher.entity.EduCommResponse;

/**
 * The latest app version the server offers.
 */
public class CheckAppVersionResult extends EduCommResponse {

    /**
     * Kept as text; nothing here compares it with the installed version.
     */
    private String version;//最新版本号
    private String description;//更新说明
    private boolean forceUpdated;//是否强制更新
    private String downloadUrl;//apk下载地址

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isForceUpdated() {
        return forceUpdated;
    }

    public void setForceUpdated(boolean forceUpdated) {
        this.forceUpdated = forceUpdated;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
