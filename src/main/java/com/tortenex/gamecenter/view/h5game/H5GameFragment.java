/*
 * The fragment shows a pull-to-refresh list of H5 games below a header. The header holds a banner
 * carousel with a blurred background, a row of the user's own games and a row of games everyone
 * plays. loadData fetches one page: refresh mode asks for page 0, replaces the header data through
 * updateHeader and clears the list, while load-more appends. A single Handler drives the banner
 * auto-scroll and also delays the first load, and onDestroyView clears it. The fragment stays on
 * EventBus from onCreate to onDestroy, and mine-list or user changes trigger a refresh.
 */
package com.tortenex.gamecenter.view.h5game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.adapter.ItemDecoration.DividerItemDecoration;
import com.tortenex.gamecenter.anim.ScaleTransformer;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.H5GameBean;
import com.tortenex.gamecenter.bean.NewH5GameBean;
import com.tortenex.gamecenter.bean.event.MineH5ChangeEvent;
import com.tortenex.gamecenter.bean.event.UserInfoChangedEvent;
import com.tortenex.gamecenter.util.DensityUtil;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.custom_view.XListView;
import com.tortenex.gamecenter.custom_view.card.CenterViewPagerAdapter;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tortenex.gamecenter.view.h5game.adapter.AllH5GameAdapter;
import com.tortenex.gamecenter.view.h5game.adapter.H5GameAdapter;
import com.tortenex.gamecenter.view.h5game.adapter.MineH5GameAdapter;

