package com.qz.poetry.api.service;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * All calls here send no token and page with page and page_size.
 */
public interface ISermon {

    /**
     * 专辑列表
     *
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("preach_music/category")
    Observable<String> getCategory(@Field("page") int page, @Field("page_size") int pageSize);

    /**
     * 专辑下列表
     *
     * @param id
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("preach_music/category")
    Observable<String> getCategory(@Field("id") int id, @Field("page") int page, @Field("page_size") int pageSize);

    /**
     * 热门列表
     *
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("preach_music/hot")
    Observable<String> getHot(@Field("page") int page, @Field("page_size") int pageSize);

    /**
     * 讲道专辑
     *
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("preach_music/organization")
    Observable<String> getOrganization(@Field("page") int page, @Field("page_size") int pageSize);

    /**
     * 讲道专辑列表
     *
     * @param id
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("preach_music/organizationAlbum")
    Observable<String> getOrganizationAlbum(@Field("id") int id, @Field("page") int page, @Field("page_size") int pageSize);

    /**
     * 讲道音频列表
     *
     * @param id
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("preach_music/categoryMusic")
    Observable<String> getCategoryMusic(@Field("id") int id, @Field("page") int page, @Field("page_size") int pageSize);

    /**
     * 牧师列表
     *
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("preach_music/preacher")
    Observable<String> getPreacher(@Field("page") int page, @Field("page_size") int pageSize);

    /**
     * 牧师基本情况
     *
     * @param id
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("preach_music/preacherMusic")
    Observable<String> getPreacherMusic(@Field("id") int id, @Field("page") int page, @Field("page_size") int pageSize);

    /**
     * 专辑讲道内容
     *
     * @param id
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("preach_music/albumMusic")
    Observable<String> getAlbumMusic(@Field("id") int id, @Field("page") int page, @Field("page_size") int pageSize);
}
