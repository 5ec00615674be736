/*
 * Declares the app's remote endpoints as a Retrofit service: each method POSTs its map's entries
 * as form-encoded fields to a path resolved against the client's base URL, and the reply is
 * converted into the declared response type.
 */
package com.fi8.app.webService;

import com.fi8.app.model.BannedAppResponse;
import com.fi8.app.model.LoginResponse;
import com.fi8.app.model.NumberResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit generates the implementation; a returned Call sends nothing until execute or enqueue,
 * and runs only once, so clone it to retry.
 */
public interface APIInterface {

    /**
     * Map entries become form fields; a null key or value makes Retrofit throw while building the
     * request.
     */
    @FormUrlEncoded
    @POST("login.php")
    Call<LoginResponse> login(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("quickTeamCode.php")
    Call<LoginResponse> quickTeamCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("teamcodeApi.php")
    Call<LoginResponse> teamCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("basic.php")
    Call<LoginResponse> signUp(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("resetapi.php")
    Call<LoginResponse> resetPassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("checkGender.php")
    Call<LoginResponse> checkGender(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("updateGender.php")
    Call<LoginResponse> updateGender(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("bannedApps.php")
    Call<BannedAppResponse> bannedApps(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("quickacceptApi.php")
    Call<LoginResponse> quickJoin(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("checkToken.php")
    Call<LoginResponse> checkToken(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("quickrejectApi.php")
    Call<LoginResponse> quickReject(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("rejectApi.php")
    Call<LoginResponse> rejectApi(@FieldMap Map<String, String> map);
    /**
     * Only this endpoint's reply is parsed as NumberResponse.
     */
    @FormUrlEncoded
    @POST("checkAdmin.php")
    Call<NumberResponse> checkAdmin(@FieldMap Map<String, String> map);
    @FormUrlEncoded
    @POST("updateBann.php")
    Call<BannedAppResponse> containsBannedApps(@FieldMap Map<String, String> map);

}
