/*
 * Holds user profile data as Gson fills it from JSON, with the error code and message inherited
 * from ErrorBean. Each field is mapped from the key named in its annotation. getGenderParsed turns
 * the sex code into a word, and toString prints every field, including the error fields.
 */
package com.dalberio.huajia.mvp.bean.wechat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 微信用户的信息
 */
public class UserInfo extends ErrorBean {
    @SerializedName("city")
    private String mCity;
    @SerializedName("country")
    private String mCountry;
    @SerializedName("headimgurl")
    private String mHeadimgurl;
    @SerializedName("nickname")
    private String mNickname;
    @SerializedName("openid")
    private String mOpenid;
    /**
     * privilege arrives as a JSON array of strings; when the key is missing the list stays null,
     * not empty.
     */
    @SerializedName("privilege")
    private List<String> mPrivilege;
    @SerializedName("province")
    private String mProvince;
    /**
     * The sex code is kept as a String, and getGenderParsed compares it to the text values "1" and
     * "2".
     */
    @SerializedName("sex")
    private String mSex;
    @SerializedName("unionid")
    private String mUnionid;

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getHeadimgurl() {
        return mHeadimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        mHeadimgurl = headimgurl;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getOpenid() {
        return mOpenid;
    }

    public void setOpenid(String openid) {
        mOpenid = openid;
    }

    public List<String> getPrivilege() {
        return mPrivilege;
    }

    public void setPrivilege(List<String> privilege) {
        mPrivilege = privilege;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    public String getSex() {
        return mSex;
    }

    public void setSex(String sex) {
        mSex = sex;
    }

    public String getUnionid() {
        return mUnionid;
    }

    public void setUnionid(String unionid) {
        mUnionid = unionid;
    }

    /**
     * Returns "male" for sex "1" and "female" for "2"; a null sex or any other value, such as "0",
     * yields null, so callers must handle a null result.
     */
    public String getGenderParsed() {
        String gender = null;
        if (getSex() != null) {
            String sex = getSex();
            if (sex.equals("1")) {
                gender = "male";
            } else if (sex.equals("2")) {
                gender = "female";
            }
        }
        return gender;
    }

    @Override
    public String toString() {
        // Error fields come from the parent's getters, so one string shows both the profile and
        // any error the response carried.
        final StringBuilder sb = new StringBuilder("UserInfo{");
        sb.append("mCity='").append(mCity).append('\'');
        sb.append(", mCountry='").append(mCountry).append('\'');
        sb.append(", mHeadimgurl='").append(mHeadimgurl).append('\'');
        sb.append(", mNickname='").append(mNickname).append('\'');
        sb.append(", mOpenid='").append(mOpenid).append('\'');
        sb.append(", mPrivilege=").append(mPrivilege);
        sb.append(", mProvince='").append(mProvince).append('\'');
        sb.append(", mSex=").append(mSex);
        sb.append(", mUnionid='").append(mUnionid).append('\'');
        sb.append(", errcode='").append(getErrcode()).append('\'');
        sb.append(", errmsg='").append(getErrmsg()).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
