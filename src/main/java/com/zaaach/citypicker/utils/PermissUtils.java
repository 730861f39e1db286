/*
 * Supplies a lazily created singleton and a static helper that shows a cancelable dialog saying
 * the named feature lacks its permissions, with a button that opens the system settings screen;
 * the helper needs no instance.
 */
package com.zaaach.citypicker.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public class PermissUtils {

    /**
     * Volatile so that double-checked locking publishes a fully constructed instance to other
     * threads.
     */
    private static volatile PermissUtils instance;
    private PermissUtils(){}

    public static PermissUtils getIstance(){
        if(instance == null){
            synchronized (PermissUtils.class){
                // Rechecked under the lock so two threads that both saw null create only one
                // instance.
                if(instance == null){
                    instance = new PermissUtils();
                }
            }
        }
        return instance;
    }


    public static void showSimpleDialog(final Context context, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("设置权限");
        // The caller's text names the feature inside the message.
        builder.setMessage("您还没有设置" + text + "所需要的权限！");
        builder.setPositiveButton("设置权限",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转到系统设置;
                        Intent localIntent = new Intent("android.settings.SETTINGS");
                        context.startActivity(localIntent);
                    }
                });
        // The listener is empty; clicking still dismisses the dialog.
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }


}
