package com.pribelio.videomaker.lovevideovideomaker.Pojo;

/**
 * One effect of the video-status service's list: its name, preview image, the width of its video
 * (540 portrait, otherwise landscape) and the video's address.
 */
public class EffectClass {

    private String name;
    private String image_url;
    private int width;
    private String video_url;

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getWidth() {
        return width;
    }

    public String getVideo_url() {
        return video_url;
    }
}
