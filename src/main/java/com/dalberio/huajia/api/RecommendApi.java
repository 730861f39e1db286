/*
 * Declares the requests for obtaining a ticket ID, applying as an artist, listing artists, and
 * password login and logout, as Retrofit form-encoded POSTs. getToken is the only method here
 * without source, ticketID and sign fields; it posts AppKey and AppSecret to the app/getTicketId
 * path instead. Every other method ends with those three fields.
 */
package com.dalberio.huajia.api;

import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.LoadBean;
import com.dalberio.huajia.mvp.model.artensemble.ArtListBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * ArtList and BranchArtList post to the same app/artists/getList path and differ only in their
 * third field, city for ArtList and aname for BranchArtList, each sent with uid and paid. Both
 * take pageSize before pageCurrent, the reverse of the order in the other API interfaces, so
 * callers must pass the arguments in this order. login returns LoadBean, as the SMS and WeChat
 * logins do.
 */
public interface RecommendApi {

    //获取ticketID
    @FormUrlEncoded
    @POST("app/getTicketId")
    Call<GetTookenBean> getToken(@Field("AppKey") String appKey,
                             @Field("AppSecret") String appSecret);

    //艺人申请
    @FormUrlEncoded
    @POST("app/artists/artistsApply")
    Call<GetTookenBean> ArtApply(@Field("uid") String uid,
                             @Field("aid") String aid,
                             @Field("aname") String aname,
                             @Field("source") String source,
                             @Field("ticketID") String ticketID,
                             @Field("sign") String sign);

    //获取艺人类型列表
    @FormUrlEncoded
    @POST("app/artists/getList")
    Call<ArtListBean> ArtList(@Field("uid") String uid,
                              @Field("paid") String paid,
                              @Field("city") String city,
                              @Field("pageSize") int pageSize,
                              @Field("pageCurrent") int pageCurrent,
                              @Field("source") String source,
                              @Field("ticketID") String ticketID,
                              @Field("sign") String sign);

    //获取子艺人列表
    @FormUrlEncoded
    @POST("app/artists/getList")
    Call<ArtListBean> BranchArtList(@Field("uid") String uid,
                              @Field("paid") String paid,
                              @Field("aname") String aname,
                              @Field("pageSize") int pageSize,
                              @Field("pageCurrent") int pageCurrent,
                              @Field("source") String source,
                              @Field("ticketID") String ticketID,
                              @Field("sign") String sign);


    //登出
    @FormUrlEncoded
    @POST("app/user/logout")
    Call<GetTookenBean> loginoff(@Field("uid") String uid,
                                 @Field("source") String source,
                                 @Field("ticketID") String ticketID,
                                 @Field("sign") String sign);

    //登录
    @FormUrlEncoded
    @POST("app/user/login")
    Call<LoadBean> login(@Field("phone") String mobile,
                         @Field("password") String password,
                         @Field("source") String source,
                         @Field("ticketID") String ticketID,
                         @Field("sign") String sign);


}
