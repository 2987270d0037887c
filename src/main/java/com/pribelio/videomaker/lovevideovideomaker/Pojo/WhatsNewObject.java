/*
 * Data holder for the latest-release response of VideoStatusService, carrying an integer version
 * number, a version name and the what's-new text through plain getters and setters with no checks.
 */
package com.pribelio.videomaker.lovevideovideomaker.Pojo;

public class WhatsNewObject {

    private int version;
    private String whats_new;
    private String version_name;


    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getWhats_new() {
        return whats_new;
    }

    public void setWhats_new(String whats_new) {
        this.whats_new = whats_new;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }
}
