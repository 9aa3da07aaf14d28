/*
 * Wraps the Retrofit service declared in APIInterface in asynchronous request methods that report
 * results through ResponseCallback or ResponseCallback2. The constructor builds one OkHttp client,
 * a lenient Gson converter and the service proxy from baseURL, and every method then reuses that
 * proxy. Each method enqueues one call and invokes at most one callback method: a 2xx response
 * passes the parsed body to ResponseSuccessCallBack, while an HTTP error or a transport failure
 * passes a message to ResponseFailCallBack. An instance must be constructed before any method is
 * called, and results arrive later, not when the method returns.
 */
package com.learn.languages.free.grammar.app.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.learn.languages.free.grammar.app.model.BeginerModel;
import com.learn.languages.free.grammar.app.model.InterMediateModel;
import com.learn.languages.free.grammar.app.model.InterMediateTest_1;
import com.learn.languages.free.grammar.app.model.LanguageModel;
import com.learn.languages.free.grammar.app.model.RoundModel;
import com.learn.languages.free.grammar.app.model.VersionModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIRequest {

    /**
     * Log tag shared by every success, failure and exception message below, all of them logged at
     * error level.
     */
    private String TAG = "TAG";
  // The system property "api.base.url" points the app at another server; the address below is the default.
  public static String baseURL = System.getProperty("api.base.url", "http://203.0.113.10/artwork_translator/api/");
    /**
     * Only used in the constructor to create apiInterface; no request method reads it afterwards.
     */
    private Retrofit retrofit;
    /**
     * Service proxy created once per instance and used by every request method, so baseURL is
     * fixed at construction and a later change to the static field affects only new instances.
     */
    private APIInterface apiInterface;

    public APIRequest() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level.BODY logs headers and full request and response bodies for every call, including
        // form fields such as round.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.addInterceptor(httpLoggingInterceptor);
        // A read timeout of 30 s and a connect timeout of 10 s; exceeding either ends the call in
        // onFailure rather than onResponse.
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        // Lenient parsing lets Gson accept JSON that strict mode would reject, so slightly
        // malformed server output still reaches the model classes.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        OkHttpClient client = builder.build();
        // Retrofit requires baseURL to end with a slash because the relative paths in
        // APIInterface, such as "beginner", are resolved against it.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseURL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        apiInterface = retrofit.create(APIInterface.class);
    }

    /**
     * Posts round to the intermediate endpoint and delivers an InterMediateModel to a
     * ResponseCallback2; getInterMediateTestData uses the same endpoint with a different model.
     */
    public void getAPIResponse(String round, final ResponseCallback2 callback) {
        try {
            apiInterface.getInterMediateData(round).enqueue(new Callback<InterMediateModel>() {
                @Override
                public void onResponse(Call<InterMediateModel> call, Response<InterMediateModel> response) {
                    Log.e(TAG, "onResponse: SUCCEESS getAPIResponse >>>>>>>>>> " + response.toString());
                    // isSuccessful means a 2xx status, but body() can still be null, for example
                    // on an empty 204 reply, so the success object handed on may be null.
                    if (response.isSuccessful()) {
                        callback.ResponseSuccessCallBack(response.body());
                    } else {
                        // For a non-2xx status only the HTTP reason phrase is passed, not the
                        // error body, and that phrase can be empty, for example under HTTP/2.
                        callback.ResponseFailCallBack(response.message());
                    }
                }

                @Override
                public void onFailure(Call<InterMediateModel> call, Throwable t) {
                    Log.e(TAG, "onFailure: getAPIResponse >>>>>>>>>>>>>>>>");
                    // Transport errors such as timeouts or a missing connection end up here, and
                    // getMessage() may return null.
                    callback.ResponseFailCallBack(t.getMessage());
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while creating or enqueuing the call are caught here; on this
            // path neither callback method runs, so a caller waiting on the callback never gets an
            // answer.
            Log.e(TAG, "getAPIResponse: Exception >> " + e);
            e.printStackTrace();
        }

    }
    /**
     * Same flow as getAPIResponse, but posts to the beginner endpoint and yields a BeginerModel.
     */
    public void getBeginnerAPIResponse(String round, final ResponseCallback2 callback)
         {
        try {
            apiInterface.getBeginnerData(round).enqueue(new Callback<BeginerModel>() {

                @Override
                public void onResponse(Call<BeginerModel> call, Response<BeginerModel> response) {
                    Log.e(TAG, "onResponse: SUCCEESS getBeginnerAPIResponse >>>>>>>>>> " + response.toString());
                        if (response.isSuccessful()) {
                            callback.ResponseSuccessCallBack(response.body());
                        } else {
                            callback.ResponseFailCallBack(response.message());
                        }
                }

                @Override
                public void onFailure(Call<BeginerModel> call, Throwable t) {

                    Log.e(TAG, "onFailure: getBeginnerAPIResponse >>>>>>>>>>>>>>>>");
                    callback.ResponseFailCallBack(t.getMessage());
                }
            });
        }

        catch (Exception e) {
            Log.e(TAG, "getAPIResponse: Exception >> " + e);
            e.printStackTrace();
        }

    }


    /**
     * Posts to the same intermediate endpoint as getAPIResponse but parses the reply as
     * InterMediateTest_1 and reports through ResponseCallback instead of ResponseCallback2.
     */
    public void getInterMediateTestData(String round, final ResponseCallback callback) {
        try {
            apiInterface.getInterMediateTestData(round).enqueue(new Callback<InterMediateTest_1>() {
                @Override
                public void onResponse(Call<InterMediateTest_1> call, Response<InterMediateTest_1> response) {
                    Log.e(TAG, "onResponse: SUCCEESS getInterMediateTestData >>>>>>>>>>");
                    if (response.isSuccessful()) {
                        callback.ResponseSuccessCallBack(response.body());
                    } else {
                        callback.ResponseFailCallBack(response.message());
                    }
                }

                @Override
                public void onFailure(Call<InterMediateTest_1> call, Throwable t) {
                    Log.e(TAG, "onFailure: getInterMediateTestData >>>>>>>>>>>>>>>>");
                    callback.ResponseFailCallBack(t.getMessage());
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "getVersionCodeResponse: Exception >> " + e);
            e.printStackTrace();
        }
    }


    /**
     * Fetches the language list with a GET that carries no parameters and yields a LanguageModel.
     */
    public void getLanguages( final ResponseCallback callback) {
       try {
           apiInterface.getLanguages().enqueue(new Callback<LanguageModel>() {
               @Override
               public void onResponse(Call<LanguageModel> call, Response<LanguageModel> response) {
                   Log.e(TAG, "onResponse: SUCCEESS getLanguages >>>>>>>>>>");
                    if (response.isSuccessful()) {
                        callback.ResponseSuccessCallBack(response.body());
                    } else {
                        callback.ResponseFailCallBack(response.message());
                    }
               }

               @Override
               public void onFailure(Call<LanguageModel> call, Throwable t) {
                    Log.e(TAG, "onFailure: getLanguages >>>>>>>>>>>>>>>>");
                    callback.ResponseFailCallBack(t.getMessage());
               }
            });
       } catch (Exception e) {
           Log.e(TAG, "getLanguages: Exception >> " + e);
           e.printStackTrace();
       }
    }



    /**
     * The level argument is sent as the form field "level" to getRound, and a RoundModel comes
     * back on success.
     */
    public void getRoundApiResponse(int level, final ResponseCallback callback) {
        try {
            apiInterface.getRound(level).enqueue(new Callback<RoundModel>() {
                @Override
                public void onResponse(Call<RoundModel> call, Response<RoundModel> response) {
                    Log.e(TAG, "onResponse: SUCCEESS getRoundApiResponse >>>>>>>>>>");
                        if (response.isSuccessful()) {
                            callback.ResponseSuccessCallBack(response.body());
                        } else {
                            callback.ResponseFailCallBack(response.message());
                        }
                }

                @Override
                public void onFailure(Call<RoundModel> call, Throwable t) {
                    Log.e(TAG, "onFailure: getRoundApiResponse >>>>>>>>>>>>>>>>");
                    callback.ResponseFailCallBack(t.getMessage());
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "getRoundApiResponse: Exception >> " + e);
            e.printStackTrace();
        }

    }


    /**
     * Queries the CheckUpdate endpoint and passes the VersionModel to the callback; failures are
     * handled as in the other methods.
     */
    public void getVersionCodeResponse(final ResponseCallback callback) {
        try {
            apiInterface.getVersion().enqueue(new Callback<VersionModel>() {
                @Override
                public void onResponse(Call<VersionModel> call, Response<VersionModel> response) {
                    Log.e(TAG, "onResponse: SUCCEESS getVersionCodeResponse >>>>>>>>>>");
                    if (response.isSuccessful()) {
                        callback.ResponseSuccessCallBack(response.body());
                    } else {
                        callback.ResponseFailCallBack(response.message());
                    }
                }

                @Override
                public void onFailure(Call<VersionModel> call, Throwable t) {
                    Log.e(TAG, "onFailure: getVersionCodeResponse >>>>>>>>>>>>>>>>");
                    callback.ResponseFailCallBack(t.getMessage());
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "getVersionCodeResponse: Exception >> " + e);
            e.printStackTrace();
        }

    }

}
