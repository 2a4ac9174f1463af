package com.tortenex.gamecenter.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.GameBean;
import com.tortenex.gamecenter.bean.event.MsgStatusChangeEvent;
import com.tortenex.gamecenter.bean.event.QxzCoinChangedEvent;
import com.tortenex.gamecenter.bean.event.UserInfoChangedEvent;
import com.tortenex.gamecenter.custom_view.CircleTextView;
import com.tortenex.gamecenter.download.DownloadManager;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.AppPreferences;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.util.UmengEventUtil;
import com.tortenex.gamecenter.view.base.LoginFragment;
import com.tortenex.gamecenter.view.coupon.CouponListActivity;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tortenex.gamecenter.view.gift.GiftRecordActivity;
import com.tortenex.gamecenter.view.login.NotLoginHandler;
import com.tortenex.gamecenter.view.main.adapter.MineGameOpenAdapter;
import com.tortenex.gamecenter.view.mine_message.MineGameActivity;
import com.tortenex.gamecenter.view.mine_message.MinemsgActivity;
import com.tortenex.gamecenter.view.recharge.RechargeActivity;
import com.tortenex.gamecenter.view.recharge.RechargeRecordActivity;
import com.tortenex.gamecenter.view.setting.SettingActivity;
import com.tortenex.gamecenter.view.user.UserActivity;
import com.tortenex.userinfolibrary.entity.CoinEntity;
import com.tortenex.userinfolibrary.entity.KResponse;
import com.tortenex.userinfolibrary.entity.UserEntity;
import com.tortenex.userinfolibrary.net.KCall;
import com.tortenex.userinfolibrary.net.RemoteService;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends LoginFragment implements View.OnClickListener {
    private View rootView;
    private RoundedImageView userIconView;
    private TextView userNameView;
    private TextView userMoneyView;
    private TextView rechargeView;
    private View settingLayout;
    private MineGameOpenAdapter mineGameAdapter;
    private NotLoginHandler loginHelper;
    private KCall coinRequest;
    private View mineHeaderView;
    /**
     * Holds the most recently created fragment. Each newInstance call replaces it, and
     * refreshInstalledGames acts only on it.
     */
    private static MineFragment instance = null;
    private RecyclerView mineGameRecyclerView;
    private boolean loading = false;
    private List<GameBean> gameBeans = new Vector<>();
    private List<GameBean> openGameBeans = new Vector<>();
    private int page = 0;
    private View mineMessageItemView;
    private CircleTextView messageCountView;

    public static MineFragment newInstance() {
        instance = new MineFragment();
        return instance;
    }

    private void initViews(View rootView) {
        mineHeaderView = rootView.findViewById(R.id.mine_header);
        userIconView = (RoundedImageView) rootView.findViewById(R.id.user_icon_image_view);
        userIconView.setOnClickListener(this);
        userNameView = (TextView) rootView.findViewById(R.id.user_name_text_view);
        userMoneyView = (TextView) rootView.findViewById(R.id.user_money_text_view);
        rechargeView = (TextView) rootView.findViewById(R.id.tv_recharge);
        rechargeView.setOnClickListener(this);
        settingLayout = rootView.findViewById(R.id.setting_layout);
        settingLayout.setOnClickListener(this);
        mineGameRecyclerView = (RecyclerView) rootView.findViewById(R.id.mine_game_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mineGameRecyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, the refresh after each install check redraws without change
        // animations.
        mineGameRecyclerView.setItemAnimator(null);
        // The adapter shares openGameBeans, so the install check's result, put into it on the main
        // thread, changes its data directly. The host activity must be a BaseDownloadActivity.
        mineGameAdapter = new MineGameOpenAdapter((BaseDownloadActivity) getActivity(), openGameBeans);
        mineGameRecyclerView.setAdapter(mineGameAdapter);

        //user info item
        View userInfoItem = rootView.findViewById(R.id.user_info_item);
        ((ImageView) userInfoItem.findViewById(R.id.iv_icon)).setImageDrawable(getResources().getDrawable(R.drawable.user_info_red));
        ((TextView) userInfoItem.findViewById(R.id.tv_content)).setText(getString(R.string.user_info));
        userInfoItem.setOnClickListener(this);

        //mine game item
        View myGameItem = rootView.findViewById(R.id.mine_game_item);
        ((ImageView) myGameItem.findViewById(R.id.iv_icon)).setImageDrawable(getResources().getDrawable(R.drawable.mine_game_red));
        ((TextView) myGameItem.findViewById(R.id.tv_content)).setText(getString(R.string.mine_game));
        myGameItem.setOnClickListener(this);

        //gift record item
        View giftRecordItem = rootView.findViewById(R.id.gift_record_item);
        ((ImageView) giftRecordItem.findViewById(R.id.iv_icon)).setImageDrawable(getResources().getDrawable(R.drawable.gift_record_red));
        ((TextView) giftRecordItem.findViewById(R.id.tv_content)).setText(getString(R.string.text_gift_record));
        giftRecordItem.setOnClickListener(this);

        //mine msg item
        View minemsgItem = rootView.findViewById(R.id.mine_message_item);
        ((ImageView) minemsgItem.findViewById(R.id.iv_icon)).setImageDrawable(getResources().getDrawable(R.drawable.message));
        ((CircleTextView) minemsgItem.findViewById(R.id.tv_content)).setText(getString(R.string.text_mine_message));
        minemsgItem.setOnClickListener(this);

        //recharge record item
        View rechargeRecordItem = rootView.findViewById(R.id.recharge_record_item);
        ((ImageView) rechargeRecordItem.findViewById(R.id.iv_icon)).setImageDrawable(getResources().getDrawable(R.drawable.recharge_record));
        ((TextView) rechargeRecordItem.findViewById(R.id.tv_content)).setText(getString(R.string.text_recharge_record));
        rechargeRecordItem.findViewById(R.id.divider_footer).setVisibility(View.GONE);
        rechargeRecordItem.setOnClickListener(this);

        //Vouchers item
        View vouchersItem = rootView.findViewById(R.id.vouchers_item);
        ((ImageView) vouchersItem.findViewById(R.id.iv_icon)).setImageDrawable(getResources().getDrawable(R.drawable.vouchers_red));
        ((TextView) vouchersItem.findViewById(R.id.tv_content)).setText(getString(R.string.text_vouchers));
        vouchersItem.findViewById(R.id.divider_footer).setVisibility(View.GONE);
        vouchersItem.setOnClickListener(this);

        //setting item
        View settingItem = rootView.findViewById(R.id.setting_item);
        ((ImageView) settingItem.findViewById(R.id.iv_icon)).setImageDrawable(getResources().getDrawable(R.drawable.setting_red));
        ((TextView) settingItem.findViewById(R.id.tv_content)).setText(getString(R.string.setting));
        settingItem.findViewById(R.id.divider_footer).setVisibility(View.GONE);
        settingItem.setOnClickListener(this);

        //msg  item
        mineMessageItemView = this.rootView.findViewById(R.id.mine_message_item);
        messageCountView = (CircleTextView) mineMessageItemView.findViewById(R.id.tv_content);

    }

    /**
     * A single thread means install checks run one after another. Each hands its result to
     * uiHandler, which puts it into openGameBeans.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    // Keeps only the games that are installed on the device
    private Runnable installCheckTask = new Runnable() {
        @Override
        public void run() {
            List<GameBean> installed = new ArrayList<>();
            if (gameBeans != null && gameBeans.size() > 0) {
                synchronized (gameBeans) {
                    for (int i = 0; i < gameBeans.size(); i++) {
                        GameBean gameBean = gameBeans.get(i);
                        String pkg = gameBean.getGame_pkg();
                        if (DownloadManager.getInstance(getContext()).isInstalled(pkg)) {
                            installed.add(gameBean);
                        }
                    }
                }
            }
            uiHandler.obtainMessage(0, installed).sendToTarget();
        }
    };


    /**
     * Handler(Callback) binds to the looper of the thread that builds the fragment, so the result
     * of each install check is applied on that thread, not on the executor thread.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            openGameBeans.clear();
            openGameBeans.addAll((List<GameBean>) msg.obj);
            if (mineGameAdapter != null) {
                mineGameAdapter.notifyDataSetChanged();
            }
            if (openGameBeans.size() == 0) {
                mineGameRecyclerView.setVisibility(View.GONE);
            } else {
                mineGameRecyclerView.setVisibility(View.VISIBLE);
            }
            return true;
        }
    });

    /**
     * Does nothing until a fragment has been created through newInstance.
     */
    public static void refreshInstalledGames() {
        if (instance != null) {
            instance.executor.execute(instance.installCheckTask);
        }
    }

    /**
     * Needs the views from initViews. It also needs a current user in both branches, because coin
     * is read even when not bound.
     */
    private void updateUserInfo() {
        UserEntity user = App.getCurrentUser();
        if (App.isBinded()) {
            // The default icon shows when the activity is not active and no Glide load is started.
            userIconView.setImageResource(R.drawable.default_icon);
            if (((BaseDownloadActivity) getActivity()).active) {
                StringSignature avatarOption = new StringSignature(AppPreferences.getInstance(getContext()).getAvatarTag());
                Glide.with(MineFragment.this).load(user.getAvatar()).signature(avatarOption).into(userIconView);
            }
            userNameView.setText(user.getUsernick());
            userMoneyView.setText(user.getCoin() + "");
            CircleTextView tv = (CircleTextView) rootView.findViewById(R.id.mine_message_item).findViewById(R.id.tv_content);
            // A null or empty unread count shows as 0, as in msgStatusChange.
            int countMsg = TextUtils.isEmpty(App.getCurrentUser().getNotice_no_read()) ? 0 : Integer.parseInt(App.getCurrentUser().getNotice_no_read());
            tv.setSubNum(countMsg);

        } else {
            if (((BaseDownloadActivity) getActivity()).active) {
                Glide.with(MineFragment.this).load(R.mipmap.logo).into(userIconView);
            }
            userNameView.setText(R.string.unlogin);
            userMoneyView.setText(user.getCoin() + "");
        }
    }

    private boolean requesting = false;

    /**
     * Pages through the user's games. The requesting flag allows only one request at a time. Each
     * success asks for the page given as next, until next is -1; then one install check filters
     * the result. For example, next values 1 then -1 make two requests, then one check.
     */
    private void loadMineGames() {
        if (!requesting) {
            requesting = true;
            NetService.getInstance(getContext()).getMineGame(App.getCurrentUser().getUid(), String.valueOf(page), new ResponseCallBack<List<GameBean>>() {
                @Override
                public void handleFailure(int failureTye, String msg, Throwable throwable) {
                    requesting = false;
                    // A type 1 failure only shows the message. Any other failure still filters the
                    // games collected so far.
                    if (1 == failureTye) {
                        ToastUtil.showToast(getContext(), msg);
                    } else {
                        executor.execute(installCheckTask);
                    }
                }

                @Override
                public void handleSuccess(int next, List<GameBean> bodyObject) {
                    // This must be reset before the recursive loadMineGames call below, or the
                    // guard would block the next page.
                    requesting = false;
                    // Both lists are reset only when the first page arrives. Later pages are
                    // appended.
                    if (page == 0) {
                        openGameBeans.clear();
                        gameBeans.clear();
                    }
                    gameBeans.addAll(bodyObject);
                    // Until the install check runs, openGameBeans briefly holds every fetched
                    // game, installed or not.
                    openGameBeans.addAll(bodyObject);
                    page = next;
                    if (-1 == page) {
                        executor.execute(installCheckTask);
                    } else {
                        loadMineGames();
                    }
                }
            });
        }
    }

    /**
     * After logout the game lists are emptied and the row is hidden. The install check is not run.
     */
    @Subscribe
    public void UserInfoChange(UserInfoChangedEvent event) {
        updateUserInfo();
        if (!App.isBinded()) {
            gameBeans.clear();
            openGameBeans.clear();
            mineGameRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoggedIn() {
        // Page 0 makes the first response clear the old lists.
        page=0;
        loadMineGames();
        updateUserInfo();
    }

    @Subscribe
    public void msgStatusChange(MsgStatusChangeEvent event) {
        Log.e("ContentValues", "msgStatusChange: ");
        if (App.getCurrentUser() != null) {
            // A null or empty unread count shows as 0.
            if (App.getCurrentUser().getNotice_no_read() != null && !App.getCurrentUser().getNotice_no_read().equals("")) {
                int count = Integer.parseInt(App.getCurrentUser().getNotice_no_read());
                messageCountView.setSubNum(count);
            } else {
                messageCountView.setSubNum(0);
            }


        }
    }

    @Override
    public void onClick(View v) {
        // Without a bound account only setting_layout opens its screen. setting_item and every
        // other entry go to login.
        if (App.isBinded() || v.getId() == R.id.setting_layout) {
            switch (v.getId()) {
                case R.id.setting_layout:
                case R.id.setting_item:
                    startActivity(SettingActivity.createIntent(getContext()));
                    break;
                case R.id.user_icon_image_view:
                case R.id.user_info_item:
                    startActivity(UserActivity.newIntent(getContext()));
                    break;
                case R.id.gift_record_item:
                    startActivity(GiftRecordActivity.newIntent(getContext()));
                    break;
                case R.id.mine_game_item:
                    startActivity(MineGameActivity.newIntent(getContext()));
                    break;
                case R.id.mine_message_item:
                    startActivity(MinemsgActivity.newIntent(getContext()));
                    break;
                case R.id.recharge_record_item:
                    startActivity(new Intent(getContext(), RechargeRecordActivity.class));
                    break;
                case R.id.vouchers_item:
                    startActivity(new Intent(getContext(), CouponListActivity.class));
                    break;


                case R.id.tv_recharge:
                    UmengEventUtil.onRechargeClick(_mActivity, "我的界面");
                    startActivity(new Intent(_mActivity, RechargeActivity.class));
                    break;
            }
        } else {
            loginHelper.redirectToLogin(getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHelper = new NotLoginHandler();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        initViews(rootView);
        // This runs after initViews because it writes to the views found there.
        updateUserInfo();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (coinRequest != null) {
            coinRequest.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * A coin balance fetch starts as soon as the fragment is constructed, before any view exists.
     * onDestroy cancels a fetch still pending.
     */
    public MineFragment() {
        updateQxzCoin(new QxzCoinChangedEvent());
    }

    @Subscribe
    public void updateQxzCoin(QxzCoinChangedEvent coinChangedEvent) {
        // No request is made when the current user has no uid.
        if (!TextUtils.isEmpty(App.getCurrentUser().getUid())) {
            coinRequest = RemoteService.getInstance(_mActivity)
                    .fetchCoinBalance(new KResponse.SimpleKResponse() {
                        @Override
                        public void onSuccess(Object object) {
                            onCoinReceived((CoinEntity) object);
                        }

                        public void onCoinReceived(CoinEntity coinEntity) {
                            // The new balance is stored on the current user and saved first, so
                            // updateUserInfo then shows it, or onCreateView does when the reply
                            // comes before the views exist.
                            App.getCurrentUser().setCoin(coinEntity.getUsercoin());
                            App.saveUser(App.getCurrentUser());
                            if (rootView != null) {
                                updateUserInfo();
                            }
                            // coinRequest is cleared on every outcome, so a non-null value means a
                            // fetch is still pending.
                            coinRequest = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            coinRequest = null;
                        }

                        @Override
                        public void onFailure(String error) {
                            coinRequest = null;
                        }
                    }, App.getCurrentUser().getUid());
        }
    }

}
