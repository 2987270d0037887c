package com.pribelio.videomaker.lovevideovideomaker.Service;

/**
 * The video-status service wraps every answer in {"data": ...}.
 */
public class ResponseData<T> {

    private T data;

    public T getData() {
        return data;
    }
}
