/*
 * Builds the coupon store page: a header with a featured game card and three highlighted entries,
 * above a paged list of the remaining store entries. initViewsAndData builds the list, header and
 * rules dialog, then starts the featured-card request and page 0 of the list. Each successful page
 * is merged into the shared coupons list, and a refresh moves the first three entries into the
 * header. matchTask then runs on a single background thread to set each entry's match flag and
 * posts the list through EventBus. onEventMainThread receives that post on the UI thread, clears
 * the loading overlay and redraws the adapter.
 */
package com.tortenex.gamecenter.view.coupon_store;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.CommonCouponBean;
import com.tortenex.gamecenter.bean.CouponStoreBean;
import com.tortenex.gamecenter.custom_view.RoundTextView;
import com.tortenex.gamecenter.custom_view.XListView;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.AppPreferences;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.RoundedBitmapTransform;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.util.UmengEventUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.gamecenter.view.coupon_store.adapter.CouponStoreAdapter;
import com.tortenex.gamecenter.view.detail.GameDetail2Activity;
import com.tortenex.userinfolibrary.net.ChannelUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CouponStoreActivity extends CommonToolbarActivity implements View.OnClickListener, XListView.XListViewListener {

    @Bind(R.id.iv_statement)
    ImageView ivStatement;
    @Bind(R.id.lv_coupon)
    XListView lvCoupon;

    private CouponStoreAdapter storeAdapter;

    private LoadPageManager loadingView;

    /**
     * Explains the store rules. It opens automatically on the first visit and after that from the
     * statement icon.
     */
    private Dialog rulesDialog;

    private View cardView;
    private TextView gameNameText;
    private TextView descText;
    private TextView flButton;
    private LinearLayout marksLayout;

    private View layout1;
    private View layout2;
    private View layout3;
    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private TextView name1;
    private TextView name2;
    private TextView name3;

    /**
     * Set by loadCommonCoupon; the card button reads its game id when tapped.
     */
    private CommonCouponBean commonCoupon;

    /**
     * Vector, because matchTask reads coupons on the executor thread while the UI thread clears
     * and fills it. Vector synchronizes each call separately, so matchTask loops over a copy taken
     * in one call.
     */
    private List<CouponStoreBean> topCoupons = new Vector<>();
    /**
     * This is the same list the adapter was given in setupViews. After a refresh it holds the page
     * entries left once the top three were moved out.
     */
    private List<CouponStoreBean> coupons = new Vector<>();

    /**
     * Keeps loadCommonCoupon to one request at a time; the success and failure callbacks both
     * clear it.
     */
    private boolean loadingCommon = false;

    /**
     * The page to request on the next load-more, taken from the success code; -1 means there are
     * no further pages.
     */
    private int nextPage = 0;
    /**
     * Passed through loadCouponList to decide whether the list is replaced, whether the header is
     * rebuilt, and which pull indicator to stop.
     */
    private final int typeRefresh = 0;
    private final int typeLoadMore = 1;

    /**
     * Keeps list requests from overlapping: refresh, load-more and loadCouponList itself all check
     * it, and both callbacks clear it.
     */
    private boolean loadingList = false;

    private View dividerFooter;

    /**
     * One background thread, so match passes run one after another in the order they are
     * submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    // Sets each coupon's match flag off the UI thread, then posts the list to refresh the adapter
    private Runnable matchTask = new Runnable() {
        @Override
        public void run() {
            if (coupons != null) {
                List<CouponStoreBean> pass = new ArrayList<>(coupons);
                for (int i = 0; i < pass.size(); i++) {
                    CouponStoreBean bean = pass.get(i);
                    bean.setMatch(App.containsName(bean.getGame_id()));
                }
            }
            // This post is what hides the loading overlay in onEventMainThread, so after a
            // successful load the overlay clears only once the match pass has finished.
            EventBus.getDefault().post(coupons);
        }
    };

    private void loadCouponList(final int page, final int type) {
        if (!loadingList) {
            loadingList = true;

            NetService.getInstance(this).getCouponStore(App.getCurrentUser().getUid(),
                    page,
                    ChannelUtil.getChannel(this),
                    new ResponseCallBack<List<CouponStoreBean>>() {
                        @Override
                        public void handleSuccess(int code, List<CouponStoreBean> data) {
                            loadingList = false;

                            // The response code is reused as the next page number. If page 0
                            // returns code 1, the next load-more asks for page 1; a code of -1
                            // turns pull-to-load off.
                            nextPage = code;
                            if (nextPage == -1) {
                                lvCoupon.setPullLoadEnable(false);
                            } else {
                                lvCoupon.setPullLoadEnable(true);
                            }
                            // A refresh replaces the list instead of appending to it, and only a
                            // refresh rebuilds the header from the first three entries.
                            if (type == typeRefresh) {
                                coupons.clear();
                            }
                            coupons.addAll(data);
                            if (type == typeRefresh) {
                                bindTopCoupons();
                            }
                            // The list changed, so the adapter is notified now; onEventMainThread
                            // redraws the rows again once matchTask has set the match flags.
                            storeAdapter.notifyDataSetChanged();
                            executor.execute(matchTask);
                            if (type == typeRefresh) {
                                lvCoupon.stopRefresh();
                            } else {
                                lvCoupon.stopLoadMore();
                            }
                        }

                        @Override
                        public void handleFailure(int code, String msg, Throwable e) {
                            loadingList = false;

                            ToastUtil.showToast(CouponStoreActivity.this, msg);
                            if (type == typeRefresh) {
                                lvCoupon.stopRefresh();
                            } else {
                                lvCoupon.stopLoadMore();
                            }
                            // Code 1 shows an error view whose tap shows loading and runs a full
                            // refresh from page 0. Other codes clear the overlay and keep whatever
                            // was already loaded.
                            if (1 == code) {
                                loadingView.showError(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingView.showLoading();
                                        onRefresh();
                                    }
                                });
                            } else {
                                loadingView.restore();
                            }
                        }
                    });
        }
    }

    /**
     * Runs before any request, so the adapter, header views and overlay exist by the time
     * callbacks and the EventBus event arrive.
     */
    private void setupViews() {
        ButterKnife.bind(this);

        lvCoupon.setPullRefreshEnable(true);
        lvCoupon.setPullLoadEnable(true);
        lvCoupon.setAutoLoadEnable(true);
        lvCoupon.setXListViewListener(this);

        // The adapter is given the coupons list itself and this activity as its click listener,
        // which is why row button and card taps arrive in onClick.
        storeAdapter = new CouponStoreAdapter(this, coupons, this);
        lvCoupon.setAdapter(storeAdapter);

        // The header holds the featured card, its tag row, the three top entries and a divider.
        // Its views are looked up here once and kept in fields.
        View topCardView = LayoutInflater.from(this).inflate(R.layout.coupon_store_head, null);
        lvCoupon.addHeaderView(topCardView);

        dividerFooter = topCardView.findViewById(R.id.divider_footer);
        cardView = topCardView.findViewById(R.id.card_view);
        marksLayout = (LinearLayout) topCardView.findViewById(R.id.ll_marks);
        gameNameText = (TextView) topCardView.findViewById(R.id.tv_gamename);
        descText = (TextView) topCardView.findViewById(R.id.tv_desc);
        flButton = (TextView) topCardView.findViewById(R.id.fl_button);
        flButton.setOnClickListener(this);

        layout1 = topCardView.findViewById(R.id.layout_1);
        layout1.setOnClickListener(this);
        layout2 = topCardView.findViewById(R.id.layout_2);
        layout2.setOnClickListener(this);
        layout3 = topCardView.findViewById(R.id.layout_3);
        layout3.setOnClickListener(this);

        icon1 = (ImageView) topCardView.findViewById(R.id.iv_icon_1);
        icon2 = (ImageView) topCardView.findViewById(R.id.iv_icon_2);
        icon3 = (ImageView) topCardView.findViewById(R.id.iv_icon_3);
        name1 = (TextView) topCardView.findViewById(R.id.tv_name_1);
        name2 = (TextView) topCardView.findViewById(R.id.tv_name_2);
        name3 = (TextView) topCardView.findViewById(R.id.tv_name_3);

        loadingView = new LoadPageManager(lvCoupon);

        rulesDialog = new Dialog(this, R.style.GiftDialogStyle);
        rulesDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.color.transparent));
        View view = LayoutInflater.from(this).inflate(R.layout.layout_coupon_store_pop, null, false);
        rulesDialog.setContentView(view);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rulesDialog.dismiss();
            }
        });

        ivStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rulesDialog.show();
            }
        });
        // The preference flag is cleared before the dialog is shown, so it opens automatically
        // only on the first visit.
        if (AppPreferences.getInstance(this).shouldShowCouponStoreTip()) {
            AppPreferences.getInstance(this).setShowCouponStoreTip(false);
            rulesDialog.show();
        }
    }

    private void loadCommonCoupon() {
        if (!loadingCommon) {
            loadingCommon = true;

            NetService.getInstance(this).getCommonCoupon(App.getCurrentUser().getUid(),
                    ChannelUtil.getChannel(this),
                    new ResponseCallBack<CommonCouponBean>() {
                        @Override
                        public void handleSuccess(int code, CommonCouponBean data) {
                            loadingCommon = false;

                            commonCoupon = data;
                            // A null result, or one whose is_show is false, hides the card. The
                            // tags, texts and divider are touched only when the card is shown.
                            if (commonCoupon != null && commonCoupon.isIs_show()) {
                                cardView.setVisibility(View.VISIBLE);
                                gameNameText.setText(commonCoupon.getGame_name());
                                descText.setText(commonCoupon.getGame_desc());
                                List<CommonCouponBean.TagsBean> tags = commonCoupon.getTags();
                                marksLayout.removeAllViews();
                                // removeAllViews leaves zero children, so this check only needs at
                                // least one tag. Each tag inflates a mark with its own color and
                                // text.
                                if (tags != null && tags.size() > marksLayout.getChildCount()) {
                                    for (CommonCouponBean.TagsBean tag : tags) {
                                        View layout = LayoutInflater.from(CouponStoreActivity.this)
                                                .inflate(R.layout.mark_layout, null);
                                        RoundTextView markText = (RoundTextView) layout.findViewById(R.id.tv_mark);
                                        markText.setColor(tag.getColor());
                                        markText.setText(tag.getStr());
                                        marksLayout.addView(layout);
                                    }
                                }
                                dividerFooter.setVisibility(View.VISIBLE);
                            } else {
                                cardView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void handleFailure(int code, String msg, Throwable e) {
                            // A failure only clears the flag; the card keeps its previous state
                            // and no error is shown.
                            loadingCommon = false;
                        }
                    });
        }
    }

    /**
     * Moves the first three entries of a fresh list into topCoupons and fills the header from
     * them. With five entries, three go to the header and two stay in coupons. With two,
     * topCoupons stays empty, both entries stay in the list, and the header views keep what they
     * showed before.
     */
    private void bindTopCoupons() {
        topCoupons.clear();
        if (coupons.size() >= 3) {
            topCoupons.add(coupons.get(0));
            topCoupons.add(coupons.get(1));
            topCoupons.add(coupons.get(2));
            // Drops the moved entries from coupons so they no longer appear as list rows.
            coupons.removeAll(topCoupons);

            // Icons and names are set only when isActive is true, but the entries are moved either
            // way.
            if (isActive) {
                Glide.with(this)
                        .load(topCoupons.get(0).getIcon())
                        .asBitmap()
                        .transform(new BitmapTransformation[]{new RoundedBitmapTransform(this, 8)})
                        .placeholder(R.drawable.default_icon)
                        .into(icon1);
                Glide.with(this)
                        .load(topCoupons.get(1).getIcon())
                        .asBitmap()
                        .transform(new BitmapTransformation[]{new RoundedBitmapTransform(this, 8)})
                        .placeholder(R.drawable.default_icon)
                        .into(icon2);
                Glide.with(this)
                        .load(topCoupons.get(2).getIcon())
                        .asBitmap()
                        .transform(new BitmapTransformation[]{new RoundedBitmapTransform(this, 8)})
                        .placeholder(R.drawable.default_icon)
                        .into(icon3);

                name1.setText(topCoupons.get(0).getGame_name());
                name2.setText(topCoupons.get(1).getGame_name());
                name3.setText(topCoupons.get(2).getGame_name());
            }
        }
    }

    /**
     * Load-more requests the page stored in nextPage. Once that is -1, it turns pull-to-load off
     * and tells the user there is nothing more.
     */
    @Override
    public void onLoadMore() {
        if (!loadingList) {
            if (nextPage != -1) {
                loadCouponList(nextPage, typeLoadMore);
            } else {
                lvCoupon.setPullLoadEnable(false);
                ToastUtil.showToast(this, "没有更多了");
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always starts over at page 0 and turns pull-to-load off until the response
        // sets it again from the returned page code.
        if (!loadingList) {
            loadCouponList(0, typeRefresh);
            lvCoupon.setPullLoadEnable(false);
        }
    }

    @Override
    protected void initVariables() {
        // Registration happens before setupViews. The list event is posted only after a successful
        // load, and by then the adapter and overlay exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_store;
    }

    @Override
    protected void initViewsAndData() {
        setupViews();

        // The overlay stays until the first list post reaches onEventMainThread, or until a list
        // failure clears it or replaces it with an error view.
        loadingView.showLoading();
        loadCommonCoupon();
        loadCouponList(0, typeRefresh);
    }

    @Override
    public void onClick(View v) {
        if (v == flButton) {
            startActivity(CouponListActivity.newIntent(this, commonCoupon.getGame_id()));
        } else if (v.getId() == R.id.tv_button) {
            int i = (int) v.getTag();
            CouponStoreBean storeBean = coupons.get(i);
            if ("2".equals(storeBean.getFlag())) {
                UmengEventUtil.onEvent(this, "APP_CLICK_EVENT_COUPON_SALE");
                startActivity(CouponListActivity.newIntent(this, storeBean.getGame_id()));
            } else {
                UmengEventUtil.onEvent(this, "APP_CLICK_EVENT_COUPON_DETAIL");
                startActivity(GameDetail2Activity.createIntent(this, storeBean.getGame_id()));
            }
        } else if (v.getId() == R.id.card_view && v.getTag() instanceof CouponStoreAdapter.ViewHolder){
            CouponStoreAdapter.ViewHolder holder = (CouponStoreAdapter.ViewHolder) v.getTag();
            startActivity(GameDetail2Activity.createIntent(this,
                    coupons.get(holder.getPosition()).getGame_id()));
        } else if (v == layout1) {
            CouponStoreBean bean = topCoupons.size() > 0 ? topCoupons.get(0) : null;
            if (bean != null) {
                startActivity(GameDetail2Activity.createIntent(this, bean.getGame_id()));
            }
        } else if (v == layout2) {
            CouponStoreBean bean = topCoupons.size() > 1 ? topCoupons.get(1) : null;
            if (bean != null) {
                startActivity(GameDetail2Activity.createIntent(this, bean.getGame_id()));
            }
        } else if (v == layout3) {
            CouponStoreBean bean = topCoupons.size() > 2 ? topCoupons.get(2) : null;
            if (bean != null) {
                startActivity(GameDetail2Activity.createIntent(this, bean.getGame_id()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog while it is still showing keeps its window from outliving the
        // activity.
        if (rulesDialog.isShowing()) {
            rulesDialog.dismiss();
        }
        // After unregistering, list posts from matchTask no longer reach this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Subscribes to the List type that matchTask posts and runs on the UI thread, so the adapter
     * is redrawn after the match flags are set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<CouponStoreBean> event) {
        loadingView.restore();
        storeAdapter.notifyDataSetChanged();
    }
}
