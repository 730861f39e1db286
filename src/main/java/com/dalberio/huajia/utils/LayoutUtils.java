package com.dalberio.huajia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text sizing and a two-button dialog shared by the list and detail screens.
 */
public class LayoutUtils {

    private static final LayoutUtils UTILS = new LayoutUtils();

    private LayoutUtils() {
    }

    public static LayoutUtils getUtils() {
        return UTILS;
    }

    /**
     * Sets the text size of textView to the dimension dimenRes, in pixels. Callers pick the
     * dimension for the stored "textsize" level themselves, so no further scaling is applied.
     */
    public void reviseTextSize(TextView textView, int dimenRes, Context context) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimenRes));
    }

    /**
     * Shows message with button1 on the left (calls onButton1) and button2 on the right (calls
     * onButton2). The context must be an Activity.
     */
    public void showDiaLog(Context context, String message, String button1, String button2,
                           final onDialogClick click) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(button1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.onButton1();
                    }
                })
                .setPositiveButton(button2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.onButton2();
                    }
                })
                .show();
    }

    public interface onDialogClick {
        void onButton1();

        void onButton2();
    }
}
