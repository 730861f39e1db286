/*
 * Holds one private cid string and declares no constructor, accessors or other members.
 */
package com.dalberio.huajia.mvp.activity.college;

public class UserCid {

    private String cid;
}
