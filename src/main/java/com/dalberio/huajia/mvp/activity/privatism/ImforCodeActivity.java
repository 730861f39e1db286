/*
 * Shows the signed-in user's QR code card. initdata fills the avatar, nickname and city from
 * intent extras, then builds a QR image that encodes the stored uid. When an avatar URL is given,
 * the avatar bitmap is loaded first and drawn into the QR as a logo; otherwise a plain QR is
 * shown.
 */
package com.dalberio.huajia.mvp.activity.privatism;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dalberio.huajia.R;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.dalberio.huajia.utils.view.CircleImageView;
import com.maning.library.zxing.utils.ZXingUtils;

public class ImforCodeActivity extends BaseActivity {
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.ima_heard)
    CircleImageView ima_heard;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ima_show)
    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imfor_code);
        setBarAnd(rl_toolbar,"二维码","",0);
        initdata();
    }

    private void initdata() {
        Intent intent = getIntent();
        String heard = intent.getStringExtra("headImageUrl");
        String name = intent.getStringExtra("nickname");
        String address = intent.getStringExtra("city");
        String uid = (String) SPUtils.get(ImforCodeActivity.this, "huajiauid", "");
        // The header row is filled only when all three extras are present; if any one is missing,
        // the layout's defaults stay in place.
        if (heard!=null&&name!=null&&address!=null){
            Glide.with(this).load(heard).asBitmap().placeholder(R.drawable.placholder).into(ima_heard);
            tv_name.setText(name);
            tv_time.setText(address);
        }
        // With an avatar URL the QR is built inside Glide's callback, so the image view stays
        // empty until the load finishes or fails.
        if (!StringUtil.isEmpty(heard)){
            // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the bitmap
            // reaches ZXingUtils unscaled.
            Glide.with(this).load(heard).asBitmap().placeholder(R.drawable.placholder).dontAnimate().into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    // A null resource falls back to the plain QR, so this path still shows a code.
                    if (resource!=null){
                        //Glide  获取大图
                        imageView.setImageBitmap(ZXingUtils.createQRCodeWithLogo(uid,resource));
                    }else {
                        imageView.setImageBitmap(ZXingUtils.createQRImage(uid));
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // An avatar that fails to load (network error, dead link) leaves the logo out.
                    imageView.setImageBitmap(ZXingUtils.createQRImage(uid));
                }
            });
        }else {
            // A null or empty avatar URL means no network load and an immediate plain QR.
            imageView.setImageBitmap(ZXingUtils.createQRImage(uid));
        }
    }
}
