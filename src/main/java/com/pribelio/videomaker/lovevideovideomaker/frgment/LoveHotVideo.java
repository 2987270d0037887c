package com.pribelio.videomaker.lovevideovideomaker.frgment;

/**
 * The hot-video feed: LoveFunnyVideo's list, paging and favourites on its own endpoint.
 */
public class LoveHotVideo extends LoveFunnyVideo {

    @Override
    public String FunnyVideo() {
        return HotVideo();
    }

    /**
     * Returns the endpoint URL from native-lib, which LoveFunnyVideo loads.
     */
    public native String HotVideo();
}
