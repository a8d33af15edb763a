/*
 * Lets the player screen notify its host about song selection, song changes and taps.
 */
package com.qz.poetry.player.callback;

/**
 * File descripition: 播放器界面的回调接口
 */
public interface IPlayerViewCallBack {


    void onSelectMusicInfo(int listIndex);

    /**
     * 切换歌曲改变了UI信息
     */
    void onMusicInfoChange(int musicIndex);

    void onShowCenterMusicInfo();

    void onSingleTapClick();
}
