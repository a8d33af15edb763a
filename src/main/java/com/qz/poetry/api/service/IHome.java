package com.qz.poetry.api.service;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every call returns the raw response body as a String, so each caller parses the JSON itself.
 * Nothing runs until the Observable is subscribed.
 */
public interface IHome {
    /**
     * 获取首页推荐
     *
     * @param token
     * @return
     */
    @Deprecated
    @FormUrlEncoded
    @POST("music/recommend")
    Observable<String> getHomeRecommend(@Field("token") String token);

    /**
     * 首页书架：分类、歌手、推荐三栏
     * 不需要登陆
     */
    @GET("music/shelf")
    Observable<String> getHomeRecommend();

    /**
     * 查询详情
     *
     * @param id
     * @return
     */
    @GET("music/detail")
    Observable<String> getMusicDetails(@Query("id") String id);

    /**
     * 专辑列表
     * 不需要登陆
     *
     * @param page
     * @param pageSize
     * @return
     */
    @GET("music/albumList")
    Observable<String> getAlbumList(@Query("page") int page, @Query("page_size") int pageSize);

    /**
     * 专辑下的音频
     *
     * @param token
     * @param page
     * @param id    专辑id
     * @return
     */
    @FormUrlEncoded
    @POST("music/albumMusicList")
    Observable<String> getAlbumMusicList(@Field("token") String token, @Field("page") int page, @Field("id") int id);

    /**
     * 专辑排行榜列表展示
     *
     * @param token
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("music/musicList")
    Observable<String> getSingleRank(@Field("token") String token, @Field("page") int page, @Field("page_size") int pageSize);

    /**
     * 歌手列表展示
     *
     * @param page
     * @param pageSize
     * @return
     */
    @Deprecated
    @GET("music/artistList")
    Observable<String> getSingerMusicList(@Query("page") int page, @Query("page_size") int pageSize);

    /**
     * 歌手下专辑列表展示
     *
     * @param token
     * @param page
     * @param id    歌手id
     * @return
     */
    @GET("music/artistMusicList")
    Observable<String> getArtistMusicList(@Query("token") String token, @Query("page") int page, @Query("id") int id);

    /**
     * 音乐搜索
     *
     * @return
     */
    @GET("search/key/type/3")
    Observable<String> getSearch();

    /**
     * 音频搜索
     *
     * @param token
     * @param key
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("search/music")
    Observable<String> getSearchMusic(@Field("token") String token, @Field("key") String key, @Field("page") int page, @Field("page_size") int pageSize);

    /**
     * 专辑搜索
     *
     * @param token
     * @param key
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("search/musicAlbum")
    Observable<String> getSearchMusicAlbum(@Field("token") String token, @Field("key") String key, @Field("page") int page, @Field("page_size") int pageSize);

    /**
     * 歌手搜索
     *
     * @param token
     * @param key
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("search/musicArtist")
    Observable<String> getSearchMusicArtist(@Field("token") String token, @Field("key") String key, @Field("page") int page, @Field("page_size") int pageSize);

    /**
     * 获取首页推荐列表 2_0
     * 不需要登陆
     *
     * @param page
     * @param pageSize
     * @return
     */
    @GET("music/recommend2_0")
    Observable<String> getRecommend(@Query("page") int page, @Query("page_size") int pageSize);

    /**
     * 广播列表展示
     * 不需要登陆
     *
     * @param page
     * @param pageSize
     * @return
     */
    @GET("music/radio")
    Observable<String> getRadioMusicList(@Query("page") int page, @Query("page_size") int pageSize);

    /**
     * 专辑类型分类列表展示
     * 不需要登陆
     *
     * @return
     */
    @GET("music/albumTypeList")
    Observable<String> getSortMusicList();

    /**
     * 艺术家类型列表展示
     *
     * @return
     */
    @GET("music/artistTypeList")
    Observable<String> getSortArtistType();

    /**
     * 艺术家下专辑列表展示 2_0
     * 不需要登陆
     *
     * @param albumTypeId
     * @param page
     * @return
     */
    @GET("music/albumList2_0")
    Observable<String> getSortAlbumList(@Query("type") int albumTypeId, @Query("page") int page);

    /**
     * 获取当前类型下的歌手列表 2_0
     * 不需要登陆
     *
     * @param artistTypeId
     * @param page
     * @return
     */
    @GET("music/artistList2_0")
    Observable<String> getSortArtistList(@Query("type") int artistTypeId, @Query("page") int page);

    /**
     * 歌手信息
     *
     * @param token
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("music/artistInfo")
    Observable<String> getArtistInfo(@Field("token") String token, @Field("id") int id);

    /**
     * 专辑信息
     *
     * @param token
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("music/albumInfo")
    Observable<String> getAlbumInfo(@Field("token") String token, @Field("id") int id);

}
