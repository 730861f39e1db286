/*
 * Builds one CustomCheckTextView per vote option, showing the option text and its number, with a
 * bar scaled against the screen width. A new view is created on every getView call and is also
 * stored in cuct_show, which therefore holds the view built last.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.dalberio.huajia.mvp.model.artensemble.VoteDetailBean;
import com.dalberio.huajia.utils.view.CustomCheckTextView;

import java.util.List;

public class VotePickAdapter extends BaseAdapter {
    Activity context;
    List<VoteDetailBean.DataBean.OptionBean> strList;
    private CustomCheckTextView cuct_show;

    public VotePickAdapter(List<VoteDetailBean.DataBean.OptionBean> strList, Activity context) {
        this.strList = strList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return strList == null ? 0 : strList.size();
    }

    @Override
    public Object getItem(int i) {
        return strList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int posintion, View view, ViewGroup viewGroup) {
        final VoteDetailBean.DataBean.OptionBean bean=strList.get(posintion);
        cuct_show=new CustomCheckTextView(context);
        if(bean.getOption()!=null&&bean.getNum()+""!=null){
            cuct_show.setTitle(bean.getOption(),bean.getNum()+"");
        }

        if(bean.getVcount()>0){
            if(bean.getNum()>0){
                WindowManager wm = context.getWindowManager();
                int width = wm.getDefaultDisplay().getWidth();
                // The integer division happens first: with width 1080, vcount 3 and num 2, 1080/3
                // gives 360, and times 2 gives 720 pixels.
                int mwidth=width/bean.getVcount()*bean.getNum();
                cuct_show.setbalance(mwidth);
                // getFlag must be non-null here. The value "1" checks the view and any other value
                // unchecks it; when num is 0 or less, the checked state is left untouched.
                if(bean.getFlag().equals("1")){
                    cuct_show.setChecked(true);
                }else {
                    cuct_show.setChecked(false);
                }
            }else {
                cuct_show.setbalance(0);
            }

        }
        return cuct_show;
    }
}
