/*
 * Declares the form-encoded POST requests behind the personal-home features: the wish wall with
 * its comments, likes and claims, shielding users, friends and user search, profile editing, the
 * about page, friend activity posts, messages, weather and a group-chat source lookup. Every
 * method ends with the source, ticketID and sign fields, and most also send the current user as
 * uid. Paged lists take int pageCurrent and pageSize, which Retrofit sends as decimal text. A
 * returned Call does nothing until it is executed or enqueued.
 */
package com.dalberio.huajia.api;

import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.MyHome.AboutBean;
import com.dalberio.huajia.mvp.model.MyHome.MessageDetailBean;
import com.dalberio.huajia.mvp.model.MyHome.MessageTypeBean;
import com.dalberio.huajia.mvp.model.MyHome.MightKnowBean;
import com.dalberio.huajia.mvp.model.MyHome.MyFriendBean;
import com.dalberio.huajia.mvp.model.MyHome.PingbiBean;
import com.dalberio.huajia.mvp.model.MyHome.SearchUserBean;
import com.dalberio.huajia.mvp.model.MyHome.WeatherBean;
import com.dalberio.huajia.mvp.model.artensemble.DynamicBean;
import com.dalberio.huajia.mvp.model.wishwall.WishComBean;
import com.dalberio.huajia.mvp.model.wishwall.WishHotBean;
import com.dalberio.huajia.mvp.model.wishwall.WishWallBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Six methods, editNickname, editAreaname, editUsername, editArea, editBirth and editSex, all post
 * to the same app/user/is_edit_user path and differ only in which profile fields they carry, so
 * each request changes one group of fields; another editable field needs another method of this
 * shape. Phone changes use a separate path and must carry an SMS code. wishUp and wishUpCancel,
 * like Shielded and ShieldedCancel, send identical fields to paired paths, so only the chosen
 * method decides the action. MessageDetail sends a size field besides pageSize.
 */
public interface MyHomeApi {

    //获取签名
    @FormUrlEncoded
    @POST("app/dynamic/getSign")
    Call<GetTookenBean> getSign(@Field("source") String source,
                                @Field("ticketID") String ticketID,
                                @Field("sign") String sign);

    //心愿墙评论列表
    @FormUrlEncoded
    @POST("app/user/is_wish_commemt")
    Call<WishComBean> getWishCom(@Field("uid") String uid,
                                 @Field("wid") String wid,
                                 @Field("pageCurrent") int pageCurrent,
                                 @Field("pageSize") int pageSize,
                                 @Field("source") String source,
                                 @Field("ticketID") String ticketID,
                                 @Field("sign") String sign);

    //心愿热搜列表
    @FormUrlEncoded
    @POST("app/user/is_love_list")
    Call<WishHotBean> getHotList(@Field("uid") String uid,
                                 @Field("pageCurrent") int pageCurrent,
                                 @Field("pageSize") int pageSize,
                                 @Field("source") String source,
                                 @Field("ticketID") String ticketID,
                                 @Field("sign") String sign);

    //意愿墙数量
    @FormUrlEncoded
    @POST("app/user/is_wish_num")
    Call<GetTookenBean> wishNum(@Field("uid") String uid,
                                @Field("source") String source,
                                @Field("ticketID") String ticketID,
                                @Field("sign") String sign);

    //意愿墙领取
    @FormUrlEncoded
    @POST("app/user/is_wish_claim")
    Call<GetTookenBean> wishClaim(@Field("uid") String uid,
                                  @Field("wid") String wid,
                                  @Field("source") String source,
                                  @Field("ticketID") String ticketID,
                                  @Field("sign") String sign);

    //意愿墙评价
    @FormUrlEncoded
    @POST("app/comment/is_wish_user_comment")
    Call<GetTookenBean> wishComment(@Field("uid") String uid,
                                  @Field("wid") String wid,
                                  @Field("content") String content,
                                  @Field("source") String source,
                                  @Field("ticketID") String ticketID,
                                  @Field("sign") String sign);

    //意愿墙点赞
    @FormUrlEncoded
    @POST("app/up/is_wish_up")
    Call<GetTookenBean> wishUp(@Field("uid") String uid,
                                    @Field("wid") String wid,
                                    @Field("source") String source,
                                    @Field("ticketID") String ticketID,
                                    @Field("sign") String sign);

