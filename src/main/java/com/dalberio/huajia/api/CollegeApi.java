/*
 * Declares Retrofit endpoints for college features: posting dynamics, likes and comments, college,
 * department and course listings, applying to join, activities, and chat-group members and group
 * ids. It also holds two troupe calls, getGroupMem and getHxGroupId, which post to app/artists
 * paths. Every method returns a Call for the caller to run. Each form-encoded method ends with the
 * same source, ticketID and sign fields. Multipart methods instead pass their text values through
 * a RequestBody map alongside file parts.
 */
package com.dalberio.huajia.api;

import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.MyHome.LatticsBean;
import com.dalberio.huajia.mvp.model.artensemble.ArtActivityListBean;
import com.dalberio.huajia.mvp.model.artensemble.ArtPlayConBean;
import com.dalberio.huajia.mvp.model.artensemble.ConmentBean;
import com.dalberio.huajia.mvp.model.artensemble.MyArtPlayBean;
import com.dalberio.huajia.mvp.model.college.CollegeListBean;
import com.dalberio.huajia.mvp.model.college.CollegeTypeBean;
import com.dalberio.huajia.mvp.model.college.CourseTypeBean;
import com.dalberio.huajia.mvp.model.college.CurrentCouseBean;
import com.dalberio.huajia.mvp.model.college.GroupMemberBean;
import com.dalberio.huajia.mvp.model.college.HchatGroupBean;
import com.dalberio.huajia.mvp.model.college.OtherCurrentBean;
import com.dalberio.huajia.mvp.model.college.SingeCourse;
import com.dalberio.huajia.mvp.model.college.TeacherBean;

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
 * Several paths are shared. AddDynamic and AddVideoDynamic both post to app/dynamic/addDynamic:
 * the first sends multipart file parts, and the second sends image and video as plain strings.
 * courseType and CurrentCourse both post to app/college/courseType, keyed by cdid or ctid, and
 * parse into different beans. dePartment and both group-member calls take pageCurrent and pageSize
 * as String, so a null drops the field, while the int versions always send a number. collegeList
 * declares pageSize before pageCurrent, so positional arguments must follow that order.
 */
public interface CollegeApi {
    //添加动态
    @Multipart
    @POST("app/dynamic/addDynamic")
    Call<GetTookenBean> AddDynamic(@PartMap Map<String,RequestBody> params,
                                   @Part MultipartBody.Part[] file);

    //添加动态视频
    @FormUrlEncoded
    @POST("app/dynamic/addDynamic")
    Call<GetTookenBean> AddVideoDynamic(@Field("gid") String gid,
                                        @Field("uid") String uid,
                                        @Field("author") String author,
                                        @Field("flag") String flag,
                                        @Field("title") String title,
                                        @Field("intro") String intro,
                                        @Field("image") String image,
                                        @Field("auth") String auth,
                                        @Field("video") String video,
                                        @Field("location") String location,
                                        @Field("source") String source,
                                        @Field("ticketID") String ticketID,
                                        @Field("sign") String sign);

        //    美院点赞
    @FormUrlEncoded
    @POST("app/up/up")
    Call<LatticsBean> like(@Field("gid") String gid,
                              @Field("did") String did,
                              @Field("uid") String uid,
                              @Field("type") String type,
                              @Field("source") String source,
                              @Field("ticketID") String ticketID,
                              @Field("sign") String sign);
    //取消点赞
    @FormUrlEncoded
    @POST("app/up/cancel")
    Call<LatticsBean> cancelLike(@Field("did") String did,
                              @Field("uid") String uid,
                              @Field("source") String source,
                              @Field("ticketID") String ticketID,
                              @Field("sign") String sign);


    //    评论
    @FormUrlEncoded
    @POST("app/comment/comment")
    Call<ConmentBean> addComment(@Field("gid") String gid,
                                 @Field("did") String did,
                                 @Field("uid") String uid,
                                 @Field("username") String username,
                                 @Field("content") String content,
                                 @Field("type") String type,
                                 @Field("source") String source,
                                 @Field("ticketID") String ticketID,
                                 @Field("sign") String sign);

