/*
 * Wraps each game-center HTTP endpoint in a method that packs its arguments into a string map,
 * optionally passes that map through ParamEncoder.encode, and enqueues the matching IGameService
 * call so the caller's ResponseCallBack receives the result asynchronously. The service proxy is
 * built from the Retrofit instance that RemoteService owns, and the single NetService is created
 * lazily from the application context. Some endpoints send the plain map and others only the
 * encoded one, and several fill "tune" from ChannelUtil instead of taking it from the caller.
 * Profile updates bypass IGameService and go through RemoteService, then write the new values back
 * into the user stored by App. Issue reports are sent as a multipart form with up to three images.
 */
package com.tortenex.gamecenter.net;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.ActiveBean;
import com.tortenex.gamecenter.bean.ClassifyBean;
import com.tortenex.gamecenter.bean.CommonCouponBean;
import com.tortenex.gamecenter.bean.ConsumptionRecordBean;
import com.tortenex.gamecenter.bean.CouponDetailBean;
import com.tortenex.gamecenter.bean.CouponList;
import com.tortenex.gamecenter.bean.CouponListBean;
import com.tortenex.gamecenter.bean.CouponStoreBean;
import com.tortenex.gamecenter.bean.EventsBean;
import com.tortenex.gamecenter.bean.ExVoucherBean;
import com.tortenex.gamecenter.bean.FAQBean;
import com.tortenex.gamecenter.bean.GameBean;
import com.tortenex.gamecenter.bean.GameDetailBean;
import com.tortenex.gamecenter.bean.GameHomeBean;
import com.tortenex.gamecenter.bean.GiftDetailListBean;
import com.tortenex.gamecenter.bean.GiftRecord;
import com.tortenex.gamecenter.bean.H5GameBean;
import com.tortenex.gamecenter.bean.H5GameSearchBean;
import com.tortenex.gamecenter.bean.H5ShareBean;
import com.tortenex.gamecenter.bean.Home2Bean;
import com.tortenex.gamecenter.bean.IssueDetailBean;
import com.tortenex.gamecenter.bean.IssueListBean;
import com.tortenex.gamecenter.bean.MinemsgSubBean;
import com.tortenex.gamecenter.bean.NewDiscountBean;
import com.tortenex.gamecenter.bean.NewH5GameBean;
import com.tortenex.gamecenter.bean.PayRecordBean;
import com.tortenex.gamecenter.bean.RecommendGameBean;
import com.tortenex.gamecenter.bean.ResponseData;
import com.tortenex.gamecenter.bean.SearchBean;
import com.tortenex.gamecenter.bean.SearchNoneBean;
import com.tortenex.gamecenter.bean.SignInfoBean;
import com.tortenex.gamecenter.bean.SignResponseBean;
import com.tortenex.gamecenter.bean.VersionBean;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.userinfolibrary.entity.KResponse;
import com.tortenex.userinfolibrary.entity.LoginEntity;
import com.tortenex.userinfolibrary.entity.UserEntity;
import com.tortenex.userinfolibrary.net.ChannelUtil;
import com.tortenex.userinfolibrary.net.RemoteService;
import com.tortenex.utils.ParamEncoder;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Description:网络访问类
 */
public final class NetService {
    /**
     * Shared instance, assigned once by getInstance and never cleared.
     */
    private static NetService instance;

    /**
     * Application context captured at creation, used for ChannelUtil lookups, toasts and
     * RemoteService access.
     */
    private final Context context;
    /**
     * Retrofit proxy through which every request method except updateProfile is sent.
     */
    private final IGameService gameService;
    private final Retrofit retrofit;
    private final OkHttpClient okHttpClient;

    /**
     * Takes both the OkHttp client and the Retrofit instance from RemoteService, so requests made
     * here use the same client, base URL and converters as the user library.
     */
    private NetService(final Context context) {
        this.context = context;
        okHttpClient = RemoteService.getInstance(this.context).getHttpClient();
        retrofit = RemoteService.getInstance(this.context).getRetrofit();
        gameService = retrofit.create(IGameService.class);
    }

