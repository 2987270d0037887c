package com.pribelio.videomaker.lovevideovideomaker.Pojo;

/**
 * One entry of data.json's "moreApp" list; the field names are the JSON keys.
 */
public class MoreAppModel {

    private String name;
    private String icon;
    private String link;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
