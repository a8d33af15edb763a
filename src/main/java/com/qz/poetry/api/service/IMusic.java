package com.qz.poetry.api.service;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMusic {

    /**
     * 我的专辑列表
     *
     * @param uid 用户ID
     * @return
     */
    @FormUrlEncoded
    @POST("music/myAlbum")
    Observable<String> getMyAlbum(@Field("uid") String uid);

    /**
     * 我的歌手列表
     *
     * @param uid
     * @return
     */
    @FormUrlEncoded
    @POST("music/myArtist")
    Observable<String> getMyArtist(@Field("uid") String uid);

    /**
     * 我的音频列表
     *
     * @param uid
     * @return
     */
    @FormUrlEncoded
    @POST("music/playlist")
    Observable<String> getMyPlaylist(@Field("uid") int uid);

    /**
     * 新建音频
     *
     * @param token 令牌
     * @param name  音频名称
     * @return
     */
    @FormUrlEncoded
    @POST("music/addPlaylist")
    Observable<String> addPlaylist(@Field("token") String token, @Field("name") String name);

    /**
     * 收藏专辑
     *
     * @param token token令牌
     * @param id    资源id
     * @return
     */
    @FormUrlEncoded
    @POST("music/albumCollection")
    Observable<String> albumCollection(@Field("token") String token, @Field("id") int id);

    /**
     * 点赞专辑
     *
     * @param token token令牌
     * @param id    资源id
     * @return
     */
    @FormUrlEncoded
    @POST("music/albumPraise")
    Observable<String> albumPraise(@Field("token") String token, @Field("id") int id);

    /**
     * 收藏歌手
     *
     * @param token token令牌
     * @param id    资源id
     * @return
     */
    @FormUrlEncoded
    @POST("music/artistCollection")
    Observable<String> artistCollection(@Field("token") String token, @Field("id") int id);

    /**
     * 点赞歌手
     *
     * @param token token令牌
     * @param id    资源id
     * @return
     */
    @FormUrlEncoded
    @POST("music/artistPraise")
    Observable<String> artistPraise(@Field("token") String token, @Field("id") int id);

    /**
     * 收藏/喜欢音乐
     *
     * @param musicId int 音乐ID
     * @param token   String
     * @return
     */
    @FormUrlEncoded
    @POST("music/collectionMusic")
    Observable<String> collectionMusic(@Field("token") String token, @Field("music_id") int musicId);

    /**
     * 收藏音乐到指定列表
     *
     * @param token
     * @param playlist
     * @param musicId
     * @return
     */
    @FormUrlEncoded
    @POST("music/collectionMusic")
    Observable<String> collectionMusic(@Field("token") String token, @Field("playlist") int playlist, @Field("music_id") int musicId);

    /**
     * 音频列表
     *
     * @param token    token令牌
     * @param id       音频ID
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("music/playlistMusic")
    Observable<String> playlistMusic(@Field("token") String token, @Field("id") int id, @Field("page") int page, @Field("page_size") int pageSize);

    /**
     * 删除音频
     *
     * @param token
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("music/removePlaylist")
    Observable<String> removePlaylist(@Field("token") String token, @Field("id") int id);


    /**
     * 我的专辑
     *
     * @param token
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("music/myAlbum")
    Observable<String> myAlbum(@Field("token") String token, @Field("page") int page);

    /**
     * 我的歌手
     *
     * @param token
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("music/myArtist")
    Observable<String> myArtist(@Field("token") String token, @Field("page") int page);
}
