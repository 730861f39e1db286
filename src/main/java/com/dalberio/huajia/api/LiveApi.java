/*
 * Declares Retrofit endpoints for live streaming: a pop-up check, switching a college user's live
 * status, creating a room, listing live rooms and checking a user before a live starts. Each
 * method returns a Call for the caller to run.
 */
package com.dalberio.huajia.api;

import com.dalberio.huajia.mvp.model.MyHome.DialogBean;
import com.dalberio.huajia.mvp.model.college.CreatLiveBean;
import com.dalberio.huajia.mvp.model.college.LivelistBean;
import com.dalberio.huajia.mvp.model.college.OkLiveBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * flag and status are ints, so they are always sent as decimal text. Each form method ends with
 * source, ticketID and sign. CreatLive is the only multipart call, and it has no such parameters,
 * so those values can only travel in its params map.
 */
public interface LiveApi {
//    是否选择直播
    @FormUrlEncoded
    @POST("app/App/is_pop_up")
    Call<DialogBean> ChooseLive(@Field("uid") String uid,
                                 @Field("source") String source,
                                 @Field("ticketID") String ticketID,
                                 @Field("sign") String sign);

//    美院角色转变直播
    @FormUrlEncoded
    @POST("app/college/is_status_zhibo")
    Call<CreatLiveBean> ChangeLive(@Field("uid") String uid,
                                      @Field("status") int status,
                                      @Field("source") String source,
                                      @Field("ticketID") String ticketID,
                                      @Field("sign") String sign);

    //    创建直播请求接口
    @Multipart
    @POST("app/Live_stream/is_create_room")
    Call<CreatLiveBean> CreatLive(@PartMap Map<String,RequestBody> params,
                                   @Part MultipartBody.Part file);

    //    直播列表
    @FormUrlEncoded
    @POST("app/Live_stream/is_zhibo")
    Call<LivelistBean> LiveList(@Field("flag") int flag,
                                @Field("uid") String uid,
                                @Field("gid") String gid,
                                @Field("pageCurrent") int pageCurrent,
                                @Field("pageSize") int pageSize,
                                @Field("source") String source,
                                @Field("ticketID") String ticketID,
                                @Field("sign") String sign);

//    直播开启校验
    @FormUrlEncoded
    @POST("app/Live_stream/is_live_user")
    Call<OkLiveBean> okLive(@Field("flag") int flag,
                               @Field("uid") String uid,
                               @Field("source") String source,
                               @Field("ticketID") String ticketID,
                               @Field("sign") String sign);


}
