package com.pribelio.videomaker.lovevideovideomaker.Pojo;

/**
 * One entry of data.json's "bannerAds" list; the field names are the JSON keys.
 */
public class BannerAd {

    private String image;
    private String link;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