    //意愿墙取消点赞
    @FormUrlEncoded
    @POST("app/up/is_wish_up_cancel")
    Call<GetTookenBean> wishUpCancel(@Field("uid") String uid,
                                    @Field("wid") String wid,
                                    @Field("source") String source,
                                    @Field("ticketID") String ticketID,
                                    @Field("sign") String sign);

    //意愿墙用户详情
    @FormUrlEncoded
    @POST("app/user/is_wish_detail")
    Call<WishWallBean> wishDetail(@Field("uid") String uid,
                                 @Field("wid") String wid,
                                 @Field("source") String source,
                                 @Field("ticketID") String ticketID,
                                 @Field("sign") String sign);

    //意愿墙列表
    @FormUrlEncoded
    @POST("app/user/wishList")
    Call<WishWallBean> getwishList(@Field("uid") String uid,
                                   @Field("type") String type,
                                   @Field("pageCurrent") int pageCurrent,
                                   @Field("pageSize") int pageSize,
                                   @Field("source") String source,
                                   @Field("ticketID") String ticketID,
                                   @Field("sign") String sign);

    //添加意愿
    @FormUrlEncoded
    @POST("app/user/xyuan")
    Call<GetTookenBean> AddWish(@Field("uid") String uid,
                                @Field("content") String content,
                                @Field("nflag") String nflag,
                                @Field("source") String source,
                                @Field("ticketID") String ticketID,
                                @Field("sign") String sign);

    //根据地区查询天气
    @FormUrlEncoded
    @POST("app/App/is_weacher")
    Call<WeatherBean> getWeather(@Field("city") String city,
                                 @Field("source") String source,
                                 @Field("ticketID") String ticketID,
                                 @Field("sign") String sign);

    //屏蔽
    @FormUrlEncoded
    @POST("app/user/is_pingbi")
    Call<GetTookenBean> Shielded(@Field("uid") String uid,
                                 @Field("pingbi") String pingbi,
                                 @Field("source") String source,
                                 @Field("ticketID") String ticketID,
                                 @Field("sign") String sign);

    //取消屏蔽
    @FormUrlEncoded
    @POST("app/user/is_pingbi_cancel")
    Call<GetTookenBean> ShieldedCancel(@Field("uid") String uid,
                                 @Field("pingbi") String pingbi,
                                 @Field("source") String source,
                                 @Field("ticketID") String ticketID,
                                 @Field("sign") String sign);

    //屏蔽列表
    @FormUrlEncoded
    @POST("app/user/is_pingbi_list")
    Call<PingbiBean> ShieldedList(@Field("uid") String uid,
                                  @Field("source") String source,
                                  @Field("ticketID") String ticketID,
                                  @Field("sign") String sign);

    //添加好友
    @FormUrlEncoded
    @POST("app/user/addFriend")
    Call<GetTookenBean> addFriend(@Field("uid") String uid,
                                  @Field("fuid") String fuid,
                                  @Field("areason") String areason,
                                  @Field("source") String source,
                                  @Field("ticketID") String ticketID,
                                  @Field("sign") String sign);

    //好友管理
    @FormUrlEncoded
    @POST("app/user/manageFriend")
    Call<GetTookenBean> manageFriend(@Field("uid") String uid,
                                     @Field("fuid") String fuid,
                                     @Field("state") String state,
                                     @Field("jreason") String jreason,
                                     @Field("source") String source,
                                     @Field("ticketID") String ticketID,
                                     @Field("sign") String sign);

    //搜索用户
    @FormUrlEncoded
    @POST("app/user/searchUser")
    Call<SearchUserBean> searchUser(@Field("condition") String condition,
                                    @Field("pageCurrent") int pageCurrent,
                                    @Field("pageSize") int pageSize,
                                    @Field("source") String source,
                                    @Field("ticketID") String ticketID,
                                    @Field("sign") String sign);

    //我可能认识的人
    @FormUrlEncoded
    @POST("app/user/userMightKnow")
    Call<MightKnowBean> userMightKnow(@Field("uid") String uid,
                                      @Field("source") String source,
                                      @Field("ticketID") String ticketID,
                                      @Field("sign") String sign);

    //我的好友
    @FormUrlEncoded
    @POST("app/user/myfriend")
    Call<MyFriendBean> myFriend(@Field("uid") String uid,
                                @Field("status") String status,
                                @Field("source") String source,
                                @Field("ticketID") String ticketID,
                                @Field("sign") String sign);

    //修改个人信息
    @FormUrlEncoded
    @POST("app/user/is_edit_user")
    Call<GetTookenBean> editNickname(@Field("uid") String uid,
                                     @Field("nickname") String nickname,
                                     @Field("source") String source,
                                     @Field("ticketID") String ticketID,
                                     @Field("sign") String sign);

