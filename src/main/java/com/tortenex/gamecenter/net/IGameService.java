/*
 * Declares the Retrofit endpoint contract for the game-center server. Each method maps one HTTP
 * GET or POST to a Call whose body is decoded into the ResponseData wrapper, typed by a bean, a
 * list of beans, a String, or nothing. Callers fill a String map with request parameters and
 * invoke a method on the proxy built from this interface. They then run the returned Call
 * synchronously or enqueue it. Most paths are relative and resolve against the base URL set on the
 * Retrofit instance, while three carry absolute URLs and bypass it. No state is shared between
 * methods, so calls may be issued in any order.
 */
package com.tortenex.gamecenter.net;

import com.tortenex.gamecenter.bean.AchievementBean;
import com.tortenex.gamecenter.bean.ActiveBean;
import com.tortenex.gamecenter.bean.AdBean;
import com.tortenex.gamecenter.bean.ClassifyBean;
import com.tortenex.gamecenter.bean.CommonCouponBean;
import com.tortenex.gamecenter.bean.ConsumptionRecordBean;
import com.tortenex.gamecenter.bean.CostDetailBean;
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
import com.tortenex.gamecenter.bean.GiftHdrkBean;
import com.tortenex.gamecenter.bean.GiftListBean;
import com.tortenex.gamecenter.bean.GiftRecord;
import com.tortenex.gamecenter.bean.H5GameBean;
import com.tortenex.gamecenter.bean.H5GameSearchBean;
import com.tortenex.gamecenter.bean.H5ShareBean;
import com.tortenex.gamecenter.bean.Home2Bean;
import com.tortenex.gamecenter.bean.IntegralRecordBean;
import com.tortenex.gamecenter.bean.InviteAwardsBean;
import com.tortenex.gamecenter.bean.InviteInfoBean;
import com.tortenex.gamecenter.bean.InviteList4LucyBean;
import com.tortenex.gamecenter.bean.InviteSuccessBean;
import com.tortenex.gamecenter.bean.InvitedFriendsBean;
import com.tortenex.gamecenter.bean.IssueDetailBean;
import com.tortenex.gamecenter.bean.IssueListBean;
import com.tortenex.gamecenter.bean.LevelBean;
import com.tortenex.gamecenter.bean.MinemsgSubBean;
import com.tortenex.gamecenter.bean.NewDiscountBean;
import com.tortenex.gamecenter.bean.NewGameListBean;
import com.tortenex.gamecenter.bean.NewH5GameBean;
import com.tortenex.gamecenter.bean.NewInviteBean;
import com.tortenex.gamecenter.bean.PayRecordBean;
import com.tortenex.gamecenter.bean.ReceiveCouponBean;
import com.tortenex.gamecenter.bean.RecommendGameBean;
import com.tortenex.gamecenter.bean.RecycleGameBean;
import com.tortenex.gamecenter.bean.RecycleGamesBean;
import com.tortenex.gamecenter.bean.RecycleInfoBean;
import com.tortenex.gamecenter.bean.RecycleRecordBean;
import com.tortenex.gamecenter.bean.RecycleResultBean;
import com.tortenex.gamecenter.bean.RedEnvelopeBean;
import com.tortenex.gamecenter.bean.ResponseData;
import com.tortenex.gamecenter.bean.SearchBean;
import com.tortenex.gamecenter.bean.SearchNoneBean;
import com.tortenex.gamecenter.bean.ShareTaskBean;
import com.tortenex.gamecenter.bean.ShareWinBean;
import com.tortenex.gamecenter.bean.SignInfoBean;
import com.tortenex.gamecenter.bean.SignResponseBean;
import com.tortenex.gamecenter.bean.SplashBean;
import com.tortenex.gamecenter.bean.SunSingleBean;
import com.tortenex.gamecenter.bean.VersionBean;
import com.tortenex.gamecenter.bean.VoucherBean;
import com.tortenex.gamecenter.bean.WithdrawalBean;
import com.tortenex.gamecenter.bean.WithdrawalRecordBean;
import com.tortenex.userinfolibrary.entity.LoginEntity;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit can only proxy interfaces, so no class in the app implements this. Retrofit.create
 * supplies the implementation, and each returned Call can run once; clone it to repeat a request.
 */
public interface IGameService {

    /**
     * An absolute URL in the annotation replaces the configured base URL entirely, so this request
     * reaches its own host whatever base the Retrofit instance was built with.
     */
    @GET("http://api.gamecenter.example/t101/appversion")
    Call<ResponseData<VersionBean>> getVersion(@QueryMap Map<String, String> map);

