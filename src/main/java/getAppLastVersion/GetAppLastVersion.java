package getAppLastVersion;

/**
 * Query for the latest version of an app on a platform. It carries no token: the check runs
 * before login.
 */
public class GetAppLastVersion {

    private String appName;
    private String mobileType;

    public GetAppLastVersion(String appName, String mobileType) {
        this.appName = appName;
        this.mobileType = mobileType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getMobileType() {
        return mobileType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }
}
