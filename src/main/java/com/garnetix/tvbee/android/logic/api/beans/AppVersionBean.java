/*
 * Holds version-check data: target and minimum version strings, a download URL, notice text and an
 * integer force_grade. The snake_case property names let a JSON binder that matches by property
 * name fill them from keys such as target_version.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import java.io.Serializable;

public class AppVersionBean implements Serializable {
    private String target_version;
    private String download_url;
    private String notice;
    private String min_version;
    /**
     * Stays 0 when the key is absent from the JSON.
     */
    private int force_grade;


    public String getTarget_version() {
        return target_version;
    }

    public void setTarget_version(String target_version) {
        this.target_version = target_version;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getMin_version() {
        return min_version;
    }

    public void setMin_version(String min_version) {
        this.min_version = min_version;
    }

    public int getForce_grade() {
        return force_grade;
    }

    public void setForce_grade(int force_grade) {
        this.force_grade = force_grade;
    }
}
