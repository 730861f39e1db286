package com.dalberio.huajia.mvp.model;

/**
 * Generic response of most endpoints: code and error message plus the few extra values some of them return.
 */
public class GetTookenBean {
    private String code;
    private String errormsg;
    private String ticketID;
    private String url;
    private String sign;
    private String type;
    private int is_wish_num;
    private String is_data_flag;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public String getTicketID() {
        return ticketID;
    }

    public String getUrl() {
        return url;
    }

    public String getSign() {
        return sign;
    }

    public String getType() {
        return type;
    }

    public int getIs_wish_num() {
        return is_wish_num;
    }

    public String getIs_data_flag() {
        return is_data_flag;
    }
}
