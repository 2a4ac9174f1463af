/*
 * Retrofit description of the account API. Each method maps a relative path to a Call whose body
 * is decoded into the IResponseData envelope, except modifyHeadSculpture, which posts a multipart
 * body and gets a bare string. Form posts send the signed map as fields, and the two GET methods
 * send it as query parameters.
 */
package com.tortenex.userinfolibrary.net;

import com.tortenex.userinfolibrary.entity.CodeEntity;
import com.tortenex.userinfolibrary.entity.CoinEntity;
import com.tortenex.userinfolibrary.entity.IResponseData;
import com.tortenex.userinfolibrary.entity.LoginEntity;
import com.tortenex.userinfolibrary.entity.UserEntity;
import com.tortenex.userinfolibrary.entity.UserInfoBean;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The account API. Every map is the one returned by
 * {@link com.tortenex.userinfolibrary.crypto.ParamSigner#sign(Map)}.
 */
public interface IApiService {

    /**
     * type: 0 SMS, 1 voice, 2 reset, 3 bind.
     */
    @FormUrlEncoded
    @POST("account/askForCode")
    Call<IResponseData<CodeEntity>> askForCode(@FieldMap Map<String, String> map);

    /**
     * Resets the password with an SMS code.
     */
    @FormUrlEncoded
    @POST("account/modifyPwd")
    Call<IResponseData<String>> modifyPwd(@FieldMap Map<String, String> map);

    /**
     * Changes the password with the old one.
     */
    @FormUrlEncoded
    @POST("account/modifyPwd2")
    Call<IResponseData<String>> modifyPwd2(@FieldMap Map<String, String> map);

    /**
     * The reply carries only a string payload inside the envelope.
     */
    @FormUrlEncoded
    @POST("account/modifyUserInfo")
    Call<IResponseData<String>> modifyUserInfo(@FieldMap Map<String, String> map);

    /**
     * The reply body is a bare number, "1" meaning success.
     */
    @POST("account/modifyHeadSculpture")
    Call<String> modifyHeadSculpture(@Body MultipartBody body);

    /**
     * Unlike the other form posts, a successful bind returns a UserEntity payload.
     */
    @FormUrlEncoded
    @POST("account/bindPhone")
    Call<IResponseData<UserEntity>> bindPhone(@FieldMap Map<String, String> map);

    /**
     * The payload is decoded as a raw ArrayList, with no element type given.
     */
    @FormUrlEncoded
    @POST("account/unbindPhone")
    Call<IResponseData<ArrayList>> unbindPhone(@FieldMap Map<String, String> map);

    /**
     * Same reply shape as unbindPhone: a raw ArrayList payload.
     */
    @FormUrlEncoded
    @POST("account/motifyAccount")
    Call<IResponseData<ArrayList>> motifyAccount(@FieldMap Map<String, String> map);

    /**
     * The signed map arrives as form fields and the reply carries a LoginEntity.
     */
    @FormUrlEncoded
    @POST("account/login")
    Call<IResponseData<LoginEntity>> login(@FieldMap Map<String, String> map);

    /**
     * GET with QueryMap, so the signed parameters go in the query string rather than a form body.
     */
    @GET("account/getUserInfo")
    Call<IResponseData<UserInfoBean>> getUserInfo(@QueryMap Map<String, String> map);

    /**
     * The balance comes back as CoinEntity.usercoin.
     */
    @GET("account/getQxzCoin")
    Call<IResponseData<CoinEntity>> getQxzCoin(@QueryMap Map<String, String> map);
}
