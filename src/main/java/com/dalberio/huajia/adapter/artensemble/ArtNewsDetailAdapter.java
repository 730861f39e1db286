/*
 * Feeds a list view with post rows, one DynamicBean.DataBean per position, and handles likes and
 * user blocking from each row. getView fills a recycled holder from the row's bean, builds a
 * nested three-column grid for its media, and attaches tap handlers for the like box, the grid and
 * the block button. The like and unlike handlers send signed Retrofit calls. Their success
 * callbacks write the new count, flag and liker names back into datalist and call
 * notifyDataSetChanged, so the redraw comes from that shared list. The block button opens a bottom
 * dialog whose choices lead to Shielded and, on success, to showTrueDialog.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.dalberio.huajia.api.CollegeApi;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.MyHome.LatticsBean;
import com.dalberio.huajia.mvp.model.artensemble.DynamicBean;
import com.dalberio.huajia.rxjava.RxBus;
import com.dalberio.huajia.utils.AdvertWebActivity;
import com.dalberio.huajia.utils.AvailableUtils;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.LayoutUtils;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.dalberio.huajia.utils.view.CircleImageView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.functions.Action1;

public class ArtNewsDetailAdapter extends BaseAdapter {
    /**
     * Sent unchanged as the "type" value of every like request.
     */
    String type;
    /**
     * When false, getView hides the like, comment and hit counters.
     */
    boolean isno;
    /**
     * When true, rows list the likers' names and the comment counter is enabled. When false, both
     * are off and titles are capped in height.
     */
    boolean iscom;
    String gid;
    Context context;
    /**
     * Shared with the network callbacks, which change the bean at a row's position in place;
     * getView only reads it.
     */
    List<DynamicBean.DataBean> datalist;
    /**
     * Replaced on every getView call, so it refers only to the grid adapter of the row bound last.
     */
    ArtNewImaapter adapter;
    /**
     * Read once in the constructor. It hides the block button on the viewer's own posts and is
     * sent as "uid" by Shielded, while like and cancelLike read the stored value again for each
     * request.
     */
    String uid;

    public ArtNewsDetailAdapter(List<DynamicBean.DataBean> datalist, Context context, String type, String gid, boolean isno,boolean iscom) {
        this.datalist = datalist;
        this.context = context;
        this.type = type;
        this.gid = gid;
        this.isno = isno;
        this.iscom=iscom;
        uid = (String) SPUtils.get(context, "huajiauid", "");

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for one.
        return datalist == null ? 0 : datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Only a fresh row is inflated and bound. A recycled row reuses the holder kept in its
        // tag, so every view below must be reset for the new bean.
        if (convertView == null) {
            // Inflated with no parent, so layout params on the row's root element are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the listeners created below capture this row's bean and position; they are
        // attached anew on every bind.
        final DynamicBean.DataBean linkBean = datalist.get(i);
        Glide.with(context).load(linkBean.getAvator())
                .asBitmap()
                .placeholder(R.drawable.image_placholder)
                .into(viewHolder.ima_heard);
        if (!StringUtil.isEmpty("" + linkBean.getComment_count())) {
            // Zero and negative comment counts both show as "0".
            if (linkBean.getComment_count() <= 0) {
                viewHolder.tv_comnum.setText("0");
            } else {
                viewHolder.tv_comnum.setText("" + linkBean.getComment_count());
            }
        }
        // The block button hidden here does not stay hidden: the uid check further down sets its
        // visibility again.
        if (!isno) {
            viewHolder.tv_likenum.setVisibility(View.GONE);
            viewHolder.tv_comnum.setVisibility(View.GONE);
            viewHolder.tv_hitnum.setVisibility(View.GONE);
            viewHolder.ima_shielded.setVisibility(View.GONE);
        } else {
            viewHolder.tv_likenum.setVisibility(View.VISIBLE);
            viewHolder.tv_comnum.setVisibility(View.VISIBLE);
            viewHolder.tv_hitnum.setVisibility(View.VISIBLE);
        }
        // An empty location hides the field and clears its text, so a recycled row shows nothing
        // stale.
        if (!StringUtil.isEmpty(linkBean.getLocation())) {
            viewHolder.tv_locaton.setVisibility(View.VISIBLE);
            viewHolder.tv_locaton.setText(linkBean.getLocation());
        } else {
            viewHolder.tv_locaton.setVisibility(View.GONE);
            viewHolder.tv_locaton.setText("");
        }
        // The hit count is already a string and is shown as given.
        if (linkBean.getHit_count() != null) {
            viewHolder.tv_hitnum.setText(linkBean.getHit_count());
        } else {
            viewHolder.tv_hitnum.setText("");
        }
        if (linkBean.getUp_count() + "" != null) {
            // As with comments, zero and negative like counts show as "0".
            if (linkBean.getUp_count() <= 0) {
                viewHolder.tv_likenum.setText("0");
            } else {
                viewHolder.tv_likenum.setText("" + linkBean.getUp_count());
            }
        }
        if (!StringUtil.isEmpty(linkBean.getNickname())) {
            viewHolder.tv_name.setText(linkBean.getNickname());
        } else {
            viewHolder.tv_name.setText("");

        }
        if (!StringUtil.isEmpty("" + linkBean.getCreate_date())) {
            viewHolder.tv_time.setText(AvailableUtils.getTimeRange(linkBean.getCreate_date()));
        } else {
            viewHolder.tv_time.setText("");

        }
        if (!StringUtil.isEmpty(linkBean.getIntro())) {
            viewHolder.tv_title.setText(linkBean.getIntro());
        } else {
            viewHolder.tv_title.setText("");

        }
        // The selected state means liked and follows upflag "1". A null upflag leaves whatever
        // state the recycled box already had.
        if (linkBean.getUpflag() != null) {
            if (linkBean.getUpflag().equals("1")) {
                viewHolder.tv_likenum.setSelected(true);
            } else {
                viewHolder.tv_likenum.setSelected(false);
            }
        }
        // throttleFirst passes only the first tap in each one-second window, so a quick double tap
        // sends one request. Either branch flips the box before the reply comes back; the network
        // callbacks flip it back when the change is not stored.
        RxView.clicks(viewHolder.tv_likenum).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The box's selected state, not its checked state, decides whether this tap likes
                // or unlikes.
                if (viewHolder.tv_likenum.isSelected()) {
                    cancelLike(linkBean.getAdid(), i, viewHolder.tv_likenum);
                    viewHolder.tv_likenum.setSelected(false);
                } else {
                    viewHolder.tv_likenum.setSelected(true);
                    like(linkBean.getAdid(), i, viewHolder.tv_likenum);
                }
            }
        });
        viewHolder.rv_ima.setHasFixedSize(true);
        // Three columns with auto-measure let the nested grid take its full content height inside
        // the list row.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setAutoMeasureEnabled(true);
        viewHolder.rv_ima.setLayoutManager(manager);
        // Type "1" is an image set (mode 0), "3" is a linked item (mode 2), and "0" is one video
        // wrapped in a single-item list (mode 1). Any other row, or "0" without a video, shows
        // its own pictures (mode 0).
        if (linkBean.getType().equals("1")) {
            adapter = new ArtNewImaapter(context, linkBean.getImage(), linkBean.getImage(), 0);
        } else if (linkBean.getType().equals("3")) {
            adapter = new ArtNewImaapter(context, linkBean.getImage(), linkBean.getImage(), 2);
        } else if (linkBean.getType().equals("0") && linkBean.getVideo() != null) {
            List<String> vedioList = new ArrayList<>();
            vedioList.add(linkBean.getVideo());
            adapter = new ArtNewImaapter(context, linkBean.getImage(), vedioList, 1);
        } else {
            adapter = new ArtNewImaapter(context, linkBean.getImage(), linkBean.getImage(), 0);
        }
        viewHolder.rv_ima.setAdapter(adapter);
        adapter.setOnItemClickListener(new ArtNewImaapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Type "1" opens the pager on the tapped picture. The casts require context to be
                // an Activity and the image list to be an ArrayList. Types other than "1" and "3"
                // ignore taps.
                if (linkBean.getType().equals("1")) {
                    new PhotoPagerConfig.Builder((Activity) context)
                            .setBigImageUrls((ArrayList<String>) (linkBean.getImage()))
                            .setSavaImage(false)
                            .setPosition(postion)
                            .setSaveImageLocalPath("huajiaimg")
                            .build();
                } else if (linkBean.getType().equals("3")) {
                    // A linked item with no url shows a toast instead of opening the web page.
                    if (StringUtil.isEmpty(linkBean.getAccess_url())) {
                        Toast.makeText(context, R.string.url_null, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent(context, AdvertWebActivity.class);
                        i.putExtra("advert_url", linkBean.getAccess_url());
                        context.startActivity(i);
                    }
                }
            }
        });
        if (iscom) {
            viewHolder.tv_comnum.setEnabled(true);
            StringBuilder sb = new StringBuilder();
            if (linkBean.getUpNickname() != null && linkBean.getUpNickname().size() > 0) {
                for (int j = 0; j < linkBean.getUpNickname().size(); j++) {
                    // Each name gets a separator and a tab. For names a and b the builder holds
                    // "a、\tb、\t", and the substring below cuts at the last separator to leave
                    // "a、\tb".
                    sb.append(linkBean.getUpNickname().get(j) + "、" + "\t");
                }
                viewHolder.tv_line.setVisibility(View.VISIBLE);
                viewHolder.tv_lattice.setVisibility(View.VISIBLE);
                String likeUsers = sb.substring(0, sb.lastIndexOf("、"));
                // The movement method lets the clickable spans receive taps; without it they would
                // only be drawn.
                viewHolder.tv_lattice.setMovementMethod(LinkMovementMethod.getInstance());
                viewHolder.tv_lattice.setText(addClickablePart(likeUsers), TextView.BufferType.SPANNABLE);
            } else {
                viewHolder.tv_lattice.setVisibility(View.GONE);
                viewHolder.tv_line.setVisibility(View.GONE);
            }
        } else {
            // Without the liker list, the title is capped at 200 pixels.
            viewHolder.tv_title.setMaxHeight(200);
            viewHolder.tv_comnum.setEnabled(false);
            viewHolder.tv_lattice.setVisibility(View.GONE);
            viewHolder.tv_line.setVisibility(View.GONE);

        }
        // Posts by the viewer, or posts with uid "0", get no block button.
        if (linkBean.getUid().equals(uid) || linkBean.getUid().equals("0")) {
            viewHolder.ima_shielded.setVisibility(View.GONE);
        } else {
            viewHolder.ima_shielded.setVisibility(View.VISIBLE);
        }
        viewHolder.ima_shielded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads datalist at click time rather than the captured bean. It does
                // nothing when either the uid or the repost url is missing.
                if (datalist.get(i).getUid() == null || datalist.get(i).getRepost_access_url() == null) {
                    return;
                }
                showMyDialog(datalist.get(i).getUid(), datalist.get(i).getRepost_access_url());
            }
        });

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.rv_ima)
        public RecyclerView rv_ima;
        @BindView(R.id.tv_name)
        public TextView tv_name;
        @BindView(R.id.tv_time)
        public TextView tv_time;
        @BindView(R.id.tv_title)
        public TextView tv_title;
        @BindView(R.id.tv_likenum)
        public CheckBox tv_likenum;
        @BindView(R.id.tv_comnum)
        public TextView tv_comnum;
        @BindView(R.id.ima_shielded)
        RelativeLayout ima_shielded;
        @BindView(R.id.ima_heard)
        CircleImageView ima_heard;
        @BindView(R.id.tv_locaton)
        TextView tv_locaton;
        @BindView(R.id.tv_lattice)
        TextView tv_lattice;
        @BindView(R.id.tv_hitnum)
        TextView tv_hitnum;
        @BindView(R.id.tv_line)
        View tv_line;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The stored text-size choice, 0 to 3, picks a pair of name and title sizes; any other
            // value keeps the layout's sizes. This runs only when a holder is created, so rows
            // already built keep their old sizes after the setting changes.
            int size = (int) SPUtils.get(context, "textsize", 0);
            switch (size) {
                case 0:
                    LayoutUtils.getUtils().reviseTextSize(tv_name, R.dimen.s28, context);
                    LayoutUtils.getUtils().reviseTextSize(tv_title, R.dimen.s30, context);
                    break;
                case 1:
                    LayoutUtils.getUtils().reviseTextSize(tv_name, R.dimen.s34, context);
                    LayoutUtils.getUtils().reviseTextSize(tv_title, R.dimen.s36, context);
                    break;
                case 2:
                    LayoutUtils.getUtils().reviseTextSize(tv_name, R.dimen.s38, context);
                    LayoutUtils.getUtils().reviseTextSize(tv_title, R.dimen.s42, context);
                    break;
                case 3:
                    LayoutUtils.getUtils().reviseTextSize(tv_name, R.dimen.s66, context);
                    LayoutUtils.getUtils().reviseTextSize(tv_title, R.dimen.s68, context);
                    break;
            }
        }
    }

    ComOnclick comOnclick;

    public void setComOnclick(ComOnclick comOnclick) {
        this.comOnclick = comOnclick;
    }

    public interface ComOnclick {
        void Onclick(String did, int position, String type);
    }


    /*取消点赞的接口 **/
    private void cancelLike(String did, final int position, final CheckBox checkbox) {
        // The box stays disabled until a callback re-enables it, so no second request can start
        // while this one runs.
        checkbox.setEnabled(false);
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        final String tok = (String) SPUtils.get(context, "ticketid", "");
        final String uid = (String) SPUtils.get(context, "huajiauid", "");
        // TreeMap keeps its keys sorted, so creatSign receives did, source and uid in key order
        // whatever order they were put in.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("did", did);
        map.put("uid", uid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        // The signature is the upper-case MD5 of creatSign's output for the map and token. It is
        // sent with the same three values plus the token.
        String mds = Md5.getMD5Str(sub).toUpperCase();
        Call<LatticsBean> call2 = apiServer.cancelLike(did, uid, "android", tok, mds);
        call2.enqueue(new Callback<LatticsBean>() {
            @Override
            public void onResponse(Call<LatticsBean> call, Response<LatticsBean> response) {
                LatticsBean bean = response.body();
                // Unless the unlike is stored, the box shows the post liked again and takes taps.
                if (bean == null || !"1".equals(bean.getCode())) {
                    checkbox.setEnabled(true);
                    checkbox.setSelected(true);
                }
                // A reply with no code stops here, after the box has already been restored above.
                if (bean != null) {
                    if (bean.getCode() == null) {
                        return;
                    }
                    if (bean.getCode().equals("1")) {
                        // On success the row takes the server's count, flag and liker names, and
                        // notifyDataSetChanged then rebinds the rows from these values.
                        datalist.get(position).setUp_count(bean.getData().getUp_count());
                        datalist.get(position).getUpNickname().clear();
                        datalist.get(position).setUpflag(bean.getData().getUpflag());
                        // A null name list from the server leaves the row with no likers.
                        if (bean.getData().getUpNickname() != null) {
                            datalist.get(position).getUpNickname().addAll(bean.getData().getUpNickname());
                        }
                        Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                        checkbox.setEnabled(true);
                        RxBus.getDefault().post("0");
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, bean.getErrormsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LatticsBean> call, Throwable t) {
                // A failed call restores the liked look and re-enables the box.
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                checkbox.setEnabled(true);
                checkbox.setSelected(true);
            }
        });

    }

    /*点赞接口*/
    private void like(String did, final int position, final CheckBox checkbox) {
        // Like request. Same sequence as cancelLike, but gid comes from the row and type from this
        // adapter.
        checkbox.setEnabled(false);
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        // gid is taken from the row being liked, not from the adapter's own gid.
        final String Lgid = datalist.get(position).getGid();
        final String tok = (String) SPUtils.get(context, "ticketid", "");
        final String uid = (String) SPUtils.get(context, "huajiauid", "");
        TreeMap<String, String> map = new TreeMap<>();
        // After sorting, the signature keys run did, gid, source, type, uid.
        map.put("gid", Lgid);
        map.put("did", did);
        map.put("uid", uid);
        map.put("type", type);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String mds = Md5.getMD5Str(sub).toUpperCase();
        Call<LatticsBean> call2 = apiServer.like(Lgid, did, uid, type, "android", tok, mds);
        call2.enqueue(new Callback<LatticsBean>() {
            @Override
            public void onResponse(Call<LatticsBean> call, Response<LatticsBean> response) {
                LatticsBean bean = response.body();
                // Unless the like is stored, the box shows the post unliked again and takes taps.
                if (bean == null || !"1".equals(bean.getCode())) {
                    checkbox.setEnabled(true);
                    checkbox.setSelected(false);
                }
                if (bean != null) {
                    if (bean.getCode() == null) {
                        return;
                    }
                    if (bean.getCode().equals("1")) {
                        datalist.get(position).setUp_count(bean.getData().getUp_count());
                        datalist.get(position).getUpNickname().clear();
                        datalist.get(position).setUpflag(bean.getData().getUpflag());
                        datalist.get(position).getUpNickname().addAll(bean.getData().getUpNickname());
                        Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                        RxBus.getDefault().post("0");
                        checkbox.setEnabled(true);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, bean.getErrormsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LatticsBean> call, Throwable t) {
                // A failed call restores the unliked look and re-enables the box.
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                checkbox.setEnabled(true);
                checkbox.setSelected(false);
            }
        });

    }

    /**
     * Colors each separator-delimited name in the liker text opaque RGB 23, 116, 136 with no
     * underline, leaving the separators in the default style.
     */
    private SpannableStringBuilder addClickablePart(String str) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        ssb.append(str);
        String strlike[] = str.split("、");

        if (strlike.length > 0) {
            for (int i = 0; i < strlike.length; i++) {
                final String name = strlike[i];
                // indexOf finds the first match. For "a、\tb" the parts are "a" at index 0 and
                // "\tb" at index 2, so the tab is colored along with the name.
                int start = str.indexOf(name);
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.argb(255,23,116,136));//设置文字颜色
                        ds.setUnderlineText(false);
                    }
                }, start, start + name.length(), 0);

            }
        }
        return ssb;
    }

    /**
     * Holds the latest block dialog; its button handlers dismiss it through this field.
     */
    private Dialog mDialog;

    /**
     * Opens a full-width dialog at the bottom of the screen for the given post author. Of its
     * three buttons, one sends the block request, one opens url in AdvertWebActivity and one only
     * closes; each of them closes the dialog. context must be an Activity because of the casts.
     */
    private void showMyDialog(final String uid, final String url) {
        mDialog = new Dialog(context, R.style.DialogNoTitle);
        View dialog = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_shielded, null);
        mDialog.setContentView(dialog);
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值

        // Setting the width after show makes the window span the display width.
        p.width = d.getWidth();    //宽度设置为屏幕
        dialogWindow.setAttributes(p);
        TextView tv_true = dialog.findViewById(R.id.tv_sure);
        TextView tv_nocollege = dialog.findViewById(R.id.tv_nocollege);
        TextView tv_iscollege = dialog.findViewById(R.id.tv_iscollege);

        tv_iscollege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Shielded(uid);
                mDialog.dismiss();
            }
        });
        tv_nocollege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, AdvertWebActivity.class);
                i.putExtra("advert_url", url);
                context.startActivity(i);
                mDialog.dismiss();
            }
        });
        tv_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

    }

    /**
     * Asks the server to block the user Shielded on behalf of the viewer uid read in the
     * constructor; the signature keys sort as pingbi, source, uid. A stored block shows
     * showTrueDialog, a refusal shows the server message if there is one, and a failed call shows
     * a network toast.
     */
    public void Shielded(final String Shielded) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        final String tok = (String) SPUtils.get(context, "ticketid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("pingbi", Shielded);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String mds = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.Shielded(uid, Shielded, "android", tok, mds);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean databean = response.body();
                if (databean != null) {
                    if (databean.getCode() == null) {
                        return;
                    }
                    if (databean.getCode().equals("1")) {
                        showTrueDialog();
                    } else {
                        if (databean.getErrormsg() != null)
                            Toast.makeText(context, databean.getErrormsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows a confirmation through AvailableUtils.showDialogUtils. Its button posts "0" on RxBus
     * before closing, the same event the like handlers post after a stored change.
     */
    void showTrueDialog() {
        View dialog = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_shield_true, null);
        final Dialog mDialog2 = AvailableUtils.showDialogUtils(context, dialog);
        TextView tv_one = dialog.findViewById(R.id.tv_one);
        TextView tv_two = dialog.findViewById(R.id.tv_two);
        TextView tv_true = dialog.findViewById(R.id.tv_true);
        tv_one.setText("已屏蔽改用户");
        tv_two.setText("解除屏蔽请前往 ´设置´");
        tv_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getDefault().post("0");
                mDialog2.dismiss();
            }
        });
    }

}
