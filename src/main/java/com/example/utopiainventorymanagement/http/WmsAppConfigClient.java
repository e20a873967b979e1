/*
 * Builds and caches the single Retrofit for the WMS app config API. initializeBaseUrl must run
 * before the first getInstance, and after that the base URL stays fixed for that instance.
 */
package com.example.utopiainventorymanagement.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.utopiainventorymanagement.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit of the WMS app config API, built once; its base URL is the string setting
 * wms_app_config_api_base_url.
 */
public class WmsAppConfigClient {

  private static String baseUrl;
  private static Retrofit instance;

  public static void initializeBaseUrl(Context context) {
    baseUrl = context.getString(R.string.wms_app_config_api_base_url);
  }

  public static synchronized Retrofit getInstance() {
    if (instance == null) {
      instance = new Retrofit.Builder()
          .baseUrl(baseUrl)
          .addConverterFactory(GsonConverterFactory.create())
          .callbackExecutor(new Handler(Looper.getMainLooper())::post)
          .build();
    }
    return instance;
  }
}
