/*
 * Declares a generic presenter that attaches to and detaches from a view.
 */
package com.dalberio.huajia.base;

public interface Presenter<V> {
    void attachView(V view);

    void detachView();

}
