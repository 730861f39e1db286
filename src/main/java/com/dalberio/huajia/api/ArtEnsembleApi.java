/*
 * Declares the Retrofit endpoints for troupe ("artists") features, user profile, dynamics,
 * notices, voting and membership management, with each method mapped to one relative path on the
 * base URL the Retrofit instance is built with. Retrofit generates the implementation from these
 * annotations at runtime. Only artCarousel is a GET with query parameters, and it returns an
 * RxJava Observable whose payload is wrapped in HttpResult. Every other method returns a Call that
 * the caller runs with execute or enqueue. Form methods send their fields as a url-encoded body,
 * and multipart methods combine a map of text parts with file parts.
 */
package com.dalberio.huajia.api;

import com.dalberio.huajia.base.HttpResult;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.MyHome.GetHeadImaBean;
import com.dalberio.huajia.mvp.model.MyHome.getUserInfoBean;
import com.dalberio.huajia.mvp.model.artensemble.AriPlayListBean;
import com.dalberio.huajia.mvp.model.artensemble.ArtActivityListBean;
import com.dalberio.huajia.mvp.model.artensemble.ArtCamBean;
import com.dalberio.huajia.mvp.model.artensemble.ArtEnsembleBean;
import com.dalberio.huajia.mvp.model.artensemble.ArtPlayConBean;
import com.dalberio.huajia.mvp.model.artensemble.DynamicBean;
import com.dalberio.huajia.mvp.model.artensemble.MemberBean;
import com.dalberio.huajia.mvp.model.artensemble.MyArtPlayBean;
import com.dalberio.huajia.mvp.model.artensemble.VoteDetailBean;
import com.dalberio.huajia.mvp.model.artensemble.VoteListBean;
import com.dalberio.huajia.mvp.model.artensemble.VotePeopleBean;
import com.dalberio.huajia.mvp.model.wishwall.WishWallBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

public interface ArtEnsembleApi {

    //剧团主页资讯
    @GET("app/artists/index.htm")
    Observable<HttpResult<ArtEnsembleBean>> artCarousel(@Query("categoryId") String categoryId, @Query("order") String order,
                                                        @Query("pageNumber") int currentPage, @Query("pageSize") int pageSize);

    //图片上传(接口名称)
    @Multipart
    @POST("app/user/uploads")
    Call<Object> addIma(@Part MultipartBody.Part file);

    //多图片上传
    @Multipart
    @POST("app/user/uploads_arr")
    Call<Object> addImas(@Part MultipartBody.Part[] filews);


    //发布剧团活动
    @Multipart
    @POST("app/artists/releaseActivity")
    Call<GetTookenBean> releasePlay(@PartMap Map<String,RequestBody> params,
                                    @Part MultipartBody.Part file,
                                    @Part MultipartBody.Part[] files);


    //    动态列表
    @FormUrlEncoded
    @POST("app/dynamic/getDynamic")
    Call<DynamicBean> getDynamic(@Field("gid") String gid,
                                 @Field("flag") String flag,
                                 @Field("uid") String uid,
                                 @Field("pageCurrent") int pageCurrent,
                                 @Field("pageSize") int pageSize,
                                 @Field("source") String source,
                                 @Field("ticketID") String ticketID,
                                 @Field("sign") String sign);

    //    获取用户信息
    @FormUrlEncoded
    @POST("app/user/getUserInfo")
    Call<getUserInfoBean> getUserInfo(@Field("uid") String uid,
                                      @Field("source") String source,
                                      @Field("ticketID") String ticketID,
                                      @Field("sign") String sign);

    //    热门动态
    @FormUrlEncoded
    @POST("app/dynamic/is_hot_dynamic")
    Call<DynamicBean> getHotDynamic(@Field("gid") String gid,
                                    @Field("flag") String flag,
                                    @Field("uid") String uid,
                                    @Field("pageCurrent") int pageCurrent,
                                    @Field("pageSize") int pageSize,
                                    @Field("source") String source,
                                    @Field("ticketID") String ticketID,
                                    @Field("sign") String sign);

    //    获取头像
    @FormUrlEncoded
    @POST("app/user/getHeadImg")
    Call<GetHeadImaBean> getHeadImg(@Field("uid") String uid,
                                    @Field("source") String source,
                                    @Field("ticketID") String ticketID,
                                    @Field("sign") String sign);

    //    编辑头像
    @Multipart
    @POST("app/user/editHeadImg")
    Call<GetTookenBean> ediHeadIma(@PartMap Map<String,RequestBody> params,
                                   @Part MultipartBody.Part file);

//编辑个人信息
    @FormUrlEncoded
    @POST("app/user/editUserInfo")
    Call<GetTookenBean> EdiUserInfo(@Field("uid") String uid,
                                    @Field("nickname") String nickname,
                                    @Field("avator") String avator,
                                    @Field("gender") String gender,
                                    @Field("mobile") String mobile,
                                    @Field("areaname") String areaname,
                                    @Field("birth") String birth,
                                    @Field("province") String province,
                                    @Field("city") String city,
                                    @Field("area") String area,
                                    @Field("source") String source,
                                    @Field("ticketID") String ticketID,
                                    @Field("sign") String sign);