    //   美院类型
    @FormUrlEncoded
    @POST("app/college/department")
    Call<CollegeTypeBean> dePartment(@Field("cid") String cid,
                                 @Field("pageCurrent") String pageCurrent,
                                 @Field("pageSize") String pageSize,
                                 @Field("source") String source,
                                 @Field("ticketID") String ticketID,
                                 @Field("sign") String sign);

//    美院列表
    @FormUrlEncoded
    @POST("app/college/getList")
    Call<CollegeListBean> collegeList(@Field("uid") String uid,
                                @Field("city") String city,
                                @Field("pageSize") int pageSize,
                                @Field("pageCurrent") int pageCurrent,
                                @Field("source") String source,
                                @Field("ticketID") String ticketID,
                                @Field("sign") String sign);

    //   美院类型(课程分类)
    @FormUrlEncoded
    @POST("app/college/courseType")
    Call<CourseTypeBean> courseType(@Field("cdid") String cdid,
                                     @Field("pageCurrent") int pageCurrent,
                                     @Field("pageSize") int pageSize,
                                     @Field("source") String source,
                                     @Field("ticketID") String ticketID,
                                     @Field("sign") String sign);
//    美院进驻申请
    @FormUrlEncoded
    @POST("app/college/display_apply")
    Call<GetTookenBean> CollegeApply(@Field("uid") String uid,
                                     @Field("cid") String cid,
                                     @Field("cname") String cname,
                                     @Field("type") String type,
                                     @Field("source") String source,
                                     @Field("ticketID") String ticketID,
                                     @Field("sign") String sign);

//    美院进驻条件
    @FormUrlEncoded
    @POST("app/college/is_sign_url")
    Call<TeacherBean> enroll(@Field("uid") String uid,
                               @Field("cid") String cid,
                               @Field("source") String source,
                               @Field("ticketID") String ticketID,
                               @Field("sign") String sign);

    //    当前课程
    @FormUrlEncoded
    @POST("app/college/courseType")
    Call<CurrentCouseBean> CurrentCourse(@Field("ctid") String ctid,
                                         @Field("pageCurrent") int pageCurrent,
                                         @Field("pageSize") int pageSize,
                                         @Field("source") String source,
                                         @Field("ticketID") String ticketID,
                                         @Field("sign") String sign);

//    获取他人课程列表
    @FormUrlEncoded
    @POST("app/college/getOtherCourse")
    Call<OtherCurrentBean> OtherCourse(@Field("cdid") String cdid,
                                       @Field("pageCurrent") int pageCurrent,
                                       @Field("pageSize") int pageSize,
                                       @Field("source") String source,
                                       @Field("ticketID") String ticketID,
                                       @Field("sign") String sign);

//    获取单个课程
    @FormUrlEncoded
    @POST("app/college/getSingelCourse")
    Call<SingeCourse> SingelCourse(@Field("ctid") String ctid,
                                         @Field("source") String source,
                                         @Field("ticketID") String ticketID,
                                         @Field("sign") String sign);

    //    获取老师列表
    @FormUrlEncoded
    @POST("app/college/getTeacherList")
    Call<TeacherBean> Teacher(@Field("cid") String cid,
                                   @Field("source") String source,
                                   @Field("ticketID") String ticketID,
                                   @Field("sign") String sign);

    //    添加美院活动
    @Multipart
    @POST("app/college/releaseActivity")
    Call<GetTookenBean> SubPlay(@PartMap Map<String,RequestBody> params,
                                @Part MultipartBody.Part file);


    /**
     * Posts to the same app/college/releaseActivity path as SubPlay, but adds an array of extra
     * parts after the single file part. Retrofit writes each array element as its own part. The
     * text fields come only from the params map, whose keys become the part names. For example, a
     * map with two entries, one file and three array items yields six parts.
     */
    @Multipart
    @POST("app/college/releaseActivity")
    Call<GetTookenBean> releasePlay(@PartMap Map<String,RequestBody> params,
                                    @Part MultipartBody.Part file,
                                    @Part MultipartBody.Part[] files);

