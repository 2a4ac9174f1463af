/*
 * Wraps a single Retrofit client for the user-account backend. Each public request method builds a
 * parameter map, replaces it with the result of ParamSigner.sign, starts the matching IApiService
 * call asynchronously and returns a KCall holding that call. Replies pass through enqueueCall and
 * handleResponse, which turn an IResponseData envelope into one of three KResponse callbacks:
 * onSuccess, onFailure with the server message, or onError for HTTP or transport problems. The
 * avatar upload is the exception: it parses a plain-text reply itself. One instance is shared per
 * process through getInstance.
 */
package com.tortenex.userinfolibrary.net;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.tortenex.userinfolibrary.crypto.ParamSigner;
import com.tortenex.userinfolibrary.entity.CodeEntity;
import com.tortenex.userinfolibrary.entity.CoinEntity;
import com.tortenex.userinfolibrary.entity.IResponseData;
import com.tortenex.userinfolibrary.entity.KResponse;
import com.tortenex.userinfolibrary.entity.LoginEntity;
import com.tortenex.userinfolibrary.entity.UserEntity;
import com.tortenex.userinfolibrary.entity.UserInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RemoteService {
    /**
     * Lazily created process-wide instance; see getInstance.
     */
    private static RemoteService instance;

    /**
     * This is always the application context, because getInstance is the only caller of the
     * private constructor, so holding it does not tie the singleton to an Activity.
     */
    private final Context context;
    private final Retrofit retrofit;
    private final OkHttpClient httpClient;
    private final IApiService apiService;

    private RemoteService(Context context) {
        this.context = context;

        // Connect, read and write each time out after 20 seconds. Responses are cached on disk in
        // the "net" folder of the app cache dir, capped at 1024 * 1024 * 10 = 10,485,760 bytes.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(new File(this.context.getCacheDir(), "net"), 1024 * 1024 * 10))
                .build();

        // Converter order matters because Retrofit uses the first factory that accepts a type.
        // StringConverterFactory claims Call<String> bodies, such as the avatar upload, as raw
        // text, and Gson decodes all other bodies. validateEagerly checks every IApiService method
        // when create() runs, so a bad interface declaration fails here instead of on first use.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.host.example/")
                .client(httpClient)
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .validateEagerly(true)
                .build();

        apiService = retrofit.create(IApiService.class);
    }

    /**
     * The first caller's context decides the application context used by the singleton. Contexts
     * passed on later calls are ignored.
     */
    public static RemoteService getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteService.class) {
                if (instance == null) {
                    instance = new RemoteService(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Returns a new client built from the shared client's settings, not the instance Retrofit
     * itself uses.
     */
    public OkHttpClient getHttpClient() {
        return httpClient.newBuilder().build();
    }

    /**
     * These notify helpers accept a null handler, in which case the outcome is simply dropped.
     */
    private <T> void notifySuccess(T result, KResponse<T> handler) {
        if (handler != null) {
            handler.onSuccess(result);
        }
    }

    private <T> void notifyFailure(String error, KResponse<T> handler) {
        if (handler != null) {
            handler.onFailure(error);
        }
    }

    private <T> void notifyError(Throwable e, KResponse<T> handler) {
        if (handler != null) {
            handler.onError(e);
        }
    }

    /**
     * A received HTTP response goes to handleResponse and a transport failure goes to onError.
     * Once the call is cancelled, neither branch reaches the handler, so a cancelled request
     * produces no callback at all.
     */
    private <T> void enqueueCall(Call<IResponseData<T>> call, final KResponse<T> handler) {
        call.enqueue(new Callback<IResponseData<T>>() {
            @Override
            public void onResponse(Call<IResponseData<T>> call, Response<IResponseData<T>> response) {
                if (!call.isCanceled()) {
                    handleResponse(response, handler);
                }
            }

            @Override
            public void onFailure(Call<IResponseData<T>> call, Throwable t) {
                if (!call.isCanceled()) {
                    notifyError(t, handler);
                }
            }
        });
    }

    /**
     * Success has two levels: isSuccess must hold for the HTTP status, then the envelope's error
     * field must equal 1. Example: HTTP 200 with error 1 gives onSuccess(data); HTTP 200 with
     * error 0 gives onFailure(msg); HTTP 500 gives onError with "Unexpected code: 500".
     */
    private <T> void handleResponse(Response<IResponseData<T>> response, KResponse<T> handler) {
        if (response.isSuccess()) {
            IResponseData<T> data = response.body();
            if (data.getError() == 1) {
                notifySuccess(data.getData(), handler);
            } else {
                notifyFailure(data.getMsg(), handler);
            }
        } else {
            notifyError(new RuntimeException("Unexpected code: " + response.code()), handler);
        }
    }

    /**
     * The four code requests share this method and differ only in the type sent: 0 from
     * requestSmsCode, 1 from requestVoiceCode, 2 from requestResetCode, 3 from requestBindCode.
     * Every parameter must be in the map before sign runs, since the map sign returns is the one
     * sent.
     */
    private KCall requestCode(KResponse<CodeEntity> response, String pn, int type) {
        Map<String, String> parameters = new ArrayMap<>();
        parameters.put("pn", pn);
        parameters.put("type", String.valueOf(type));
        parameters = ParamSigner.sign(parameters);
        Call<IResponseData<CodeEntity>> call = apiService.askForCode(parameters);
        enqueueCall(call, response);
        return new KCall.KCallImpl(call);
    }

    public KCall requestSmsCode(KResponse<CodeEntity> response, String pn) {
        return requestCode(response, pn, 0);
    }

    public KCall requestVoiceCode(KResponse<CodeEntity> response, String pn) {
        return requestCode(response, pn, 1);
    }

    public KCall requestResetCode(KResponse<CodeEntity> response, String pn) {
        return requestCode(response, pn, 2);
    }

    public KCall requestBindCode(KResponse<CodeEntity> response, String pn) {
        return requestCode(response, pn, 3);
    }

    /**
     * Authorises with an SMS code (sms) against modifyPwd. changePassword instead sends the old
     * password (oldpw) to modifyPwd2.
     */
    public KCall modifyPassword(KResponse<String> response, String uid, String sms, String newPassword) {
        Map<String, String> parameters = new ArrayMap<>();
        parameters.put("uid", uid);
        parameters.put("sms", sms);
        parameters.put("newpw", newPassword);
        parameters = ParamSigner.sign(parameters);
        Call<IResponseData<String>> call = apiService.modifyPwd(parameters);
        enqueueCall(call, response);
        return new KCall.KCallImpl(call);
    }

    public KCall changePassword(KResponse<String> response, String uid, String oldPassword, String newPassword) {
        Map<String, String> parameters = new ArrayMap<>();
        parameters.put("uid", uid);
        parameters.put("oldpw", oldPassword);
        parameters.put("newpw", newPassword);
        parameters = ParamSigner.sign(parameters);
        Call<IResponseData<String>> call = apiService.modifyPwd2(parameters);
        enqueueCall(call, response);
        return new KCall.KCallImpl(call);
    }

    /**
     * gender is sent as its decimal string, so 1 becomes "1".
     */
    public KCall modifyUserInfo(KResponse<String> response, String uid, String name, String nick, int gender) {
        Map<String, String> parameters = new ArrayMap<>();
        parameters.put("uid", uid);
        parameters.put("username", name);
        parameters.put("usernick", nick);
        parameters.put("gender", String.valueOf(gender));
        parameters = ParamSigner.sign(parameters);
        Call<IResponseData<String>> call = apiService.modifyUserInfo(parameters);
        enqueueCall(call, response);
        return new KCall.KCallImpl(call);
    }

    /**
     * Sends a multipart form rather than a signed map, and handles the plain-text reply here
     * rather than through handleResponse. Because response is called directly, it must not be
     * null.
     */
    public KCall uploadHeadSculpture(final KResponse<Boolean> response, String uid, String imageFile) {
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("key", "1")
                .addFormDataPart("headSculpture", "IMG_" + System.currentTimeMillis() + ".jpg",
                        RequestBody.create(MediaType.parse("image/*"), new File(imageFile)))
                .build();

        Call<String> call = apiService.modifyHeadSculpture(body);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> result) {
                if (!call.isCanceled()) {
                    if (result.isSuccess()) {
                        // ret keeps 0 when the body is not an integer, including an empty or null
                        // body, so "1" succeeds while "ok" reports the fixed failure message.
                        int ret = 0;
                        try {
                            ret = Integer.parseInt(result.body());
                        } catch (NumberFormatException ignored) {
                        }

                        if (ret == 1) {
                            response.onSuccess(true);
                        } else {
                            response.onFailure("上传头像失败");
                        }
                    } else {
                        response.onError(new RuntimeException("Unexpected code: " + result.code()));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (!call.isCanceled()) {
                    response.onError(t);
                }
            }
        });

        return new KCall.KCallImpl(call);
    }

    /**
     * The caller supplies tune here, whereas login fills it from ChannelUtil.
     */
    public KCall bindPhone(KResponse<UserEntity> response, final String uid, String pn, String sms, String tune) {
        Map<String, String> param = new ArrayMap<>();
        param.put("uid", uid);
        param.put("pn", pn);
        param.put("sms", sms);
        param.put("tune", tune);
        param = ParamSigner.sign(param);
        Call<IResponseData<UserEntity>> call = apiService.bindPhone(param);
        enqueueCall(call, response);
        return new KCall.KCallImpl(call);
    }

    /**
     * Uses the field names phone and verify_code rather than the pn and sms used by the other
     * requests.
     */
    public KCall unbindPhone(KResponse<ArrayList> response, String uid, String pn, String captcha) {
        Map<String, String> param = new ArrayMap<>();
        param.put("uid", uid);
        param.put("phone", pn);
        param.put("verify_code", captcha);
        param = ParamSigner.sign(param);
        Call<IResponseData<ArrayList>> call = apiService.unbindPhone(param);
        enqueueCall(call, response);
        return new KCall.KCallImpl(call);
    }

    public KCall modifyAccount(KResponse<ArrayList> response, String uid, String newAccount, String newPassword, String repeatPassword) {
        Map<String, String> param = new ArrayMap<>();
        param.put("uid", uid);
        param.put("new_account", newAccount);
        param.put("new_password", newPassword);
        param.put("repeat_password", repeatPassword);
        param = ParamSigner.sign(param);
        Call<IResponseData<ArrayList>> call = apiService.motifyAccount(param);
        enqueueCall(call, response);
        return new KCall.KCallImpl(call);
    }

    /**
     * pwd and sms are added only when non-null, so a caller picks password or code login by
     * passing null for the other. tune comes from ChannelUtil, with "example_android" passed as
     * its second argument.
     */
    public KCall login(KResponse<LoginEntity> response, String account, String password, String captcha, String state, String loginState) {
        Map<String, String> param = new ArrayMap<>();
        param.put("name", account);
        param.put("sta", state);
        param.put("tune", ChannelUtil.getChannel(context, "example_android"));
        if (password != null) {
            param.put("pwd", password);
        }
        if (captcha != null) {
            param.put("sms", captcha);
        }
        param.put("login_state", loginState);
        param = ParamSigner.sign(param);
        Call<IResponseData<LoginEntity>> call = apiService.login(param);
        enqueueCall(call, response);
        return new KCall.KCallImpl(call);
    }

    public KCall fetchUserInfo(KResponse<UserInfoBean> response, String uid) {
        Map<String, String> param = new ArrayMap<>();
        param.put("uid", uid);
        param = ParamSigner.sign(param);
        Call<IResponseData<UserInfoBean>> call = apiService.getUserInfo(param);
        enqueueCall(call, response);
        return new KCall.KCallImpl(call);
    }

    /**
     * Follows the same single-uid signed pattern as fetchUserInfo, but calls getQxzCoin.
     */
    public KCall fetchCoinBalance(KResponse<CoinEntity> response, String uid) {
        Map<String, String> param = new ArrayMap<>();
        param.put("uid", uid);
        param = ParamSigner.sign(param);
        Call<IResponseData<CoinEntity>> call = apiService.getQxzCoin(param);
        enqueueCall(call, response);
        return new KCall.KCallImpl(call);
    }
}
