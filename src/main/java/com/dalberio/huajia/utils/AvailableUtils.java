/*
 * Static helpers for the login and content screens: the right check against stored preferences,
 * phone validation, an SMS code request signed with the stored ticket, a 60-second button
 * countdown, relative time text and simple dialogs. getCode reads the "ticketid" preference, so it
 * relies on a ticket stored earlier; with none, it signs with an empty ticket.
 */
package com.dalberio.huajia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.LoginApi;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.zaaach.citypicker.utils.PermissUtils;

import java.util.Arrays;
import java.util.TreeMap;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AvailableUtils {
    /**
     * Eleven digits, starting with 1 and then 3 to 9: "13912345678" matches, "12912345678" and
     * "1391234567" do not.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Whether the user holds the right with this code ("2" publish, "3" manage members,
     * "4" review activities), from the rights the server gave at the last profile load
     * (preference "purview", comma separated).
     */
    public static boolean isPurview(Context context, String code) {
        // An empty preference splits to [""], so no code matches. Items are not trimmed: "2, 3"
        // yields " 3", which does not match "3".
        String purview = (String) SPUtils.get(context, "purview", "");
        return Arrays.asList(purview.split(",")).contains(code);
    }

    public static boolean isPhoneLegal(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * Asks the server to send an SMS code to the phone; a refusal shows the server's message.
     */
    public static void getCode(String phone, final Context context) {
        String tok = (String) SPUtils.get(context, "ticketid", "");
        // TreeMap sorts the keys, so "phone" comes before "source" in the signed text. The fields
        // signed must be exactly the fields sent, or the server's check fails.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("phone", phone);
        map.put("source", "android");
        // The signed text is, for example, "phone=13912345678&source=android&ticketID=" followed
        // by the ticket, hashed with MD5 and upper-cased.
        String md5str = Md5.getMD5Str(EncryptionHuajia.creatSign(map, tok).toString()).toUpperCase();
        Call<GetTookenBean> call = EncryptionHuajia.getRetrofit().create(LoginApi.class).getSendCode(phone, "android", tok, md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean = response.body();
                // A null body, as on a non-2xx reply, shows nothing; any code other than "1" shows
                // the server's errormsg.
                if (bean != null && !"1".equals(bean.getCode())) {
                    Toast.makeText(context, bean.getErrormsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                // Network or parse failures show a generic error string.
                Toast.makeText(context, R.string.url_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Disables the "get code" button for 60 seconds, counting down on it.
     */
    public static void startCountdown(final TextView textView) {
        // Saves the button's label so onFinish can restore it.
        final CharSequence text = textView.getText();
        textView.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms remaining shows "59s".
                textView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                textView.setText(text);
                textView.setEnabled(true);
            }
        }.start();
    }

    /**
     * How long ago a time in seconds was: just now, minutes, hours, days, or the date.
     */
    public static String getTimeRange(long seconds) {
        // Works in seconds. A future time gives a negative diff and so returns "just now".
        long diff = System.currentTimeMillis() / 1000 - seconds;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            // For example, a diff of 7200 gives 7200 / 3600 = 2 hours ago.
            return diff / 3600 + "小时前";
        } else if (diff < 86400 * 30) {
            return diff / 86400 + "天前";
        }
        // The date is formatted in the device's default time zone.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(seconds * 1000));
    }

    public static Dialog showDialogUtils(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.DialogNoTitle);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    public static void showSimpleDialog(Context context, String text) {
        PermissUtils.showSimpleDialog(context, text);
    }
}
