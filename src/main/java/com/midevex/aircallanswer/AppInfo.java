/*
 * Holds three strings for one catalog tool; each setter stores its argument exactly as passed and
 * each getter returns it, so all three stay null until set and nothing checks their form.
 */
package com.midevex.aircallanswer;

/**
 * One entry of the tools catalog: its name, the url a tile opens and the url of its image.
 */
public class AppInfo {
    private String appName,appUrl,imgUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