    //    美院活动(按状态)
    @FormUrlEncoded
    @POST("app/college/activityList")
    Call<ArtActivityListBean> activityList(@Field("uid")String uid,
                                           @Field("cid") String cid,
                                           @Field("status") String status,
                                           @Field("pageCurrent") int pageCurrent,
                                           @Field("pageSize") int pageSize,
                                           @Field("source") String source,
                                           @Field("ticketID") String ticketID,
                                           @Field("sign") String sign);

    //    美院活动
    @FormUrlEncoded
    @POST("app/college/activityList")
    Call<ArtActivityListBean> CollegePlayList(@Field("uid")String uid,
                                   @Field("cid") String cid,
                                   @Field("pageCurrent") int pageCurrent,
                                   @Field("pageSize") int pageSize,
                                   @Field("source") String source,
                                   @Field("ticketID") String ticketID,
                                   @Field("sign") String sign);

    //    获取活动详情接口
    @FormUrlEncoded
    @POST("app/college/getactivityInfo")
    Call<ArtPlayConBean> CollegePlayCon(@Field("hid") String hid,
                                         @Field("uid") String uid,
                                         @Field("source") String source,
                                         @Field("ticketID") String ticketID,
                                         @Field("sign") String sign);

    //    我的活动
    @FormUrlEncoded
    @POST("app/college/myAct")
    Call<MyArtPlayBean> MyCollegePlay(@Field("uid") String uid,
                                       @Field("cid") String cid,
                                       @Field("pageCurrent") int pageCurrent,
                                       @Field("pageSize") int pageSize,
                                       @Field("source") String source,
                                       @Field("ticketID") String ticketID,
                                       @Field("sign") String sign);

//    美院我的-参与活动接口
    @FormUrlEncoded
    @POST("app/college/signUp")
    Call<GetTookenBean> JoinArtPlay(@Field("cid") String cid,
                                    @Field("hid") String hid,
                                    @Field("uid") String uid,
                                    @Field("source") String source,
                                    @Field("ticketID") String ticketID,
                                    @Field("sign") String sign);

    //    美院微群管理-解散
    @FormUrlEncoded
    @POST("app/college/quit")
    Call<GetTookenBean> Cquit(@Field("group_id") String group_id,
                             @Field("uid") String uid,
                             @Field("source") String source,
                             @Field("ticketID") String ticketID,
                             @Field("sign") String sign);

    //    美院群成员列表
    @FormUrlEncoded
    @POST("app/college/getGroupMem")
    Call<GroupMemberBean> getCollegeGroupMem(@Field("group_id") String group_id,
                                      @Field("pageCurrent") String pageCurrent,
                                      @Field("pageSize") String pageSize,
                                      @Field("source") String source,
                                      @Field("ticketID") String ticketID,
                                      @Field("sign") String sign);

    //    获取环信群组id/用户id
    @FormUrlEncoded
    @POST("app/college/getHxGroupId")
    Call<HchatGroupBean> getCHxGroupId(@Field("uid") String uid,
                                      @Field("cid") String cid,
                                      @Field("source") String source,
                                      @Field("ticketID") String ticketID,
                                      @Field("sign") String sign);

    //    剧团群成员列表
    @FormUrlEncoded
    @POST("app/artists/getGroupMem")
    Call<GroupMemberBean> getGroupMem(@Field("group_id") String group_id,
                                      @Field("pageCurrent") String pageCurrent,
                                      @Field("pageSize") String pageSize,
                                      @Field("source") String source,
                                      @Field("ticketID") String ticketID,
                                      @Field("sign") String sign);

    //    获取剧团环信群组id/用户id
    @FormUrlEncoded
    @POST("app/artists/getHxGroupId")
    Call<HchatGroupBean> getHxGroupId(@Field("uid") String uid,
                                      @Field("aid") String aid,
                                      @Field("source") String source,
                                      @Field("ticketID") String ticketID,
                                      @Field("sign") String sign);

}