    /**
     * Double-checked creation under the class lock. The caller's context is swapped for its
     * application context, and once the instance exists the context passed in later calls is
     * ignored.
     */
    public static NetService getInstance(final Context context) {
        if (instance == null) {
            synchronized (NetService.class) {
                if (instance == null) {
                    instance = new NetService(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Sends cpi and tune as a plain map, without ParamEncoder. cpi becomes text by concatenation,
     * for example 2 becomes "2".
     */
    public void getFeaturedGames(int cpi, String tune, ResponseCallBack<List<GameBean>> callBack) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("cpi", cpi + "");
        map.put("tune", tune);
        Call<ResponseData<List<GameBean>>> call = gameService.getFeatured(map);
        call.enqueue(callBack);
    }

    /**
     * The search fields go through ParamEncoder.encode, and tune comes from ChannelUtil rather
     * than from a parameter.
     */
    public void searchH5Games(int cpi, String key, String uid, ResponseCallBack<H5GameSearchBean> callBack) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("cpi", cpi + "");
        map.put("key", key);
        map.put("uid", uid);
        map.put("tune", ChannelUtil.getChannel(context) );
        // Only the encoded map is handed to the service; the raw map is not sent.
        Map<String, String> params = ParamEncoder.encode(map);
        Call<ResponseData<H5GameSearchBean>> call = gameService.searchH5Game(params);
        call.enqueue(callBack);
    }

    /**
     * No parameters are sent; the request is fully defined by IGameService.getEvents.
     */
    public void getEvents(ResponseCallBack<EventsBean> callBack) {
        Call<ResponseData<EventsBean>> call = gameService.getEvents();
        call.enqueue(callBack);
    }

    /**
     * The callback comes first here, unlike the other methods. uid, type and cpi go to the
     * service as separate arguments rather than as a map.
     */
    public void getGiftList(ResponseCallBack<List<GiftRecord>> callBack, String uid, String type, int cpi){
        Call<ResponseData<List<GiftRecord>>> call = gameService.getGiftList(uid, type, cpi);
        call.enqueue(callBack);
    }

    /**
     * uid and cpi are encoded before sending.
     */
    public void getPayRecord(String uid, int cpi, ResponseCallBack<PayRecordBean> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("cpi", cpi + "");
        Map<String, String> params = ParamEncoder.encode(map);
        Call<ResponseData<PayRecordBean>> call = gameService.getPayRecord(params);
        call.enqueue(callBack);
    }
    /**
     * category, tune and cpi are sent unencoded to getClassify2Tag.
     */
    public void getGamesByCategory(String category, int cpi, String tune, ResponseCallBack<List<GameBean>> callBack) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("category", category);
        map.put("tune", tune);
        map.put("cpi", cpi + "");
        Call<ResponseData<List<GameBean>>> call = gameService.getClassify2Tag(map);
        call.enqueue(callBack);
    }

    /**
     * The callback and the Call are raw types, so the payload type is whatever
     * gameService.getGuideReward declares. Only uid is sent, encoded.
     */
    public void getGuideReward(String uid, ResponseCallBack callBack) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        Map<String, String> params = ParamEncoder.encode(map);
        Call call = gameService.getGuideReward(params);
        call.enqueue(callBack);
    }

    /**
     * Encodes uid, cellphone and the ChannelUtil channel under "tune".
     */
    public void getSignInfo(String uid, String cellphone, ResponseCallBack<SignInfoBean> callBack) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("cellphone", cellphone);
        map.put("tune", ChannelUtil.getChannel(context));
        Map<String, String> params = ParamEncoder.encode(map);
        Call<ResponseData<SignInfoBean>> responseDataCall = gameService.getSignInfo(params);
        responseDataCall.enqueue(callBack);
    }

    /**
     * App.getCurrentUser() must be non-null both when this runs and when the success callback
     * fires, and gender must be non-null because equals is called on it.
     */
    public void updateProfile(final String username, final String nick, final String gender) {
        // Gender is sent as a number: "男" maps to 1 and any other string maps to 2, so "女" gives 2
        // and so does an unexpected value.
        RemoteService.getInstance(context).modifyUserInfo(new KResponse() {
            @Override
            public void onError(Throwable e) {
                // Network-level error: shows the generic string resource, not any text from the
                // server.
                ToastUtil.showToast(context, R.string.toast_net_error);
            }

            @Override
            public void onFailure(String message) {
                // The server refused the change, and its message is shown unchanged.
                ToastUtil.showToast(context, message);
            }

            // Not an override; it is reached only from onSuccess, and the response text is
            // ignored. The cached user object is changed in place and then persisted with
            // App.saveUser, so the local copy matches what was sent.
            public void onUpdateSuccess(String response) {
                // 更新用户信息成功
                ToastUtil.showToast(context, "资料修改成功");
                UserEntity current = App.getCurrentUser();
                current.setUsername(username);
                current.setUsernick(nick);
                current.setGender(gender);
                App.saveUser(current);
            }

            @Override
            public void onSuccess(Object response) {
                // Casts the payload to String, so a response of any other type throws
                // ClassCastException here.
                onUpdateSuccess((String) response);
            }
        }, App.getCurrentUser().getUid(), username, nick, gender.equals("男") ? 1 : 2);
    }


