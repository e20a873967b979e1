/*
 * Builds the single Retrofit used for every COSMOS API call. initializeBaseUrl has to store the
 * base URL before the first getInstance, which builds and caches the instance.
 * CosmosInboundShipmentItemClient and CosmosProductClient inherit these static members, so all
 * three return this same object.
 */
package com.example.utopiainventorymanagement.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.utopiainventorymanagement.R;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.time.LocalDateTime;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit of the COSMOS API, built once; its base URL is the string setting
 * cosmos_api_base_url. Date-times go out as ISO text.
 */
public class CosmosInboundShipmentClient {

  private static String baseUrl;
  private static Retrofit instance;

  public static void initializeBaseUrl(Context context) {
    baseUrl = context.getString(R.string.cosmos_api_base_url);
  }

  public static synchronized Retrofit getInstance() {
    if (instance == null) {
      // Built only once, so a later initializeBaseUrl call leaves an existing instance's URL
      // unchanged. Callbacks are posted to the main looper, the same thread the save job's loop
      // runs on.
      instance = new Retrofit.Builder()
          .baseUrl(baseUrl)
          .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
              .registerTypeAdapter(LocalDateTime.class, (JsonSerializer<LocalDateTime>)
                  (value, type, context) -> new JsonPrimitive(value.toString()))
              .create()))
          .callbackExecutor(new Handler(Looper.getMainLooper())::post)
          .build();
    }
    return instance;
  }
}
