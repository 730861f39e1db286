// Stand-in for RxPermissions 0.7/0.8 for RxJava 1 (com.tbruyelle.rxpermissions): it is not served on
// Maven Central. Only the members the app calls.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Reports whether permissions are held. It asks the user nothing: the answer is what
 * ContextCompat.checkSelfPermission says when the Observable is subscribed.
 */
public class RxPermissions {
    private static RxPermissions instance;

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new RxPermissions(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Emits one value, true if every permission is granted, then completes.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