    /**
     * Every field, including the channel from ChannelUtil, is encoded before it is sent.
     */
    public void saveH5GameLoginInfo(final String uid, final String loginname, final String appid, ResponseCallBack<String> callBack) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("loginname", loginname);
        map.put("appid", appid);
        // Current Unix time in whole seconds. Integer division truncates, so 1234567 ms becomes
        // "1234".
        map.put("time", System.currentTimeMillis() / 1000 + "");
        map.put("tune", ChannelUtil.getChannel(context));
        Map<String, String> params = ParamEncoder.encode(map);
        Call<ResponseData<String>> call = gameService.saveH5GameLoginInfo(params);
        call.enqueue(callBack);
    }

    /**
     * Device fields are encoded. The callback is raw, so its payload type comes from
     * gameService.postMisc.
     */
    public void postMisc(String imsi, String imei, String manufacturer, String channel, ResponseCallBack callBack) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("imsi", imsi);
        map.put("imei", imei);
        map.put("manufacturer", manufacturer);
        map.put("channel", channel);
        Map<String, String> params = ParamEncoder.encode(map);
        Call call = gameService.postMisc(params);
        call.enqueue(callBack);
    }

    /**
     * type is sent as q_type. The image paths must be non-null, since new File(null) throws
     * NullPointerException. A path that does not point to an existing file is skipped.
     */
    public void submitIssue(String uid, String qid, String content, String type,
                            String imgPath1, String imgPath2, String imgPath3, ResponseCallBack callBack) {

        // The text fields are encoded first. Only the "reqdata" and "reqkey" entries of the result
        // are forwarded, so any other keys returned by encode are dropped.
        ArrayMap<String, String> query = new ArrayMap<>();
        query.put("uid", uid);
        query.put("qid", qid);
        query.put("q_content", content);
        query.put("q_type", type);
        Map<String, String> map = ParamEncoder.encode(query);
        String reqdata = map.get("reqdata");
        String reqkey = map.get("reqkey");

        File file1 = new File(imgPath1);
        File file2 = new File(imgPath2);
        File file3 = new File(imgPath3);

        // Parts appear in the body in the order they are added, so the two encoded fields come
        // before any image.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("reqdata", reqdata)
                .addFormDataPart("reqkey", reqkey);

        // 只附加存在的图片
        if(file1.exists()) {
            // Part names stay tied to argument position even when earlier images are missing: if
            // only imgPath3 exists, just q_img3 is sent. The file's own name becomes the upload
            // filename.
            builder.addFormDataPart("q_img1", file1.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file1));
        }
        if(file2.exists()) {
            builder.addFormDataPart("q_img2", file2.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file2));
        }
        if(file3.exists()) {
            builder.addFormDataPart("q_img3", file3.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file3));
        }

        MultipartBody requestBody = builder.build();

        // postIssue receives the finished multipart body. The callback is raw, so the payload type
        // comes from that interface method.
        gameService.postIssue(requestBody).enqueue(callBack);
    }

    /**
     * cpi and tune are sent as a plain map, without encoding.
     */
    public void getH5Games(int cpi, String tune, ResponseCallBack<List<H5GameBean>> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("cpi", cpi + "");
        map.put("tune", tune);
        Call<ResponseData<List<H5GameBean>>> call = gameService.getH5Game(map);
        call.enqueue(callBack);
    }

    /**
     * Uses ChannelUtil.getChannel with "qiguo_android" as the default, and gameid is
     * always "sypt". Neither value comes from the caller.
     */
    public void getVersion(ResponseCallBack<VersionBean> callBack){
        // This map is sent unencoded.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("tune", ChannelUtil.getChannel(context, "qiguo_android"));
        map.put("gameid", "sypt");
        Call<ResponseData<VersionBean>> call = gameService.getVersion(map);
        call.enqueue(callBack);
    }
    /**
     * Encoded with the same uid and cpi keys as getPayRecord.
     */
    public void getConsumptionRecord(String uid, int cpi, ResponseCallBack<ConsumptionRecordBean> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("cpi", cpi + "");
        Map<String, String> params = ParamEncoder.encode(map);
        Call<ResponseData<ConsumptionRecordBean>> call = gameService.getConsumptionRecord(params);
        call.enqueue(callBack);
    }
    /**
     * The keyword goes under "kwd". The map is sent unencoded to the getSearch overload that takes
     * a map.
     */
    public void searchGames(String keyWord, int cpi, String tune, ResponseCallBack<SearchBean> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("kwd", keyWord);
        map.put("tune", tune);
        map.put("cpi", cpi + "");
        Call<ResponseData<SearchBean>> call = gameService.getSearch(map);
        call.enqueue(callBack);
    }
    /**
     * Only tune is sent, unencoded.
     */
    public void getHome2(String tune, ResponseCallBack<Home2Bean> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("tune", tune);
        Call<ResponseData<Home2Bean>> call = gameService.getHome2(map);
        call.enqueue(callBack);
    }
    /**
     * Same encoded uid, cellphone and ChannelUtil tune as getSignInfo. The callback is raw, so the
     * payload type comes from signShareSuccess.
     */
    public void signShareSuccess(String uid, String cellphone, ResponseCallBack callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("cellphone", cellphone);
        map.put("tune", ChannelUtil.getChannel(context));
        Map<String, String> params = ParamEncoder.encode(map);
        Call call = gameService.signShareSuccess(params);
        call.enqueue(callBack);
    }
    /**
     * signId is sent under "signid". Unlike getSignInfo, no tune is added here.
     */
    public void sign(String uid, String cellphone, String signId, ResponseCallBack<SignResponseBean> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("cellphone", cellphone);
        map.put("signid", signId);
        Map<String, String> params = ParamEncoder.encode(map);
        Call<ResponseData<SignResponseBean>> call = gameService.sign(params);
        call.enqueue(callBack);
    }
    /**
     * Encoded, with tune taken from ChannelUtil as in searchH5Games.
     */
    public void getNewH5Games(int cpi, String uid, ResponseCallBack<NewH5GameBean> callBack) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("cpi", cpi + "");
        map.put("tune", ChannelUtil.getChannel(context) );
        Map<String, String> params = ParamEncoder.encode(map);
        Call<ResponseData<NewH5GameBean>> call = gameService.getNewH5Game(params);
        call.enqueue(callBack);
    }
    /**
     * Calls the parameterless getSearch overload, which is separate from the keyword search in
     * searchGames.
     */
    public void getSearchNone(ResponseCallBack<List<SearchNoneBean>> callBack) {
        Call<ResponseData<List<SearchNoneBean>>> call = gameService.getSearch();
        call.enqueue(callBack);
    }

    /**
     * uid and cpi are encoded before sending.
     */
    public void getIssueList(String uid, int cpi, ResponseCallBack<IssueListBean> callBack) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("cpi", cpi + "");
        Map<String, String> params = ParamEncoder.encode(map);
        Call<ResponseData<IssueListBean>> call = gameService.getIssueList(params);
        call.enqueue(callBack);
    }
    /**
     * Unencoded. The game id key here is "gameid", while getActiveList and getGameDetail use
     * "game_id".
     */
    public void getGiftDetailList(String uid, int cpi, String gameId, ResponseCallBack<GiftDetailListBean> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("gameid", gameId);
        map.put("cpi", cpi + "");

        Call<ResponseData<GiftDetailListBean>> call = gameService.getGiftDetailList(map);
        call.enqueue(callBack);
    }
    /**
     * pkg is sent as a single "pkgs" value without encoding, and the callback receives a list of
     * strings.
     */
    public void postMatchpkg(String pkg, ResponseCallBack<List<String>> callBack){
        ArrayMap<String, String> query = new ArrayMap<>();
        query.put("pkgs", pkg);

        Call<ResponseData<List<String>>> call = gameService.postMatchpkg(query);
        call.enqueue(callBack);
    }
    /**
     * cpi is already a String in this method and is stored as given, with no conversion.
     */
    public void getMineGame(String uid, String cpi, ResponseCallBack<List<GameBean>> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("cpi", cpi);
        Map<String, String> params = ParamEncoder.encode(map);

        Call<ResponseData<List<GameBean>>> call = gameService.getMineGame(params);
        call.enqueue(callBack);
    }
    /**
     * Encodes uid, gameid and the caller-supplied tune.
     */
    public void postGameHome(String uid, String gameId, String tune, ResponseCallBack<GameHomeBean> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("gameid", gameId);
        map.put("tune", tune);

        Map<String, String> params = ParamEncoder.encode(map);

        Call<ResponseData<GameHomeBean>> call = gameService.postGameHome(params);
        call.enqueue(callBack);
    }
    /**
     * Uses the "game_id" key and sends the map unencoded.
     */
    public void getActiveList(int cpi, String gameId, ResponseCallBack<List<ActiveBean>> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("game_id", gameId);
        map.put("cpi", cpi + "");

        Call<ResponseData<List<ActiveBean>>> call = gameService.getActiveList(map);
        call.enqueue(callBack);
    }

    /**
     * No parameters are sent.
     */
    public void getClassify(ResponseCallBack<List<ClassifyBean>> callBack){
        Call<ResponseData<List<ClassifyBean>>> call = gameService.getClassify();
        call.enqueue(callBack);
    }
    /**
     * state is turned into text and encoded together with openid and the ChannelUtil tune. The
     * reply is a LoginEntity from the user library.
     */
    public void thirdLoginOrReg(String openid, int state, ResponseCallBack<LoginEntity> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("openid", openid);
        map.put("tune", ChannelUtil.getChannel(context));
        map.put("state", state+"");

        Map<String, String> params = ParamEncoder.encode(map);
        Call<ResponseData<LoginEntity>> call = gameService.thirdLoginOrReg(params);
        call.enqueue(callBack);
    }
    /**
     * Encodes cpi, the caller's tune and uid.
     */
    public void getCouponStore(String uid, int cpi, String tune, ResponseCallBack<List<CouponStoreBean>> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("cpi", "" + cpi);
        map.put("tune", tune);
        map.put("uid", uid);

        Map<String, String> params = ParamEncoder.encode(map);
        Call<ResponseData<List<CouponStoreBean>>> call = gameService.getCouponStore(params);
        call.enqueue(callBack);
    }
    /**
     * Only uid is sent, encoded, to h5gameRecord. The callback is raw.
     */
    public void getH5GameRecord(String uid, ResponseCallBack callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);

        Map<String, String> params = ParamEncoder.encode(map);
        Call call = gameService.h5gameRecord(params);
        call.enqueue(callBack);
    }
    /**
     * game_id and tune are sent unencoded.
     */
    public void getGameDetail(String gameId, String tune, ResponseCallBack<GameDetailBean> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("game_id", gameId);
        map.put("tune", tune);

        Call<ResponseData<GameDetailBean>> call = gameService.getGameDetail(map);
        call.enqueue(callBack);
    }
    /**
     * uid, lbid and token are sent unencoded to getGrab.
     */
    public void getGrab(String uid, String lbid, String token, ResponseCallBack<String> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("lbid", lbid);
        map.put("token", token);

        Call<ResponseData<String>> call = gameService.getGrab(map);
        call.enqueue(callBack);
    }
    /**
     * No parameters are sent.
     */
    public void getRecommendGame(ResponseCallBack<RecommendGameBean> callBack){
        Call<ResponseData<RecommendGameBean>> call = gameService.getRecommendGame();
        call.enqueue(callBack);
    }
    /**
     * Only uid is sent, encoded, to the interface method named getCoupouList.
     */
    public void getCouponList(String uid, ResponseCallBack<List<CouponList>> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);

        Map<String, String> params = ParamEncoder.encode(map);
        Call<ResponseData<List<CouponList>>> call = gameService.getCoupouList(params);
        call.enqueue(callBack);
    }
    /**
     * Same unencoded map as getGrab, but without a token.
     */
    public void getOtherGrab(String uid, String lbid, ResponseCallBack<String> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("lbid", lbid);

        Call<ResponseData<String>> call = gameService.getOtherGrab(map);
        call.enqueue(callBack);
    }
    /**
     * No parameters are sent.
     */
    public void getFaqList(ResponseCallBack<List<FAQBean>> callBack){
        Call<ResponseData<List<FAQBean>>> call = gameService.getFAQList();
        call.enqueue(callBack);
    }
    /**
     * game_id is sent unencoded.
     */
    public void getCouponListByGameId(String gameId, ResponseCallBack<CouponListBean> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("game_id", gameId);

        Call<ResponseData<CouponListBean>> call = gameService.getCouponListByGameId(map);
        call.enqueue(callBack);
    }
    /**
     * uid and the caller's tune are encoded.
     */
    public void getNewDiscount(String uid, String tune, ResponseCallBack<NewDiscountBean> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("tune", tune);

        Map<String, String> params = ParamEncoder.encode(map);
        Call<ResponseData<NewDiscountBean>> call = gameService.getNewDiscount(params);
        call.enqueue(callBack);
    }
    /**
     * coupon_id is sent unencoded.
     */
    public void getCouponDetail(String couponId, ResponseCallBack<CouponDetailBean> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("coupon_id", couponId);

        Call<ResponseData<CouponDetailBean>> call = gameService.getCouponDetail(map);
        call.enqueue(callBack);
    }
    /**
     * As in getMineGame, cpi arrives as a String. It is encoded together with uid.
     */
    public void getMineMsg(String cpi, String uid, ResponseCallBack<List<MinemsgSubBean>> callBack){
        Map<String, String> map = new ArrayMap<>();
        map.put("cpi", cpi);
        map.put("uid", uid);

        Map<String, String> params = ParamEncoder.encode(map);
        Call<ResponseData<List<MinemsgSubBean>>> call = gameService.getMineMsg(params);
        call.enqueue(callBack);
    }
    /**
     * Only gameid is encoded. The callback is raw, so the payload type comes from updateBuzz.
     */
    public void updateBuzz(String gameId, ResponseCallBack callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("gameid", gameId);

        Map<String, String> params = ParamEncoder.encode(map);
        Call call = gameService.updateBuzz(params);
        call.enqueue(callBack);
    }
    /**
     * nid and uid are encoded. The callback is raw.
     */
    public void postCheckedMsg(String uid, String nid, ResponseCallBack callBack){
        Map<String, String> map = new ArrayMap<>();
        map.put("nid", nid);
        map.put("uid", uid);

        Map<String, String> params = ParamEncoder.encode(map);
        Call call = gameService.postCheckedMsg(params);
        call.enqueue(callBack);
    }

    /**
     * gameid is sent unencoded.
     */
    public void getH5Share(String gameId, ResponseCallBack<H5ShareBean> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("gameid", gameId);

        Call<ResponseData<H5ShareBean>> call = gameService.getH5Share(map);
        call.enqueue(callBack);
    }
    /**
     * uid and cdkey are encoded and sent to couponExchange, which returns an ExVoucherBean.
     */
    public void exchangeCoupon(String uid, String cdkey, ResponseCallBack<ExVoucherBean> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("cdkey", cdkey);

        Map<String, String> params = ParamEncoder.encode(map);
        Call<ResponseData<ExVoucherBean>> call = gameService.couponExchange(params);
        call.enqueue(callBack);
    }
    /**
     * tune and uid are encoded.
     */
    public void getCommonCoupon(String uid, String tune, ResponseCallBack<CommonCouponBean> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("tune", tune);
        map.put("uid", uid);

        Map<String, String> params = ParamEncoder.encode(map);
        Call<ResponseData<CommonCouponBean>> call = gameService.getCommonCoupon(params);
        call.enqueue(callBack);
    }
    /**
     * Encoded uid and qid are sent to getIssueByQid.
     */
    public void getIssueDetail(String uid, String qid, ResponseCallBack<IssueDetailBean> callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("qid", qid);

        Map<String, String> params = ParamEncoder.encode(map);
        Call<ResponseData<IssueDetailBean>> call = gameService.getIssueByQid(params);
        call.enqueue(callBack);
    }

    /**
     * Same encoded keys as getIssueDetail, sent to signIssue with a raw callback.
     */
    public void signIssue(String uid, String qid, ResponseCallBack callBack){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("qid", qid);

        Map<String, String> params = ParamEncoder.encode(map);
        Call call = gameService.signIssue(params);
        call.enqueue(callBack);
    }
}
