/*
 * Offers two location choices for a post and returns the choice to the caller with result code
 * 1001, with the text in the type extra. onCreate loads the saved fullcity value from SPUtils and
 * shows it, or shows a failure label when it is empty. In that case address is reset to an empty
 * string, so choosing it returns the same empty text as the no-location option.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;

public class SelectAdrActivity extends BaseActivity {

    @BindView(R.id.tv_noadr)
    TextView tv_noadr;
    @BindView(R.id.tv_hasadr)
    TextView tv_hasadr;
    private String address;
    @BindView(R.id.rl_toolba)
    RelativeLayout Rl_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_adr);
        setBarAnd(Rl_toolbar,"地址","",0);
        address = (String) SPUtils.get(this,"fullcity","");
        if (!StringUtil.isEmpty(address)) {
            tv_hasadr.setText(address);
        }else {
            tv_hasadr.setText("定位失败");
            address = "";
        }
    }

    @OnClick(R.id.tv_noadr)
    void NoAdr(){
        Intent intent = new Intent();
        intent.putExtra("type","");
        setResult(1001, intent);
        finish();
    }


    @OnClick(R.id.tv_hasadr)
    void HasAdr(){
        Intent intent = new Intent();
        intent.putExtra("type",address);
        setResult(1001, intent);
        finish();
    }
}
