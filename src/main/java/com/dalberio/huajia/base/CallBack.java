/*
 * Declares a callback contract that exposes a single string code.
 */
package com.dalberio.huajia.base;

/**
 * 结果回调接口
 */

public interface CallBack {
    String getCode();
}
