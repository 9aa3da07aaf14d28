/*
 * Declares the server endpoints as a Retrofit service: each method returns a Call that APIRequest
 * enqueues, and Gson turns the reply into the named model.
 */
package com.learn.languages.free.grammar.app.api;

import com.learn.languages.free.grammar.app.model.BeginerModel;
import com.learn.languages.free.grammar.app.model.InterMediateModel;
import com.learn.languages.free.grammar.app.model.InterMediateTest_1;
import com.learn.languages.free.grammar.app.model.LanguageModel;
import com.learn.languages.free.grammar.app.model.RoundModel;
import com.learn.languages.free.grammar.app.model.VersionModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface APIInterface {



    @GET("languages")
    Call<LanguageModel> getLanguages();

    @FormUrlEncoded
    @POST("getRound")
    Call<RoundModel> getRound(@Field("level") int round);

    @GET("CheckUpdate")
    Call<VersionModel> getVersion();

    /**
     * FormUrlEncoded sends the argument as a form body field. Both intermediate methods below post
     * the same field to the same path and differ only in the model the reply is parsed into.
     */
    @FormUrlEncoded
    @POST("beginner")
    Call<BeginerModel> getBeginnerData(@Field("round") String round);

    @FormUrlEncoded
    @POST("intermediate")
    Call<InterMediateModel> getInterMediateData(@Field("round") String round);

    @FormUrlEncoded
    @POST("intermediate")
    Call<InterMediateTest_1> getInterMediateTestData(@Field("round") String round);


}