    //    心愿单列表
    @FormUrlEncoded
    @POST("app/user/wishList")
    Call<WishWallBean> WishList(@Field("uid") String uid,
                                @Field("pageCurrent") int pageCurrent,
                                @Field("pageSize") int pageSize,
                                @Field("source") String source,
                                @Field("ticketID") String ticketID,
                                @Field("sign") String sign);


//    身份认证
    @FormUrlEncoded
    @POST("app/user/detection")
    Call<Object> Detection(@Field("uid") String uid,
                           @Field("source") String source,
                           @Field("ticketID") String ticketID,
                           @Field("sign") String sign);

//    添加剧团活动
    @Multipart
    @POST("app/artists/releaseActivity")
    Call<GetTookenBean> SubPlay(@PartMap Map<String,RequestBody> params,
                                @Part MultipartBody.Part file);


    //    剧团活动
    @FormUrlEncoded
    @POST("app/artists/activityList")
    Call<AriPlayListBean> PlayList(@Field("pageCurrent") int pageCurrent,
                                   @Field("pageSize") int pageSize,
                                   @Field("uid") String uid,
                                   @Field("aid") String aid,
                                   @Field("ticketID") String ticketID,
                                   @Field("sign") String sign);

    //    获取剧团活动详情接口
    @FormUrlEncoded
    @POST("app/artists/getactivityInfo")
    Call<ArtPlayConBean> PlayCON(@Field("hid") String hid,
                                 @Field("uid") String uid,
                                 @Field("source") String source,
                                 @Field("ticketID") String ticketID,
                                 @Field("sign") String sign);


    //    剧团我的活动接口
    @FormUrlEncoded
    @POST("app/artists/myAct")
    Call<MyArtPlayBean> MyArtPlay(@Field("uid") String uid,
                                  @Field("aid") String aid,
                                  @Field("pageCurrent") int pageCurrent,
                                  @Field("pageSize") int pageSize,
                                  @Field("source") String source,
                                  @Field("ticketID") String ticketID,
                                  @Field("sign") String sign);

    //    剧团我的-参与活动接口
    @FormUrlEncoded
    @POST("app/artists/signUp")
    Call<GetTookenBean> JoinArtPlay(@Field("aid") String aid,
                                    @Field("hid") String hid,
                                    @Field("uid") String uid,
                                    @Field("source") String source,
                                    @Field("ticketID") String ticketID,
                                    @Field("sign") String sign);

    //    剧团活动报名用户（盟主查看）接口
    @FormUrlEncoded
    @POST("app/artists/getActUser")
    Call<GetTookenBean> APlayPerson(@Field("hid") String hid,
                                    @Field("uid") String uid,
                                    @Field("source") String source,
                                    @Field("ticketID") String ticketID,
                                    @Field("sign") String sign);

    //    剧团公告
    @FormUrlEncoded
    @POST("app/notice/notice")
    Call<ArtCamBean> CamList(@Field("pageCurrent") int pageCurrent,
                             @Field("pageSize") int pageSize,
                             @Field("gid") String gid,
                             @Field("type") String type,
                             @Field("ticketID") String ticketID,
                             @Field("sign") String sign);

    //    剧团公告预览
    @FormUrlEncoded
    @POST("app/notice/detail")
    Call<ArtCamBean.DataBean> CamCon(@Field("nid") String nid,
                                     @Field("source") String source,
                                     @Field("ticketID") String ticketID,
                                     @Field("sign") String sign);

    //    删除公告
    @FormUrlEncoded
    @POST("app/notice/dele")
    Call<GetTookenBean> DelCas(@Field("nid") String nid,
                               @Field("source") String source,
                               @Field("ticketID") String ticketID,
                               @Field("sign") String sign);

    //    编辑公告
    @FormUrlEncoded
    @POST("app/notice/editNotice")
    Call<GetTookenBean> EdiCam(@Field("nid") String nid,
                               @Field("uid") String uid,
                               @Field("username") String username,
                               @Field("title") String title,
                               @Field("content") String content,
                               @Field("ticketID") String ticketID,
                               @Field("sign") String sign);

