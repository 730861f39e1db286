/*
 * Shows an editable list of vote options, one EditText per entry in strList, with each string used
 * as that row's hint. Text the user types is kept in ediMap under the row position, so it is
 * restored each time getView rebuilds the row. newMap holds the EditText last built for each
 * position and is handed out by getnewMap. setitemnum removes or appends an entry and then
 * refreshes the list, which rebuilds every visible row.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.utils.daily.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleseVoteAdapter extends BaseAdapter {
    Context context;
    TextView tv_listadd;
    List<String> strList;
    /**
     * Holds typed option text keyed by row position; a key is present only while that row's text
     * is non-empty.
     */
    Map<Integer,String> ediMap=new HashMap<>();
    Map<Integer,EditText> newMap=new HashMap<>();
    public ReleseVoteAdapter(List<String> strList, Context context, TextView tv_listadd) {
        this.strList = strList;
        this.context = context;
        this.tv_listadd=tv_listadd;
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
    public View getView(final int i, View vieww, ViewGroup viewGroup) {

        // A fresh row is inflated on every call, so each EditText gets one TextWatcher, and the
        // text shown comes from ediMap rather than from a recycled view.
        vieww = LayoutInflater.from(context).inflate(R.layout.item_relevote, null);
        final ViewHolder viewHolder = new ViewHolder(vieww);
        // The add control is shown while there are fewer than eight options; this method never
        // hides it.
        if (strList.size() < 8) {
            tv_listadd.setVisibility(View.VISIBLE);
        }
        String strItem = strList.get(i);
        // Only the last row gets a delete icon, and only from the third row on. With three
        // options, row index 2 shows it; with two options, no row does.
        if (strList.size() == i + 1 && i > 1) {
            viewHolder.ima_del.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ima_del.setVisibility(View.INVISIBLE);
        }
        if (strItem != null) {
            viewHolder.edi_votedetail.setHint(strItem);
        } else {
            viewHolder.edi_votedetail.setHint("");
        }
        if(!StringUtil.isEmpty(ediMap.get(i))){
            viewHolder.edi_votedetail.setText(ediMap.get(i));
        }else {
            viewHolder.edi_votedetail.setText("");
        }

        viewHolder.edi_votedetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString()!=null&&
                        editable.toString()!=""&&
                        editable.toString().length()!=0&&
                        !editable.toString().equals("")){
                    ediMap.put(i,editable.toString());
                }else {
                    ediMap.remove(i);
                }
            }
        });

        viewHolder.ima_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing 0 makes setitemnum remove this row's position.
                setitemnum(i,0);
            }
        });
        newMap.put(i,viewHolder.edi_votedetail);
        return vieww;
    }

    class ViewHolder {
        @BindView(R.id.edi_votedetail)
        public EditText edi_votedetail;
        @BindView(R.id.ima_del)
        public ImageView ima_del;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }


    public void setitemnum(int position,int num){
        // position is an int, so strList.remove uses the index overload rather than removing an
        // equal object. The two map removals box it into an Integer key.
        if(num==0){
            ediMap.remove(position);
            strList.remove(position);
            newMap.remove(position);
        }else {
            strList.add("选项"+position);
        }
        notifyDataSetChanged();
    };
    public Map<Integer,EditText> getnewMap(){
        return newMap;
    }
}