    /**
     * Every entry of a QueryMap becomes one query parameter on the GET. A null map or a null value
     * makes Retrofit throw while building the request, so callers must drop empty keys rather than
     * put nulls.
     */
    @GET("t202sdk/doSignAct")
    Call<ResponseData<SignResponseBean>> sign(@QueryMap Map<String, String> map);

    @GET("t202sdk/signDoorDisplay")
    Call<ResponseData<SignInfoBean>> getSignInfo(@QueryMap Map<String, String> map);

    @GET("t202sdk/officeFouPtaib")
    Call<ResponseData<CommonCouponBean>> getCommonCoupon(@QueryMap Map<String, String> map);

    /**
     * There is no parameter, so the request carries no query string and the same URL is fetched on
     * every call.
     */
    @GET("t201sdk/shanPing")
    Call<ResponseData<SplashBean>> getSplashRes();

    @GET("t201sdk/payrecord")
    Call<ResponseData<ConsumptionRecordBean>> getConsumptionRecord(@QueryMap Map<String, String> map);

    @GET("t201sdk/ratingpoint")
    Call<ResponseData<IntegralRecordBean>> getIntegralRecord(@QueryMap Map<String, String> map);

    @GET("t201sdk/rechargerecord")
    Call<ResponseData<PayRecordBean>> getPayRecord(@QueryMap Map<String, String> map);

    @GET("t200sdk/smallApp_index")
    Call<ResponseData<Home2Bean>> getHome2(@QueryMap Map<String, String> map);

