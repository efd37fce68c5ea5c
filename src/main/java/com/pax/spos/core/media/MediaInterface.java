package com.pax.spos.core.media;

/**
 * 媒体资源管理(播放资源)
 */
public interface MediaInterface {
    /**
     * 播放资源文件
     * @param resId 资源id
     */
    void playMedia(int resId);

    /**
     * 释放已经播放的资源
     */
    void releaseMedia();
}
