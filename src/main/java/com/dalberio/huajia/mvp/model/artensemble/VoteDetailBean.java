/*
 * Wraps a status code, an error message and one DataBean describing a single vote. The DataBean
 * holds title, dates, counts and status as strings, plus a UserBean with nickname and avator. It
 * also holds a list of OptionBean choices and a list of JoinerBean entries that carry only an
 * avator.
 */
package com.dalberio.huajia.mvp.model.artensemble;

import java.util.List;

/**
 * Detail of a vote with its options and voters.
 */
public class VoteDetailBean {
    private String code;
    private String errormsg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private UserBean user;
        private String start_date;
        private String end_date;
        /**
         * This vcount is a String, while OptionBean.vcount is an int, so the two need conversion
         * before they are compared or added.
         */
        private String vcount;
        private String join;
        private String status;
        private String type;
        /**
         * uid sits on the vote itself, next to the nested user, which carries only nickname and
         * avator and no id.
         */
        private String uid;
        private List<OptionBean> option;
        private List<JoinerBean> joiner;

        public String getTitle() {
            return title;
        }

        public UserBean getUser() {
            return user;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getVcount() {
            return vcount;
        }

        public String getJoin() {
            return join;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public List<OptionBean> getOption() {
            return option;
        }

        public List<JoinerBean> getJoiner() {
            return joiner;
        }

        public static class UserBean {
            private String nickname;
            private String avator;

            public String getNickname() {
                return nickname;
            }

            public String getAvator() {
                return avator;
            }
        }

        public static class OptionBean {
            private String option_id;
            private String option;
            /**
             * num and vcount are ints that read 0 when unset, so an option with no data shows as
             * zero rather than missing.
             */
            private int num;
            private int vcount;
            /**
             * flag stays a String, unlike the ints beside it, so compare it with equals.
             */
            private String flag;

            public String getOption_id() {
                return option_id;
            }

            public String getOption() {
                return option;
            }

            public int getNum() {
                return num;
            }

            public int getVcount() {
                return vcount;
            }

            public String getFlag() {
                return flag;
            }
        }

        public static class JoinerBean {
            private String avator;

            public String getAvator() {
                return avator;
            }
        }
    }
}
