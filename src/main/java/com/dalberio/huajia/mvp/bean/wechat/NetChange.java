/*
 * Holds a single boolean flag named net, false by default, with a getter and setter.
 */
package com.dalberio.huajia.mvp.bean.wechat;

/**
 * 网络变化的bean
 */
public class NetChange {
   private boolean net;

    public boolean isNet() {
        return net;
    }

    public void setNet(boolean net) {
        this.net = net;
    }
}