    //    发布公告
    @FormUrlEncoded
    @POST("app/notice/fb")
    Call<GetTookenBean> AddCam(@Field("gid") String gid,
                               @Field("uid") String uid,
                               @Field("username") String username,
                               @Field("title") String title,
                               @Field("content") String content,
                               @Field("type") String type,
                               @Field("source") String source,
                               @Field("ticketID") String ticketID,
                               @Field("sign") String sign);

//    **投票
    //    剧团投票管理
    @FormUrlEncoded
    @POST("app/artists/voteList")
    Call<VoteListBean> VoteList(@Field("aid") String aid,
                                @Field("uid") String uid,
                                @Field("pageCurrent") int pageCurrent,
                                @Field("pageSize") int pageSize,
                                @Field("source") String source,
                                @Field("ticketID") String ticketID,
                                @Field("sign") String sign);


//    我要投票
    @FormUrlEncoded
    @POST("app/artists/fbVote")
    Call<GetTookenBean> AddVote(@Field("aid") String aid,
                                @Field("uid") String uid,
                                @Field("username") String username,
                                @Field("title") String title,
                                @Field("flag") String flag,
                                @Field("type") String type,
                                @Field("end_date") String end_date,
                                @Field("option") String option,
                                @Field("alert") String alert,
                                @Field("alerttime") String alerttime,
                                @Field("source") String source,
                                @Field("ticketID") String ticketID,
                                @Field("sign") String sign);


//    投票详情
    @FormUrlEncoded
    @POST("app/artists/voteInfo")
    Call<VoteDetailBean> VoteDetail(@Field("vid") String vid,
                                    @Field("uid") String uid,
                                    @Field("source") String source,
                                    @Field("ticketID") String ticketID,
                                    @Field("sign") String sign);

//    多人投票
    @FormUrlEncoded
    @POST("app/artists/voting")
    Call<GetTookenBean> PrintVote(@Field("vid") String vid,
                                  @Field("uid") String uid,
                                  @Field("option_id") String option_id,
                                  @Field("source") String source,
                                  @Field("ticketID") String ticketID,
                                  @Field("sign") String sign);

    //    退出剧团群
    @FormUrlEncoded
    @POST("app/artists/quit")
    Call<GetTookenBean> quit(@Field("group_id") String group_id,
                             @Field("uid") String uid,
                             @Field("source") String source,
                             @Field("ticketID") String ticketID,
                             @Field("sign") String sign);


//  删除投票
    @FormUrlEncoded
    @POST("app/artists/deleVote")
    Call<GetTookenBean> DeleteVote(@Field("vid") String vid,
                                   @Field("source") String source,
                                   @Field("ticketID") String ticketID,
                                   @Field("sign") String sign);

//  投票详情-查看投票人列表
    @FormUrlEncoded
    @POST("app/artists/is_vote_user")
    Call<VotePeopleBean> PeopleList(@Field("uid") String uid,
                                    @Field("vid") String vid,
                                    @Field("pageCurrent") int pageCurrent,
                                    @Field("pageSize") int pageSize,
                                    @Field("source") String source,
                                    @Field("ticketID") String ticketID,
                                    @Field("sign") String sign);


    //    圈子管理-修改接口-修改成员-盟主权力
    @FormUrlEncoded
    @POST("app/artists/manegeMem")
    Call<GetTookenBean> ManegeMem(@Field("aid") String aid,
                                  @Field("league_head_uid") String league_head_uid,
                                  @Field("league_member_uid") String league_member_uid,
                                  @Field("type") String type,
                                  @Field("source") String source,
                                  @Field("ticketID") String ticketID,
                                  @Field("sign") String sign);


    //    获取成员列表
    @FormUrlEncoded
    @POST("app/artists/member")
    Call<MemberBean> Member(@Field("aid") String aid,
                            @Field("flag") String flag,
                            @Field("pageCurrent") int pageCurrent,
                            @Field("pageSize") int pageSize,
                            @Field("source") String source,
                            @Field("ticketID") String ticketID,
                            @Field("sign") String sign);

//        圈子管理-修改接口-解散群
    @FormUrlEncoded
    @POST("app/artists/leave")
    Call<GetTookenBean> leaveArt(@Field("aid") String aid,
                                 @Field("uid") String uid,
                                 @Field("source") String source,
                                 @Field("ticketID") String ticketID,
                                 @Field("sign") String sign);


    //    圈子管理-修改接口-修改成员-成员权力
    @FormUrlEncoded
    @POST("app/artists/auth")
    Call<GetTookenBean> Auth(@Field("aid") String aid,
                             @Field("league_head_uid") String league_head_uid,
                             @Field("league_member_uid") String league_member_uid,
                             @Field("type") String type,
                             @Field("source") String source,
                             @Field("ticketID") String ticketID,
                             @Field("sign") String sign);

    //    全能活动
    @FormUrlEncoded
    @POST("app/artists/activityList")
    Call<ArtActivityListBean> activityList(@Field("uid")String uid,
                                           @Field("aid") String aid,
                                           @Field("status") String status,
                                           @Field("pageCurrent") int pageCurrent,
                                           @Field("pageSize") int pageSize,
                                           @Field("source") String source,
                                           @Field("ticketID") String ticketID,
                                           @Field("sign") String sign);
}
