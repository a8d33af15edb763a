/*
 * Lets the lyrics view send seek requests and return-to-player requests to its host.
 */
package com.qz.poetry.player.callback;

/**
 * File descripition: 播放歌词发出的回调接口
 */
public interface IPlayLrcViewCallBack {

    void showPlayViewFragment();

    void seekToProgress(int progress);
}
