/*
 * Feeds the sort screen in two steps: getData loads a top-level list chosen by type, and
 * getContent loads the entries under one chosen id. Types 3 and 5 share the same endpoints in both
 * methods. For the two calls that need a token, it is read from SharedPreUtils at call time rather
 * than passed in.
 */
package com.qz.poetry.home.model;

import com.qz.poetry.api.Api;
import com.qz.poetry.api.service.IHome;
import com.qz.poetry.home.contract.SortContract;
import com.qz.poetry.utils.SharedPreUtils;

import io.reactivex.Observable;

public class SortModel implements SortContract.Model {
    @Override
    public Observable<String> getData(int type, int page) {
        // The page argument is only sent for types 1 and 4 and the default case; types 2, 3 and 5
        // request their lists without it.
        switch (type) {
            case 1:
                return Api.with(IHome.class).getSingleRank(SharedPreUtils.getInstance().getToken(), page, 20);//单曲排行
            case 2:
                return Api.with(IHome.class).getSortArtistType();//歌手类别
            case 3:
            case 5:
                return Api.with(IHome.class).getSortMusicList();//乐曲专辑类别
            case 4:
                return Api.with(IHome.class).getRadioMusicList(page, 20);//电台
            default:
                return Api.with(IHome.class).getAlbumList(page, 20);//专辑排行
        }

    }

    @Override
    public Observable<String> getContent(int type, int id, int page) {
        if (type == 2) {//  歌手分类列表
            return Api.with(IHome.class).getSortArtistList(id, page);
        } else if (type == 5 || type == 3) {//乐曲分类
            return Api.with(IHome.class).getSortAlbumList(id, page);
        }
        // Every other type lists the album's tracks.
        return Api.with(IHome.class).getAlbumMusicList(SharedPreUtils.getInstance().getToken(), page, id);
    }

}
