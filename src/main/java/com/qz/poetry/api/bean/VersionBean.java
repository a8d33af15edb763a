/*
 * Serializable data holder for version details: an integer in-app code, a string version code, an
 * app path, a description and notes, each behind a plain getter and setter with no checks or
 * conversion.
 */
package com.qz.poetry.api.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {


    /**
     * Kept separately from the string version_code; nothing here keeps the two in step.
     */
    int in_app_version_code;
    String version_code;
    String app_path;
    String version_desc;
    /**
     * Unlike the package-private fields above, notes is private, so code in the same package must
     * go through getNotes and setNotes.
     */
    private String notes;

    public int getIn_app_version_code() {
        return in_app_version_code;
    }

    public void setIn_app_version_code(int in_app_version_code) {
        this.in_app_version_code = in_app_version_code;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getApp_path() {
        return app_path;
    }

    public void setApp_path(String app_path) {
        this.app_path = app_path;
    }

    public String getVersion_desc() {
        return version_desc;
    }

    public void setVersion_desc(String version_desc) {
        this.version_desc = version_desc;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
