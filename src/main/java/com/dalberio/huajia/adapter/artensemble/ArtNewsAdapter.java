/*
 * Fills a list of feed posts, one row per DynamicBean.DataBean, with avatar, author, time, text,
 * location, counts, a three-column picture grid and an optional line of liker names. getView
 * recycles rows through a ViewHolder kept as the view's tag, then rebinds every widget from the
 * item at that index. Tapping the like box flips its selection at once and calls like or
 * cancelLike. Their signed Retrofit requests copy the server's count, flag and liker names back
 * into the shared list, post "0" on RxBus and redraw the list. The shield button opens a bottom
 * dialog that can call Shielded, and a successful block shows a confirmation whose button posts
 * "0" again.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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

public class ArtNewsAdapter extends BaseAdapter {
    /**
     * Backing list. like and cancelLike overwrite items in it by index, so rows show the server's
     * counts on the next redraw.
     */
    List<DynamicBean.DataBean> datalist;
    Context context;
    ComOnclick comOnclick;
    ArtNewImaapter adapter;
    /**
     * Sent as the type field of each like request.
     */
    String type;
    String gid;
    /**
     * Current user's id, read once from the preference key huajiauid when the adapter is built.
     * Rows by this author hide the shield button, and Shielded sends this id as the blocking user.
     */
    String uid;
    /**
     * When false, getView hides the like, comment and view counts.
     */
    boolean isno;
    /**
     * Holds the most recent shield dialog; each showMyDialog call replaces it.
     */
    private Dialog mDialog;
    /**
     * When true, the comment count is enabled and the liker line can show. When false, both the
     * liker line and its spacer are hidden.
     */
    boolean iscom;

    public ArtNewsAdapter(List<DynamicBean.DataBean> datalist, Context context, String type, String gid, boolean isno, boolean iscom) {
        // The caller's list itself is kept, so changes made through either reference are seen by
        // both.
        this.datalist = datalist;
        this.context = context;
        this.type = type;
        this.gid = gid;
        this.isno = isno;
        this.iscom = iscom;
        uid = (String) SPUtils.get(context, "huajiauid", "");
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return datalist == null ? 0 : datalist.size();
    }

    @Override
    public Object getItem(int i) {
        // Expects a non-null list and an index below getCount.
        return datalist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when the list is reordered.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A new row inflates the layout and builds a holder, which also sets the text sizes.
        // Recycled rows reuse the holder from the tag, so a changed size preference reaches only
        // newly inflated rows.
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.item_new_more, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every widget is set on each bind, in both branches, because a recycled row still shows
        // the previous post.
        final DynamicBean.DataBean linkBean = datalist.get(i);
        //头像
        Glide.with(context).load(linkBean.getAvator()).asBitmap().placeholder(R.drawable.image_placholder).into(viewHolder.ima_heard);
        if (!StringUtil.isEmpty(linkBean.getComment_count() + "")) {
            // Counts at or below zero show as "0". For example, -3 reads "0" and 12 reads "12".
            if (linkBean.getComment_count() <= 0) {
                viewHolder.tv_comnum.setText("0");
            } else {
                viewHolder.tv_comnum.setText(linkBean.getComment_count() + "");
            }
        }
        if (!isno) {//隐藏点赞、评论、浏览量和屏蔽
            viewHolder.tv_likenum.setVisibility(View.GONE);
            viewHolder.tv_comnum.setVisibility(View.GONE);
            viewHolder.tv_hitnum.setVisibility(View.GONE);
            viewHolder.ima_shielded.setVisibility(View.GONE);
        } else {
            viewHolder.tv_likenum.setVisibility(View.VISIBLE);
            viewHolder.tv_comnum.setVisibility(View.VISIBLE);
            viewHolder.tv_hitnum.setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isEmpty(linkBean.getLocation())) {//地点
            viewHolder.tv_locaton.setVisibility(View.VISIBLE);
            viewHolder.tv_locaton.setText(linkBean.getLocation());
        } else {
            viewHolder.tv_locaton.setVisibility(View.GONE);
            viewHolder.tv_locaton.setText("");
        }
        // The view count arrives as a string and is shown as it is. Null clears the text so a
        // recycled row does not keep the previous value.
        if (linkBean.getHit_count() != null) {//浏览量
            viewHolder.tv_hitnum.setText(linkBean.getHit_count());
        } else {
            viewHolder.tv_hitnum.setText("");
        }
        //点赞量
        if (linkBean.getUp_count() + "" != null) {
            if (linkBean.getUp_count() <= 0) {
                viewHolder.tv_likenum.setText("0");
            } else {
                viewHolder.tv_likenum.setText(linkBean.getUp_count() + "");
            }

        }
        //昵称
        if (!StringUtil.isEmpty(linkBean.getNickname())) {
            viewHolder.tv_name.setText(linkBean.getNickname());
        } else {
            viewHolder.tv_name.setText("");
        }

        if (!StringUtil.isEmpty(linkBean.getCreate_date() + "")) {
            viewHolder.tv_time.setText(AvailableUtils.getTimeRange(linkBean.getCreate_date()));
        } else {
            viewHolder.tv_time.setText("");
        }
        if (!StringUtil.isEmpty(linkBean.getIntro())) {
            // A longer text keeps its first 150 characters plus the suffix "...更多". For a
            // 200-character text the shown string is 155 characters long. The color span runs from
            // the suffix found by indexOf to five characters later, which covers just the suffix.
            if (linkBean.getIntro().length() > 150) {
                String title = linkBean.getIntro().substring(0, 150) + "..." + "更多";
                int bstart = title.indexOf("...更多");
                int bend = bstart + "...更多".length();
                SpannableStringBuilder builder = new SpannableStringBuilder(title);
                ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.argb(255, 23, 116, 136));
                builder.setSpan(yellowSpan, bstart, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tv_title.setText(builder);
            } else {
                viewHolder.tv_title.setText(linkBean.getIntro());
            }
        } else {
            viewHolder.tv_title.setText("");
        }
        // A null flag leaves the box's selection as the recycled row had it. Only "1" marks the
        // post as liked.
        if (linkBean.getUpflag() != null) {//是否已点赞
            if (linkBean.getUpflag().equals("1")) {
                viewHolder.tv_likenum.setSelected(true);
            } else {
                viewHolder.tv_likenum.setSelected(false);
            }
        }
        // throttleFirst passes the first tap and drops any further taps within one second, so a
        // quick double tap sends one request.
        RxView.clicks(viewHolder.tv_likenum).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                // The selection flips before any reply arrives, and the request callbacks put it
                // back if the server does not confirm. The row index i is captured here, and the
                // callbacks use it to update the list.
                if (viewHolder.tv_likenum.isSelected()) {
                    cancelLike(linkBean.getAdid(), i, viewHolder.tv_likenum);
                    viewHolder.tv_likenum.setSelected(false);
                } else {
                    viewHolder.tv_likenum.setSelected(true);
                    like(linkBean.getAdid(), i, viewHolder.tv_likenum);
                }
            }
        });

        viewHolder.rv_ima.setHasFixedSize(true);     //Recyclerview的大小固定
        GridLayoutManager manager = new GridLayoutManager(context, 3);//每行3列
        manager.setAutoMeasureEnabled(true);
        viewHolder.rv_ima.setLayoutManager(manager);
        // getType() must not be null. Type "1" shows pictures and "3" an advert. Type "0" with a
        // video passes a one-item list holding the video url. Any other case shows the row's own
        // pictures, which open nothing.
        if (linkBean.getType().equals("1")) {
            adapter = new ArtNewImaapter(context, linkBean.getImage(), linkBean.getImage(), 0);
        } else if (linkBean.getType().equals("3")) {//3 广告
            adapter = new ArtNewImaapter(context, linkBean.getImage(), linkBean.getImage(), 2);
        } else if (linkBean.getType().equals("0") && linkBean.getVideo() != null) {
            List<String> vedioList = new ArrayList<>();
            vedioList.add(linkBean.getVideo());
            // The last argument is 0 for pictures and plain posts, 1 for video and 2 for adverts.
            adapter = new ArtNewImaapter(context, linkBean.getImage(), vedioList, 1);

        } else {
            adapter = new ArtNewImaapter(context, linkBean.getImage(), linkBean.getImage(), 0);
        }

        // A new grid adapter is built on every bind, so the click listener set below belongs to
        // this post only.
        viewHolder.rv_ima.setAdapter(adapter);
        //点击大图
        adapter.setOnItemClickListener(new ArtNewImaapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Only types "1" and "3" react to a tap. The cast to Activity requires the
                // adapter's context to be an Activity.
                if (linkBean.getType().equals("1")) {
                    // Opens the pager on the post's full image list at the tapped index, with
                    // saving turned off.
                    PhotoPagerConfig.Builder builder = new PhotoPagerConfig.Builder((Activity) context).
                            setBigImageUrls((ArrayList) linkBean.getImage())
                            .setSavaImage(false)
                            .setPosition(postion)
                            .setSaveImageLocalPath("huajiaimg");
                    builder.build();
                } else if (linkBean.getType().equals("3")) {
                    // An empty advert link shows a toast instead of starting AdvertWebActivity.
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

        //显示多人点赞
        if (iscom) {
            // The comment count is enabled only in this mode.
            viewHolder.tv_comnum.setEnabled(true);
            StringBuilder sb = new StringBuilder();
            // Names are joined with "、\t". For ["A", "B"] the builder holds "A、\tB、\t", and
            // cutting at the last "、" leaves "A、\tB".
            if (linkBean.getUpNickname() != null && linkBean.getUpNickname().size() > 0) {
                for (int j = 0; j < linkBean.getUpNickname().size(); j++) {
                    sb.append(linkBean.getUpNickname().get(j) + "、\t");

                }
                // The liker line and its spacer show only when there is at least one name.
                viewHolder.tv_line.setVisibility(View.VISIBLE);
                viewHolder.tv_lattice.setVisibility(View.VISIBLE);

                String likeUsers = sb.substring(0, sb.lastIndexOf("、"));
                viewHolder.tv_lattice.setMovementMethod(LinkMovementMethod.getInstance());
                // The movement method lets the spans from addClickablePart receive taps, and the
                // SPANNABLE buffer type keeps those spans.
                viewHolder.tv_lattice.setText(addClickablePart(likeUsers), TextView.BufferType.SPANNABLE);
            } else {
                viewHolder.tv_lattice.setVisibility(View.GONE);
                viewHolder.tv_line.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_comnum.setEnabled(false);
            viewHolder.tv_lattice.setVisibility(View.GONE);
            viewHolder.tv_line.setVisibility(View.GONE);//隐藏多人点赞
        }

        //非本人且uid不为0时显示屏蔽
        if (linkBean.getUid().equals(uid) || linkBean.getUid().equals("0")) {
            viewHolder.ima_shielded.setVisibility(View.GONE);
        } else {
            viewHolder.ima_shielded.setVisibility(View.VISIBLE);
        }
        viewHolder.ima_shielded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again by index at tap time. Nothing happens unless both the
                // author id and the repost link are present.
                if (datalist.get(i).getUid() != null && datalist.get(i).getRepost_access_url() != null) {
                    showMyDialog(datalist.get(i).getUid(), datalist.get(i).getRepost_access_url());
                }

            }
        });
        return convertView;

    }

    /**
     * Inner, not static, so its constructor can read the adapter's context for the text size
     * preference.
     */
    class ViewHolder {
        @BindView(R.id.rv_ima)
        public RecyclerView rv_ima;
        @BindView(R.id.tv_name)
        public TextView tv_name;//名字
        @BindView(R.id.tv_time)
        public TextView tv_time;//时间
        @BindView(R.id.tv_title)
        public TextView tv_title;//标题
        @BindView(R.id.tv_likenum)
        public CheckBox tv_likenum;//喜欢个数
        @BindView(R.id.tv_comnum)
        public TextView tv_comnum;//评论个数
        @BindView(R.id.ima_shielded)
        RelativeLayout ima_shielded;//屏蔽

        @BindView(R.id.ima_heard)
        CircleImageView ima_heard;//头像

        @BindView(R.id.tv_locaton)
        TextView tv_locaton;
        @BindView(R.id.tv_lattice)
        TextView tv_lattice;//多人点赞
        @BindView(R.id.tv_hitnum)
        TextView tv_hitnum;//浏览量
        @BindView(R.id.tv_line)
        View tv_line;//多人点赞留白

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The textsize preference from 0 to 3 picks name and title sizes, from s28/s30 up to
            // s66/s68. Any other value keeps the layout's sizes. The (int) cast needs the stored
            // value to be an Integer.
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

    public void setComOnclick(ComOnclick comOnclick) {
        this.comOnclick = comOnclick;
    }

    public interface ComOnclick {
        public void Onclick(String gid, int position, String type);
    }

    /**
     * 取消点赞
     */
    private void cancelLike(final String did, final int position, final CheckBox checkbox) {
        // The box stays disabled until a reply arrives, so no second request starts from it. Every
        // path in both callbacks enables it again.
        checkbox.setEnabled(false);
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        // The ticket id is both sent with the call as the token and used to key the signature.
        final String tok = (String) SPUtils.get(context, "ticketid", "");
        final String uid = (String) SPUtils.get(context, "huajiauid", "");
        // TreeMap orders the fields by key (did, source, uid). creatSign builds the string to hash
        // from them and the token, and the upper-case MD5 of that string goes out as the
        // signature.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("did", did);
        map.put("uid", uid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        // The field values passed here must match the ones signed in the map above.
        Call<LatticsBean> call = apiServer.cancelLike(did, uid, "android", tok, md5str);
        call.enqueue(new Callback<LatticsBean>() {
            @Override
            public void onResponse(Call<LatticsBean> call, Response<LatticsBean> response) {
                // Unless the unlike is stored, the box shows the post liked again and takes taps.
                LatticsBean bean = response.body();
                if (bean == null || !"1".equals(bean.getCode())) {
                    checkbox.setEnabled(true);
                    checkbox.setSelected(true);
                }
                if (bean != null && bean.getCode() != null) {
                    if (bean.getCode().equals("1")) {
                        // On success the server's count, flag and liker names replace the item's.
                        // The item's nickname list must be non-null; it is cleared first so new
                        // names are not appended to old ones, and a null server list leaves it
                        // empty.
                        datalist.get(position).setUp_count(bean.getData().getUp_count());
                        datalist.get(position).getUpNickname().clear();
                        datalist.get(position).setUpflag(bean.getData().getUpflag());
                        if (bean.getData().getUpNickname() != null) {
                            datalist.get(position).getUpNickname().addAll(bean.getData().getUpNickname());
                        }
                        Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                        checkbox.setEnabled(true);
                        RxBus.getDefault().post("0");//通知刷新数据
                        // Redrawing rebinds every row from the updated list, which rebuilds the
                        // count and the liker line.
                        notifyDataSetChanged();
                    } else {
                        // On a code other than "1", the box was already re-enabled and re-selected
                        // above, so only the message shows here.
                        Toast.makeText(context, bean.getErrormsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LatticsBean> call, Throwable t) {
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                // After a failed call the box goes back to liked and can be tapped again.
                checkbox.setEnabled(true);
                checkbox.setSelected(true);
            }
        });

    }

    /**
     * 点赞
     */
    private void like(final String did, final int position, final CheckBox checkbox) {
        checkbox.setEnabled(false);
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        // The group id comes from the liked item, not from the adapter's gid field.
        final String Lgid = datalist.get(position).getGid();
        final String tok = (String) SPUtils.get(context, "ticketid", "");
        final String uid = (String) SPUtils.get(context, "huajiauid", "");
        // The sorted keys here are did, gid, source, type and uid.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("gid", Lgid);
        map.put("did", did);
        map.put("uid", uid);
        map.put("type", type);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<LatticsBean> call = apiServer.like(Lgid, did, uid, type, "android", tok, md5str);
        call.enqueue(new Callback<LatticsBean>() {
            @Override
            public void onResponse(Call<LatticsBean> call, Response<LatticsBean> response) {
                LatticsBean bean = response.body();
                // Unless the like is stored, the box shows the post unliked again and takes taps.
                if (bean == null || !"1".equals(bean.getCode())) {
                    checkbox.setEnabled(true);
                    checkbox.setSelected(false);
                }
                if (bean != null && bean.getCode() != null) {
                    if (bean.getCode().equals("1")) {
                        datalist.get(position).setUp_count(bean.getData().getUp_count());
                        datalist.get(position).getUpNickname().clear();
                        datalist.get(position).setUpflag(bean.getData().getUpflag());
                        // A success reply must carry a non-null name list for this call.
                        datalist.get(position).getUpNickname().addAll(bean.getData().getUpNickname());
                        Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                        // Posts "0" before the redraw, as cancelLike does, so RxBus subscribers
                        // can refresh too.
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
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                checkbox.setEnabled(true);
                // After a failed call the box goes back to unliked and can be tapped again.
                checkbox.setSelected(false);
            }
        });

    }


    /**
     * Splits on "、", so every name after the first keeps its leading tab. For "A、\tB" the spans
     * cover [0,1) for "A" and [2,4) for "\tB". Each span only recolors its text and removes the
     * underline; its tap does nothing.
     */
    private SpannableStringBuilder addClickablePart(String str) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(str);
        String[] likeUsers = str.split("、");
        if (likeUsers.length > 0) {
            for (int i = 0; i < likeUsers.length; i++) {

                final String name = likeUsers[i];
                int start = str.indexOf(name);
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.argb(255, 23, 116, 136));
                        ds.setUnderlineText(false);
                    }
                }, start, start + name.length(), 0);
            }
        }
        return ssb;

    }

    /**
     * The parameter uid is the post author's id and shadows the adapter's field, so the block
     * button passes the author to Shielded.
     */
    private void showMyDialog(final String uid, final String url) {
        mDialog = new Dialog(context, R.style.DialogNoTitle);
        // The context must be an Activity for these casts.
        View dialog = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_shielded, null);
        mDialog.setContentView(dialog);
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        // The dialog is anchored to the bottom and, after show(), widened to the width of the
        // activity's default display.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();
        dialogWindow.setAttributes(p);
        TextView tv_true = dialog.findViewById(R.id.tv_sure);
        TextView tv_nocollege = dialog.findViewById(R.id.tv_nocollege);
        TextView tv_iscollege = dialog.findViewById(R.id.tv_iscollege);
        // Block: sends the request and closes the dialog at once. The result arrives later through
        // Shielded's callback.
        tv_iscollege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Shielded(uid);
                mDialog.dismiss();
            }

        });
        // Opens the post's repost link in AdvertWebActivity.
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

    //屏蔽别人
    public void Shielded(final String shielded) {
        // Signs the fields pingbi, source and uid in key order. uid is the current user read at
        // construction, and pingbi is the user to block. Only code "1" leads to the confirmation
        // dialog. Other codes show their message when one is present, and a null body shows
        // nothing.
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        final String tok = (String) SPUtils.get(context, "ticketid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("pingbi", shielded);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.Shielded(uid, shielded, "android", tok, md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean databean = response.body();
                if (databean != null && databean.getCode() != null) {
                    if (databean.getCode().equals("1")) {
                        showTrueDialog();
                    } else {
                        if (databean.getErrormsg() != null) {
                            Toast.makeText(context, databean.getErrormsg(), Toast.LENGTH_SHORT).show();
                        }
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
     * Shown after a successful block. Its button posts "0" on RxBus, the same signal the like
     * calls send, then closes the dialog.
     */
    void showTrueDialog() {
        View dialog = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_shield_true, null);
        // The helper returns the Dialog that the button below dismisses.
        final Dialog mDialog = AvailableUtils.showDialogUtils(context, dialog);
        TextView tv_one = dialog.findViewById(R.id.tv_one);
        TextView tv_two = dialog.findViewById(R.id.tv_two);
        TextView tv_true = dialog.findViewById(R.id.tv_true);
        tv_one.setText("已屏蔽改用户");
        tv_two.setText("解除屏蔽请前往 ´设置´");
        tv_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getDefault().post("0");//关于"屏蔽"弹框之后的刷新
                mDialog.dismiss();
            }
        });
    }
}