import jp.wasabeef.blurry.Blurry;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5GameFragment extends SupportFragment implements XListView.XListViewListener {
    /**
     * refreshType is also used as a page number: onRefresh and the first load pass it as both page
     * and mode, so a refresh always requests page 0.
     */
    private final int refreshType = 0;
    private final int loadMoreType = 1;
    @Bind(R.id.lv_h5game)
    XListView lvH5game;
    @Bind(R.id.search_text_view)
    TextView searchTextView;

    /**
     * Page asked for by the next load-more. Each successful reply replaces it with its 'next'
     * value, where -1 means no further pages.
     */
    private int nextPage = 0;
    /**
     * Set before each request and cleared in both callbacks, so a pull that arrives while a
     * request is in flight is dropped rather than queued (a dropped refresh stops its pull).
     */
    private boolean isLoading = false;
    private H5GameAdapter h5GameAdapter;
    private LoadPageManager statusLayout;
    /**
     * Replaced by reference on each refresh. onPageSelected indexes it by pager position, so it
     * has to be the same list given to centerPagerAdapter.
     */
    private List<NewH5GameBean.LunBoTuBean> bannerList = new ArrayList<>();
    /**
     * Handed to h5GameAdapter in initViews and afterwards only cleared and refilled in place, so
     * the adapter keeps showing this same list.
     */
    private List<H5GameBean> allH5List = new ArrayList<>();

    private void loadData(int page, final int loadMode) {
        if (!isLoading) {
            isLoading = true;
            NetService.getInstance(_mActivity).getNewH5Games(page, App.getCurrentUser().getUid(), new ResponseCallBack<NewH5GameBean>() {
                @Override
                public void handleSuccess(int next, NewH5GameBean bean) {
                    statusLayout.restore();
                    isLoading = false;
                    // A reply that comes after the view is gone is dropped; a new view loads again.
                    if (lvH5game == null) {
                        return;
                    }

                    // updateHeader reads myH5Bean and allPlayList, so both are assigned before it
                    // is called.
                    if (loadMode == refreshType) {
                        bannerList = bean.getLunBoTu();
                        myH5Bean = bean.getMyH5();
                        allPlayList = bean.getAllPlayH5();
                        updateHeader();
                    }
                    // This local list shadows the field, which is why the field is reached through
                    // H5GameFragment.this below.
                    List<H5GameBean> allH5List = bean.getAllH5();
                    nextPage = next;
                    // For example, a reply with next = -1 turns pull-to-load off, and any other
                    // value turns it back on after a refresh turned it off.
                    if (nextPage == -1) {
                        lvH5game.setPullLoadEnable(false);
                    } else {
                        lvH5game.setPullLoadEnable(true);
                    }
                    if (loadMode == refreshType) {
                        H5GameFragment.this.allH5List.clear();
                    }
                    H5GameFragment.this.allH5List.addAll(allH5List);
                    h5GameAdapter.notifyDataSetChanged();
                    // Only the indicator of the mode that started this request is stopped.
                    if (loadMode == refreshType) {
                        lvH5game.stopRefresh();

                    } else {
                        lvH5game.stopLoadMore();
                    }
                }

                @Override
                public void handleFailure(int code, String message, Throwable throwable) {
                    isLoading = false;
                    if (lvH5game == null) {
                        return;
                    }
                    ToastUtil.showToast(_mActivity, message);
                    if (loadMode == refreshType) {
                        lvH5game.stopRefresh();
                    } else {
                        lvH5game.stopLoadMore();
                    }
                    // The full-page error view appears only when the callback reports code 1.
                    // Otherwise the current list stays on screen with just the toast. Retry shows
                    // loading and refreshes from page 0.
                    if (1 == code) {
                        statusLayout.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                statusLayout.showLoading();
                                onRefresh();
                            }
                        });
                    } else {
                        statusLayout.restore();
                    }
                }
            });
        } else if (loadMode == refreshType) {
            lvH5game.stopRefresh();
        }
    }

    public static H5GameFragment newInstance() {
        return new H5GameFragment();
    }

    /**
     * blurImageView must exist before initHeader builds blurTarget, and statusLayout must exist
     * before onCreateView calls showLoading.
     */
    private void initViews() {
        blurImageView = new ImageView(_mActivity);
        statusLayout = new LoadPageManager(lvH5game);
        lvH5game.setPullRefreshEnable(true);
        lvH5game.setPullLoadEnable(true);
        lvH5game.setAutoLoadEnable(true);
        lvH5game.setXListViewListener(this);
        h5GameAdapter = new H5GameAdapter(_mActivity, allH5List);
        lvH5game.setAdapter(h5GameAdapter);

        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(_mActivity, SearchH5gameActivity.class));
            }
        });

        // Runs last because it adds the header to lvH5game and creates the pager adapter and row
        // adapters that updateHeader fills.
        initHeader();
    }

    private View blurLayout;
    private ImageView blurImageView;
    private SimpleTarget blurTarget;
    private ViewPager centerViewPager;
    private CenterViewPagerAdapter centerPagerAdapter;
    private View mineLayout;
    private RecyclerView mineRecyclerView;
    private RecyclerView allPlayRecyclerView;
    private MineH5GameAdapter mineH5GameAdapter;
    private AllH5GameAdapter allH5GameAdapter;
    private List<H5GameBean> allPlayList = new ArrayList<>();
    private NewH5GameBean.MyH5Bean myH5Bean;

    /**
     * The header is 270dp tall for a bound user and 140dp otherwise. updateHeader and
     * onUserInfoChangedEvent reuse the same two heights.
     */
    private void initHeader() {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_h5game_list_head, null, false);
        blurLayout = view.findViewById(R.id.layout_blur);
        if (App.isBinded()) {
            blurLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(_mActivity, 270.0F)));
        } else {
            blurLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(_mActivity, 140.0F)));
        }
        // Blurs the loaded banner image into the header background
        blurTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                // _mActivity is cast to BaseDownloadActivity, so any other host throws
                // ClassCastException. The blur is skipped while that activity is not active.
                if (((BaseDownloadActivity) _mActivity).active) {
                    if (bitmap != null) {
                        // Blurry blurs the bitmap off the main thread and hands back the drawable,
                        // which becomes blurLayout's background.
                        Blurry.with(_mActivity).async(new Blurry.ImageComposer.ImageComposerListener() {
                            @Override
                            public void onImageReady(BitmapDrawable drawable) {
                                // View.setBackground exists from API 16 (JELLY_BEAN). Older
                                // versions fall back to setBackgroundDrawable.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    blurLayout.setBackground(drawable);
                                } else {
                                    blurLayout.setBackgroundDrawable(drawable);
                                }
                            }
                        }).from(bitmap).into(blurImageView);
                    }
                }
            }
        };
        centerViewPager = (ViewPager) view.findViewById(R.id.centerViewPager);
        mineLayout = view.findViewById(R.id.layout_mine_h5game);
        mineRecyclerView = (RecyclerView) view.findViewById(R.id.rv_mine_h5game);
        allPlayRecyclerView = (RecyclerView) view.findViewById(R.id.rv_allplayh5);
        lvH5game.addHeaderView(view);
        mineH5GameAdapter = new MineH5GameAdapter(_mActivity);
        allH5GameAdapter = new AllH5GameAdapter(_mActivity);
        LinearLayoutManager mineLayoutManager = new LinearLayoutManager(_mActivity);
        mineLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        mineRecyclerView.setLayoutManager(mineLayoutManager);
        LinearLayoutManager allPlayLayoutManager = new LinearLayoutManager(_mActivity);
        allPlayLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        allPlayRecyclerView.setLayoutManager(allPlayLayoutManager);
        mineRecyclerView.setAdapter(mineH5GameAdapter);
        // Both horizontal rows get the same transparent divider of 16.
        mineRecyclerView.addItemDecoration(new DividerItemDecoration(_mActivity, LinearLayoutManager.HORIZONTAL, 16, R.color.transparent, false, false));
        allPlayRecyclerView.setAdapter(allH5GameAdapter);
        allPlayRecyclerView.addItemDecoration(new DividerItemDecoration(_mActivity, LinearLayoutManager.HORIZONTAL, 16, R.color.transparent, false, false));
        centerPagerAdapter = new CenterViewPagerAdapter(_mActivity);
        centerViewPager.setAdapter(centerPagerAdapter);
        centerViewPager.setPageMargin(10);
        // The auto-scroll in bannerHandler bounds its position by getChildCount, the number of
        // page views currently attached, and this limit affects that number.
        centerViewPager.setOffscreenPageLimit(3);
        centerViewPager.setPageTransformer(false, new ScaleTransformer());
        centerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Loads the newly selected banner's image into blurTarget, so the blurred
                // background follows the carousel.
                if (((BaseDownloadActivity) _mActivity).active) {

                    com.bumptech.glide.Glide.with(_mActivity)
                            .load(bannerList.get(position).getImg())
                            .asBitmap()
                            .into(blurTarget);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The first auto-scroll tick comes 5 s after setup. handleMessage then re-posts itself
        // every 3 s until onDestroyView removes it.
        bannerHandler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * Called only from a refresh reply, after the view check. The first banner is blurred here
     * because the page-change listener covers only later selections.
     */
    private void updateHeader() {
        centerPagerAdapter.setItems(bannerList);

        if (((BaseDownloadActivity) _mActivity).active && bannerList != null && bannerList.size() > 0) {
            com.bumptech.glide.Glide.with(_mActivity)
                    .load(bannerList.get(0).getImg())
                    .asBitmap()
                    .into(blurTarget);
        }


        // The mine row's visibility and the header height change together: 270dp with the row
        // shown, 140dp without it.
        if (myH5Bean.isIsShow()) {
            mineLayout.setVisibility(View.VISIBLE);
            blurLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(_mActivity, 270.0F)));
        } else {
            mineLayout.setVisibility(View.GONE);
            blurLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(_mActivity, 140.0F)));
        }

        mineH5GameAdapter.setGameList(myH5Bean.getArr());
        allH5GameAdapter.setGameList(allPlayList);
    }

    /**
     * Direction of the banner auto-scroll. It flips at either end, so the carousel bounces instead
     * of wrapping.
     */
    private boolean bannerForward = true;

    // Scrolls the banner back and forth, one page every 3 seconds
    private Handler bannerHandler = new Handler(new Handler.Callback() {
        // Example with 4 attached pages: forward 0→1→2→3. At 3 the check 3 < 3 fails, so it turns
        // and goes to 2, then 1, then 0. At 0 it turns again and goes to 1. The first-load
        // Runnable posted on this handler runs directly and never reaches this method.
        @Override
        public boolean handleMessage(Message msg) {
            int currentItem = centerViewPager.getCurrentItem();
            if (bannerForward) {
                if (currentItem < centerViewPager.getChildCount() - 1) {
                    currentItem++;
                } else {
                    bannerForward = false;
                    currentItem--;
                }
            } else {
                if (currentItem < 1) {
                    bannerForward = true;
                    currentItem++;
                } else {
                    currentItem--;
                }
            }

            centerViewPager.setCurrentItem(currentItem, true);
            // This re-post keeps the loop going. Only removeCallbacksAndMessages in onDestroyView
            // stops it.
            bannerHandler.sendEmptyMessageDelayed(0, 3000);
            return true;
        }
    });

    @Override
    public void onLoadMore() {
        // Once nextPage is -1, further pulls only disable load-more and show the "no more" toast,
        // without a request.
        if (nextPage != -1) {
            loadData(nextPage, loadMoreType);
        } else {
            lvH5game.setPullLoadEnable(false);
            ToastUtil.showToast(_mActivity, "没有更多了");
        }
    }

    @Override
    public void onRefresh() {
        // The events come while the view is gone too; the next view makes its own first load.
        if (lvH5game == null) {
            return;
        }
        // Load-more stays off until a successful reply sets it again from the new 'next' value.
        lvH5game.setPullLoadEnable(false);
        loadData(refreshType, refreshType);
    }

    /**
     * Requests the current user's H5 game record. Both callbacks are empty, so nothing on screen
     * changes.
     */
    public void refreshMineH5() {
        NetService.getInstance(_mActivity)
                .getH5GameRecord(App.getCurrentUser().getUid(), new ResponseCallBack() {
                    @Override
                    public void handleSuccess(int next, Object o) {

                    }

                    @Override
                    public void handleFailure(int code, String message, Throwable e) {

                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, longer than the view, which is why onRefresh checks
        // lvH5game for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_h5game, container, false);
        // Must bind before initViews, which uses lvH5game and searchTextView.
        ButterKnife.bind(this, view);
        initViews();
        statusLayout.showLoading();
        // The first load runs 500 ms later through the banner handler. It fetches the first page
        // in refresh mode, also for a view made again after later pages were loaded.
        bannerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(refreshType, refreshType);
            }
        }, 500);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife.unbind sets the bound fields to null, and the null checks on lvH5game in the
        // callbacks and onRefresh rely on that.
        ButterKnife.unbind(this);
        // Removes both the pending auto-scroll tick and the first load if it has not run yet.
        bannerHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineH5ChangeEvent(MineH5ChangeEvent event) {
        onRefresh();
    }

    /**
     * A bound user gets a full refresh so the header reflects them. Otherwise the mine row is
     * hidden and the header shrinks to 140dp without a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangedEvent(UserInfoChangedEvent event) {
        if (App.isBinded()) {
            onRefresh();
        } else {
            mineLayout.setVisibility(View.GONE);
            blurLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(_mActivity, 140.0F)));
        }
    }
}