    /**
     * The payload is declared as a bare list, so the converter decodes the data part of the
     * envelope straight into GameBean elements with no intermediate bean.
     */
    @GET("t200sdk/listcategory")
    Call<ResponseData<List<GameBean>>> getClassify2Tag(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("t200sdk/v19_new_gamehomepage")
    Call<ResponseData<GameHomeBean>> postGameHome(@FieldMap Map<String, String> map);

    @GET("t200sdk/jxyx")
    Call<ResponseData<List<GameBean>>> getFeatured(@QueryMap Map<String, String> map);

    @GET("t200sdk/getNewGameList")
    Call<ResponseData<List<NewGameListBean>>> getNewGameList(@QueryMap Map<String, String> map);

    /**
     * This is also an absolute URL that skips the base URL. It takes no parameters, so the
     * category list it returns cannot be filtered per user.
     */
    @GET("http://api.gamecenter.example/t100/gamecategory")
    Call<ResponseData<List<ClassifyBean>>> getClassify();

    @GET("t203sdk/newGetH5GameList")
    Call<ResponseData<NewH5GameBean>> getNewH5Game(@QueryMap Map<String, String> map);

    /**
     * The payload type is plain String, so callers receive whatever scalar the server places in
     * the data slot without bean mapping.
     */
    @GET("t201sdk/newSaveH5GameLoginInfo")
    Call<ResponseData<String>> saveH5GameLoginInfo(@QueryMap Map<String, String> map);

    @GET("t195sdk/fouptaib")
    Call<ResponseData<List<CouponStoreBean>>> getCouponStore(@QueryMap Map<String, String> map);

    /**
     * ResponseData is used raw here with no type argument, so callers can rely only on the
     * envelope fields and not on a typed payload.
     */
    @GET("v19mgc/shaTuneno")
    Call<ResponseData> postMisc(@QueryMap Map<String, String> misc);

    @GET("v19mgc/game_detail")
    Call<ResponseData<GameDetailBean>> getGameDetail(@QueryMap Map<String, String> map);

    @GET("v19mgc/onlyGameCoupon")
    Call<ResponseData<CouponListBean>> getCouponListByGameId(@QueryMap Map<String, String> map);

    @GET("v19mgc/coupon_detail")
    Call<ResponseData<CouponDetailBean>> getCouponDetail(@QueryMap Map<String, String> map);

    /**
     * This form POST returns the raw envelope, so success or failure must be read from the wrapper
     * itself.
     */
    @FormUrlEncoded
    @POST("t198sdk/newBindAlipayUser")
    Call<ResponseData> bindAliaccount(@FieldMap Map<String, String> map);

    @GET("mgc/exvoucher")
    Call<ResponseData<ExVoucherBean>> couponExchange(@QueryMap Map<String, String> map);

    @GET("mgc/voucherlist")
    Call<ResponseData<List<CouponList>>> getCoupouList(@QueryMap Map<String, String> map);


    @GET("t203sdk/getIndexXuanFu")
    Call<ResponseData<AdBean>> getAd(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("redenvelope/getredenvelope")
    Call<ResponseData<RedEnvelopeBean>> getRedEnvelopeBean(@FieldMap Map<String, String> map);

    /**
     * Only the envelope is returned, making this a pass-or-fail check for the caller.
     */
    @GET("t205sdk/checkCode")
    Call<ResponseData> checkUser(@QueryMap Map<String, String> map);

    @GET("v19mgc/game_act")
    Call<ResponseData<List<ActiveBean>>> getActiveList(@QueryMap Map<String, String> map);

    @GET("v19mgc/v19_guideSuccess")
    Call<ResponseData> getGuideReward(@QueryMap Map<String, String> map);

    @GET("v19mgc/v19_sharediscount")
    Call<ResponseData<NewDiscountBean>> getNewDiscount(@QueryMap Map<String, String> map);

    @GET("gamemgc/mygame")
    Call<ResponseData<List<GameBean>>> getMineGame(@QueryMap Map<String, String> map);

    @GET("gamemgc/v19_yxlb")
    Call<ResponseData<List<GiftListBean>>> getGiftGameList(@QueryMap Map<String, String> map);

    @GET("gamemgc/v21_yxlb")
    Call<ResponseData<GiftHdrkBean>> getGiftHdrk(@QueryMap Map<String, String> map);

    /**
     * This endpoint and getOtherGrab both return a bare String payload rather than a gift bean.
     */
    @GET("gamemgc/getgrab")
    Call<ResponseData<String>> getGrab(@QueryMap Map<String, String> map);

    @GET("gamemgc/getothergrab")
    Call<ResponseData<String>> getOtherGrab(@QueryMap Map<String, String> map);

    @GET("gamemgc/mygrablog")
    Call<ResponseData<List<GiftRecord>>> getGiftList(@Query("uid") String uid,
                                                     @Query("type") String type,
                                                     @Query("cpi") int cpi);

    @GET("gamemgc/gamegrab")
    Call<ResponseData<GiftDetailListBean>> getGiftDetailList(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("t198sdk/getMyLevel")
    Call<ResponseData<LevelBean>> getLevel(@FieldMap Map<String, String> map);

    @GET("mgc/invitepage")
    Call<ResponseData<InviteInfoBean>> getInviteContent(@QueryMap Map<String, String> map);

    @GET("mgc/getinviteaward")
    Call<ResponseData<ReceiveCouponBean>> getInviteCoupon(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("t198sdk/getInviteGold")
    Call<ResponseData<InviteAwardsBean>> getInviteAwards(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("t198sdk/getMySuccess")
    Call<ResponseData<AchievementBean>> getAchievement(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("t198sdk/getMyFriendsList")
    Call<ResponseData<InvitedFriendsBean>> getInvitedFriends(@FieldMap Map<String, String> map);

    /**
     * The server reply carries no typed payload, so the outcome is known only from the envelope.
     */
    @FormUrlEncoded
    @POST("t198sdk/pushCash")
    Call<ResponseData> withdraw(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("t198sdk/getPrizeGold")
    Call<ResponseData> getAward(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("t198sdk/newPushCashDisplay")
    Call<ResponseData<WithdrawalBean>> getWithdrawal(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("t198sdk/inviteFriends")
    Call<ResponseData<SunSingleBean>> getSunSingle(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("t198sdk/pushCashList")
    Call<ResponseData<WithdrawalRecordBean>> getWithdrawalRecord(@FieldMap Map<String, String> map);

    @GET("v19mgc/app_notice_list")
    Call<ResponseData<List<MinemsgSubBean>>> getMineMsg(@QueryMap Map<String, String> map);

    @GET("v19mgc/app_notice_record")
    Call<ResponseData> postCheckedMsg(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("t198sdk/getMyInviteMessage")
    Call<ResponseData<NewInviteBean>> getNewInvite(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("t198sdk/inviteSuccess")
    Call<ResponseData<InviteSuccessBean>> inviteSuccess(@FieldMap Map<String, String> map);

    @GET("mgc/isvoucher")
    Call<ResponseData<VoucherBean>> isVoucher(@QueryMap Map<String, String> map);

    @GET("v19mgc/getInviteUserList")
    Call<ResponseData<List<InviteList4LucyBean>>> getInviteList(@QueryMap Map<String, String> map);

    /**
     * The payload type LoginEntity comes from the user-info library rather than from this module's
     * bean package.
     */
    @GET("t204sdk/thirdLoginOrReg")
    Call<ResponseData<LoginEntity>> thirdLoginOrReg(@QueryMap Map<String, String> map);

    @GET("t196sdk/gamerecommend")
    Call<ResponseData<RecommendGameBean>> getRecommendGame();

    @GET("t205sdk/myPlayRegameList")
    Call<ResponseData<RecycleGamesBean>> getRecycleGames(@QueryMap Map<String, String> map);

    @GET("t205sdk/fillApplyInfo")
    Call<ResponseData<RecycleInfoBean>> getRecycleInfo(@QueryMap Map<String, String> map);

    @GET("t205sdk/regamelist")
    Call<ResponseData<List<RecycleGameBean>>> getRecycleGameList(@QueryMap Map<String, String> map);

    @GET("t205sdk/oneRegamePayList")
    Call<ResponseData<CostDetailBean>> getCostDetail(@QueryMap Map<String, String> map);

    @GET("t205sdk/myRegameApplyList")
    Call<ResponseData<List<RecycleRecordBean>>> getRecycleRecord(@QueryMap Map<String, String> map);

    /**
     * Unlike the GET lookups around it, this confirmation step is sent as form fields in a POST
     * body and returns a result bean.
     */
    @FormUrlEncoded
    @POST("t205sdk/applyAction")
    Call<ResponseData<RecycleResultBean>> recycleConfirm(@FieldMap Map<String, String> map);

    @GET("t205sdk/H5GameSearch")
    Call<ResponseData<H5GameSearchBean>> searchH5Game(@QueryMap Map<String, String> map);

    @GET("t203sdk/getShare")
    Call<ResponseData<H5ShareBean>> getH5Share(@QueryMap Map<String, String> map);

    @GET("t204sdk/H5game_time_record")
    Call<ResponseData> h5gameRecord(@QueryMap Map<String, String> map);

    @GET("t201sdk/newGetH5GameList")
    Call<ResponseData<List<H5GameBean>>> getH5Game(@QueryMap Map<String, String> map);

    /**
     * This overload shares its path with the next method. Supplying a parameter map decodes the
     * reply as a SearchBean.
     */
    @GET("t205sdk/t206search")
    Call<ResponseData<SearchBean>> getSearch(@QueryMap Map<String, String> map);

    /**
     * Same path with no parameters. Here the envelope's data is decoded as a list of
     * SearchNoneBean, so the caller picks the payload shape by picking the overload.
     */
    @GET("t205sdk/t206search")
    Call<ResponseData<List<SearchNoneBean>>> getSearch();

    /**
     * The RequestBody is sent as given, with no converter applied. Its media type becomes the
     * Content-Type, so the caller must build the body in the format the server expects.
     */
    @POST("t201sdk/submitQuestion")
    Call<ResponseData> postIssue(@Body RequestBody requestBody);

    @GET("t201sdk/getQuestionList")
    Call<ResponseData<IssueListBean>> getIssueList(@QueryMap Map<String, String> map);

    /**
     * There are no parameters, so the same list is requested for every user.
     */
    @GET("t201sdk/hotQuestionList")
    Call<ResponseData<List<FAQBean>>> getFAQList();


    @GET("t201sdk/getQuestionDetail")
    Call<ResponseData<IssueDetailBean>> getIssueByQid(@QueryMap Map<String, String> map);

    @GET("t201sdk/signQuestion")
    Call<ResponseData> signIssue(@QueryMap Map<String, String> map);

    @GET("t202sdk/shareSuccessRecord")
    Call<ResponseData> signShareSuccess(@QueryMap Map<String, String> map);

    @GET("t198sdk/activityList")
    Call<ResponseData<EventsBean>> getEvents();

    @GET("t203sdk/gameUidAppleRecover")
    Call<ResponseData> applyAccount(@QueryMap Map<String, String> map);

    @GET("t203sdk/updateBuzz")
    Call<ResponseData> updateBuzz(@QueryMap Map<String, String> map);

    @GET("v19mgc/shareGame")
    Call<ResponseData<ShareTaskBean>> getShareTask(@QueryMap Map<String, String> params);

    @GET("v19mgc/shareSuccess")
    Call<ResponseData> getShareSuc(@QueryMap Map<String, String> params);

    @GET("v19mgc/prizeRecord")
    Call<ResponseData<List<ShareWinBean>>> getShareWinRecord(@QueryMap Map<String, String> params);

    /**
     * This absolute URL takes a form POST. The reply's data is a list of strings that callers read
     * directly.
     */
    @FormUrlEncoded
    @POST("http://api.gamecenter.example/t100/matchpkg")
    Call<ResponseData<List<String>>> postMatchpkg(@FieldMap Map<String, String> params);


}
