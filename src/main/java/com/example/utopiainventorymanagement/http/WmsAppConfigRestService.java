/*
 * Declares the WMS app config lookup of a user's assigned warehouse, with the username in the
 * path.
 */
package com.example.utopiainventorymanagement.http;

import com.example.utopiainventorymanagement.model.WmsAppUserWarehouse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface WmsAppConfigRestService {

  @GET("users/{username}/warehouse")
  Call<WmsAppUserWarehouse> findUserWarehouse(@Path("username") String username);
}
