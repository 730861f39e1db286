/*
 * Shows a screen of entry rows under a titled toolbar, where each row opens another activity.
 * onCreateView inflates the layout and binds the annotated views and click methods through
 * ButterKnife. It then wires the camera row by hand. The camera row reads the stored "artaid"
 * value at click time, so an id saved after the fragment opened is still used.
 */
package com.dalberio.huajia.mvp.fragment.artensemble;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.base.BaseFragment;
import com.dalberio.huajia.mvp.activity.artensemble.ArtCamListActivity;
import com.dalberio.huajia.mvp.activity.artensemble.GroupChatActivity;
import com.dalberio.huajia.mvp.activity.artensemble.PersonAdmActivity;
import com.dalberio.huajia.mvp.activity.artensemble.VotelistActivity;
import com.dalberio.huajia.utils.SPUtils;

public class ArtInforFragment extends BaseFragment {
    @BindView(R.id.rl_toolba)
    RelativeLayout Rl_toolbar;
    @BindView(R.id.ll_adm)
    LinearLayout ll_adm;
    RelativeLayout rl_toolbar;
    private LinearLayout ll_cam;

    /**
     * Creates the fragment with an empty argument Bundle; nothing in this class reads its
     * arguments.
     */
    public static ArtInforFragment newInstance() {

        Bundle args = new Bundle();

        ArtInforFragment fragment = new ArtInforFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_art_infor, container, false);
        ButterKnife.bind(this, view);
        // setBar comes from BaseFragment; Rl_toolbar is non-null here only because bind ran on the
        // line above.
        setBar(Rl_toolbar, "信息大厅");
        // ll_cam is looked up by hand rather than bound, so initLinser must run after this lookup
        // or ll_cam is null.
        ll_cam = view.findViewById(R.id.ll_cam);
        initLinser();
        return view;
    }

    private void initLinser() {
        ll_cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read on each click rather than once, and defaults to an empty string
                // when none has been stored; that empty string is passed on as is.
                String aid = (String) SPUtils.get(getContext(), "artaid", "");
                Intent intent = new Intent(getContext(), ArtCamListActivity.class);
                intent.putExtra("type", "art");
                intent.putExtra("id", aid);
                startActivity(intent);
            }
        });


    }

    /**
     * Runs through the click listener that the binding class attaches to ll_adm; Vote and Chat are
     * reached the same way through their rows.
     */
    @OnClick(R.id.ll_adm)
    void adm() {
        startActivity(new Intent(getContext(), PersonAdmActivity.class));
    }

    @OnClick(R.id.ll_vote)
    void Vote() {
        startActivity(new Intent(getContext(), VotelistActivity.class));
    }

    @OnClick(R.id.ll_chat)
    void Chat() {
        // Unlike the admin and vote screens, the chat screen is told its type, "art", just as the
        // camera list is.
        startActivity(new Intent(getContext(), GroupChatActivity.class).putExtra("type", "art"));
    }
}
