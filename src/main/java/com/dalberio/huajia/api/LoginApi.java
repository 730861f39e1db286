/*
 * Declares the account and sign-in requests the app sends to its backend as Retrofit calls:
 * registration, SMS-code and WeChat login, phone binding, sending a verification code, a two-step
 * password reset and fetching the user agreement. Each method is a form-encoded POST whose
 * arguments become named form fields, and every method ends with the same source, ticketID and
 * sign fields. The reset is split across UnleaNext, which posts phone and SMS code to a check
 * path, and NewPassword, which posts phone, new password and the code again. Nothing is sent until
 * the caller executes or enqueues the returned Call.
 */
package com.dalberio.huajia.api;

import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.LoadBean;
import com.dalberio.huajia.mvp.model.MyHome.getUserInfoBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {

    //注册
    @FormUrlEncoded
    @POST("app/user/reg")
    Call<GetTookenBean> Register(@Field("phone") String mobile,
                                 @Field("password") String password,
                                 @Field("smscode") String smscode,
                                 @Field("source") String source,
                                 @Field("ticketID") String ticketID,
                                 @Field("sign") String sign);


    //微信登录
    @FormUrlEncoded
    @POST("app/user/wx_login")
    Call<LoadBean> WxLogin(@Field("openid") String openid,
                           @Field("nickname") String nickname,
                           @Field("sex") String sex,
                           @Field("headimgurl") String headimgurl,
                           @Field("unionid") String unionid,
                           @Field("source") String source,
                           @Field("ticketID") String ticketID,
                           @Field("sign") String sign);

    //绑定手机号
    @FormUrlEncoded
    @POST("app/user/is_bind_phone")
    Call<getUserInfoBean> bindPhone(@Field("phone") String mobile,
                                    @Field("smscode") String smscode,
                                    @Field("uid") String uid,
                                    @Field("type") String type,
                                    @Field("flag") String flag,
                                    @Field("source") String source,
                                    @Field("ticketID") String ticketID,
                                    @Field("sign") String sign);

    //发送验证码
    @FormUrlEncoded
    @POST("app/user/PhoneMsgCode")
    Call<GetTookenBean> getSendCode(@Field("phone") String mobile,
                                    @Field("source") String source,
                                    @Field("ticketID") String ticketID,
                                    @Field("sign") String sign);

    //验证码登录
    @FormUrlEncoded
    @POST("app/user/sms_login")
    Call<LoadBean> MessLogin(@Field("phone") String mobile,
                             @Field("smscode") String smscode,
                             @Field("source") String source,
                             @Field("ticketID") String ticketID,
                             @Field("sign") String sign);

    //忘记密码下一步
    @FormUrlEncoded
    @POST("app/user/check_code")
    Call<GetTookenBean> UnleaNext(@Field("phone") String mobile,
                                  @Field("smscode") String smscode,
                                  @Field("source") String source,
                                  @Field("ticketID") String ticketID,
                                  @Field("sign") String sign);

    //设置新密码
    @FormUrlEncoded
    @POST("app/user/find_password")
    Call<GetTookenBean> NewPassword(@Field("phone") String mobile,
                                    @Field("password") String password,
                                    @Field("smscode") String smscode,
                                    @Field("source") String source,
                                    @Field("ticketID") String ticketID,
                                    @Field("sign") String sign);

    //获取用户协议
    @FormUrlEncoded
    @POST("app/app/getUserAgree")
    Call<GetTookenBean> getUserAgree(@Field("source") String source,
                                @Field("ticketID") String ticketID,
                                @Field("sign") String sign);

}
