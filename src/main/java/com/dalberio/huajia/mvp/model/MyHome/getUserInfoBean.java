/*
 * Wraps a status code, an error message and one UserBean with profile strings plus two nested
 * records, CollegeBean and ArtistsBean. Both nested records hold three strings, a grade and a name
 * and id pair, but under different names: cname and cid against aname and aid. Every field is a
 * String or an object and none is set inside the class, so each getter can return null.
 */
package com.dalberio.huajia.mvp.model.MyHome;

/**
 * User profile response.
 */
public class getUserInfoBean {
    private String code;
    private String errormsg;
    private UserBean user;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Location is held in three fields, province, city and area, plus a separate areaname string,
     * and nothing here keeps them consistent with each other.
     */
    public static class UserBean {
        private String uid;
        private String nickname;
        private String username;
        private String avator;
        private String gender;
        private String birth;
        private String phone;
        private String province;
        private String city;
        private String area;
        private String areaname;
        /**
         * college and artists are objects, not strings; call getCollege() or getArtists() only
         * after a null check, since either may be unset.
         */
        private CollegeBean college;
        private ArtistsBean artists;
        private String purview;

        /**
         * The purview getter comes before the others but behaves like them, returning the raw
         * stored string with no default.
         */
        public String getPurview() {
            return purview;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUsername() {
            return username;
        }

        public String getAvator() {
            return avator;
        }

        public String getGender() {
            return gender;
        }

        public String getBirth() {
            return birth;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getAreaname() {
            return areaname;
        }

        public CollegeBean getCollege() {
            return college;
        }

        public ArtistsBean getArtists() {
            return artists;
        }

        public static class CollegeBean {
            private String cname;
            private String cid;
            private String grade;

            public String getCid() {
                return cid;
            }

            public String getGrade() {
                return grade;
            }

            public String getCname() {
                return cname;
            }
        }

        public static class ArtistsBean {
            private String aname;
            private String aid;
            private String grade;

            public String getAid() {
                return aid;
            }

            public String getGrade() {
                return grade;
            }

            public String getAname() {
                return aname;
            }
        }
    }
}
