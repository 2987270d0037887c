package com.pribelio.videomaker.lovevideovideomaker.model;

import java.io.Serializable;

/**
 * One short video of a feed. Gson maps the popular/recent feed keys straight onto these names;
 * the other feeds fill it by hand. Serializable so a list of them can go into an Intent.
 */
public class Videoitem implements Serializable {

    private String title;
    private String userimage;
    private String user;
    private String image;
    private String video;
    private boolean like;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
