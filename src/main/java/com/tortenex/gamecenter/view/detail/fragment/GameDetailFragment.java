/*
 * Loads one game's details and fills an event grid, a horizontal resource strip, a description and
 * a share button. requestDetail is the only way a request is sent; the loading flag makes sure
 * that only one request is pending at a time. Each reply compares the id it was sent for with the
 * current gameId. onCreateView runs initViews, which sets up the views and shows the loading view,
 * before the first requestDetail. setGameId and both retry views call requestDetail again, and the
 * last successful reply is kept in detailBean for the share click.
 */
package com.tortenex.gamecenter.view.detail.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.GameDetailBean;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.share.Share2Activity;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.detail.VideoPlayerActivity;
import com.tortenex.gamecenter.view.detail.adapter.GameEventAdapter;
import com.tortenex.gamecenter.view.detail.adapter.GameResAdapter;
import com.tortenex.userinfolibrary.net.ChannelUtil;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 游戏介绍
 */
public class GameDetailFragment extends SupportFragment implements View.OnClickListener {

    /**
     * This is the view that LoadPageManager swaps with the loading, error and empty states.
     */
    private View scrollView;
    private RecyclerView eventRecyclerView;
    private RecyclerView videoRecyclerView;

    private LinearLayout eventLayout;
    private TextView shareView;
    private TextView descView;

    private GameResAdapter resAdapter;
    private LoadPageManager stateHelper;
    
    /**
     * Set to true when a request is sent and back to false on any reply; while it is true,
     * requestDetail does nothing.
     */
    private boolean loading = false;

    private String gameId;
    /**
     * Stays null until the first successful reply, so until then the share click does nothing.
     */
    private GameDetailBean detailBean;

    /**
     * @param gameId 游戏ID
     */
    public static GameDetailFragment newInstance(String gameId) {
        GameDetailFragment fragment = new GameDetailFragment();
        Bundle args = new Bundle();
        args.putString("game_id", gameId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gameId = getArguments().getString("game_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_game_detail, container, false);
        initViews(view);
        // initViews must run first because the reply uses stateHelper and the views it sets up.
        requestDetail();
        return view;
    }

    /**
     * 详情
     */
    private void requestDetail() {
        if (!loading) {
            loading = true;
            // Captures the id at send time so that the reply can tell whether setGameId changed it
            // in the meantime.
            final String requestedId = gameId;
            NetService.getInstance(_mActivity).getGameDetail(gameId, ChannelUtil.getChannel(_mActivity), new ResponseCallBack<GameDetailBean>() {
                @Override
                public void handleSuccess(int i, final GameDetailBean bean) {
                    if (!TextUtils.equals(requestedId, gameId)) {
                        // setGameId named another game while this request was out: that game is
                        // asked for now, and the loading view stays.
                        loading = false;
                        requestDetail();
                        return;
                    }
                    stateHelper.restore();
                    loading = false;
                    detailBean = bean;
                    // The flag is compared as the string "true". The grid gets one column per
                    // event, so 3 events give 3 columns and all events sit in one row.
                    if (bean.getGame_evnet_flag().equals("true") && bean.getGame_evnet().size() > 0) {
                        eventRecyclerView.setAdapter(new GameEventAdapter(_mActivity, bean.getGame_evnet()));
                        eventRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, bean.getGame_evnet().size()));
                    } else {
                        // Nothing in this class makes the event section visible again.
                        eventLayout.setVisibility(View.GONE);
                    }
                    // Only the first resource's video URL decides whether sharing is hidden; a
                    // game without resources has no video either. Nothing in this class makes the
                    // share view visible again.
                    if (bean.getGame_res().isEmpty() || TextUtils.isEmpty(bean.getGame_res().get(0).getRes_video_url())) {
                        shareView.setVisibility(View.GONE);
                    }
                    resAdapter = new GameResAdapter(_mActivity, R.layout.gamevideoitem, bean.getGame_res());
                    videoRecyclerView.setAdapter(resAdapter);
                    descView.setText(bean.getGame_desc());
                    // Clicking an item reads a Boolean tag on the clicked item view and opens the
                    // player only when the tag is true. position indexes the same game_res list
                    // that the adapter was built from.
                    videoRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if ((boolean) view.getTag()) {
                                startActivity(VideoPlayerActivity.newIntent(GameDetailFragment.this._mActivity, bean.getGame_res().get(position).getRes_video_url()));
                            }
                        }
                    });
                }

                @Override
                public void handleFailure(int code, String message, Throwable t) {
                    // Cleared before the state views so that their retry can send a new request.
                    loading = false;
                    // Code 1 shows the error view and any other code shows the wish-empty view.
                    // Both retry the same way, and the toast is shown in either case.
                    if (1 == code) {
                        stateHelper.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                stateHelper.showLoading();
                                requestDetail();
                            }
                        });
                    } else {
                        stateHelper.showWishEmpty(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                stateHelper.showLoading();
                                requestDetail();
                            }
                        });
                    }
                    ToastUtil.showToast(_mActivity, message);
                }
            });
        }
    }

    private void initViews(View root) {
        scrollView = root.findViewById(R.id.scroll_view);
        eventRecyclerView = (RecyclerView) root.findViewById(R.id.gameEventRecyclerView);
        // 设置滑动冲突
        eventRecyclerView.setNestedScrollingEnabled(false);
        videoRecyclerView = (RecyclerView) root.findViewById(R.id.gameVideoRecyclerView);
        videoRecyclerView.setNestedScrollingEnabled(false);
        // A staggered grid with one span and horizontal orientation lays the resources out as a
        // single horizontal strip.
        videoRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        eventLayout = (LinearLayout) root.findViewById(R.id.gameEventTextView);
        shareView = (TextView) root.findViewById(R.id.shareVideoTextView);

        descView = (TextView) root.findViewById(R.id.gameDescTextView);

        shareView.setOnClickListener(this);

        // The manager wraps the scroll view and keeps the loading view up until the first reply.
        stateHelper = new LoadPageManager(scrollView);

        stateHelper.showLoading();
    }

    /**
     * Needs initViews to have run, because it uses stateHelper.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
        stateHelper.showLoading();
        // If a request is still pending, the loading guard drops this call; that request's reply
        // then asks again for the new gameId.
        requestDetail();
    }

    @Override
    public void onClick(View v) {
        // A share is only opened once details have loaded; its title, content, image and URL all
        // come from the reply.
        if (detailBean != null) {
            startActivity(Share2Activity.newIntent(_mActivity,
                    detailBean.getShare_title(),
                    detailBean.getShare_content(),
                    detailBean.getShare_img(),
                    detailBean.getShare_url()));
        }
    }
}