    //修改个人信息
    @FormUrlEncoded
    @POST("app/user/is_edit_user")
    Call<GetTookenBean> editAreaname(@Field("uid") String uid,
                                     @Field("areaname") String areaname,
                                     @Field("source") String source,
                                     @Field("ticketID") String ticketID,
                                     @Field("sign") String sign);

    //修改个人信息
    @FormUrlEncoded
    @POST("app/user/is_edit_user")
    Call<GetTookenBean> editUsername(@Field("uid") String uid,
                                     @Field("username") String username,
                                     @Field("source") String source,
                                     @Field("ticketID") String ticketID,
                                     @Field("sign") String sign);

    //修改个人信息
    @FormUrlEncoded
    @POST("app/user/is_edit_user")
    Call<GetTookenBean> editArea(@Field("uid") String uid,
                                 @Field("province") String province,
                                 @Field("city") String city,
                                 @Field("area") String area,
                                 @Field("source") String source,
                                 @Field("ticketID") String ticketID,
                                 @Field("sign") String sign);

    //修改个人信息
    @FormUrlEncoded
    @POST("app/user/is_edit_user")
    Call<GetTookenBean> editBirth(@Field("uid") String uid,
                                  @Field("birth") String birth,
                                  @Field("source") String source,
                                  @Field("ticketID") String ticketID,
                                  @Field("sign") String sign);

    //修改个人信息
    @FormUrlEncoded
    @POST("app/user/is_edit_user")
    Call<GetTookenBean> editSex(@Field("uid") String uid,
                                @Field("gender") String gender,
                                @Field("source") String source,
                                @Field("ticketID") String ticketID,
                                @Field("sign") String sign);

    //修改个人手机号码
    @FormUrlEncoded
    @POST("app/user/is_edit_phone")
    Call<GetTookenBean> editPhone(@Field("uid") String uid,
                                  @Field("phone") String phone,
                                  @Field("smscode") String smscode,
                                  @Field("source") String source,
                                  @Field("ticketID") String ticketID,
                                  @Field("sign") String sign);

    //关于
    @FormUrlEncoded
    @POST("app/app/is_about_opinion")
    Call<AboutBean> about(@Field("uid") String uid,
                          @Field("source") String source,
                          @Field("ticketID") String ticketID,
                          @Field("sign") String sign);

    //好友动态历史记录
    @FormUrlEncoded
    @POST("app/dynamic/is_dynamic")
    Call<DynamicBean> dynamicHistory(@Field("uid") String uid,
                                     @Field("pageCurrent") int pageCurrent,
                                     @Field("pageSize") int pageSize,
                                     @Field("source") String source,
                                     @Field("ticketID") String ticketID,
                                     @Field("sign") String sign);

    //好友动态详情
    @FormUrlEncoded
    @POST("app/dynamic/is_detail")
    Call<DynamicBean> dynamicDetail(@Field("uid") String uid,
                                     @Field("adid") String adid,
                                     @Field("source") String source,
                                     @Field("ticketID") String ticketID,
                                     @Field("sign") String sign);

    //好友动态删除
    @FormUrlEncoded
    @POST("app/dynamic/dele_dynamic")
    Call<GetTookenBean> dynamicDelete(@Field("adid") String adid,
                                      @Field("source") String source,
                                      @Field("ticketID") String ticketID,
                                      @Field("sign") String sign);

    //消息类型
    @FormUrlEncoded
    @POST("app/News/lxType")
    Call<MessageTypeBean> MessageType(@Field("source") String source,
                                      @Field("ticketID") String ticketID,
                                      @Field("sign") String sign);

    //消息详情
    @FormUrlEncoded
    @POST("app/News/lx")
    Call<MessageDetailBean> MessageDetail(@Field("lxid") String lxid,
                                          @Field("size") int size,
                                          @Field("pageCurrent") int pageCurrent,
                                          @Field("pageSize") int pageSize,
                                          @Field("source") String source,
                                          @Field("ticketID") String ticketID,
                                          @Field("sign") String sign);

    //群聊源接口
    @FormUrlEncoded
    @POST("app/App/source")
    Call<GetTookenBean> groupSource(@Field("group_id") String group_id,
                                      @Field("uid") String uid,
                                      @Field("source") String source,
                                      @Field("ticketID") String ticketID,
                                      @Field("sign") String sign);


}
