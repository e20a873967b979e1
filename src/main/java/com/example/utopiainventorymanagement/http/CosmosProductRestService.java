/*
 * Declares the COSMOS product lookup, keyed by marketplace and then SKU in the path, e.g.
 * products/US/SKU-C.
 */
package com.example.utopiainventorymanagement.http;

import com.example.utopiainventorymanagement.model.CosmosProduct;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CosmosProductRestService {

  @GET("products/{marketplace}/{sku}")
  Call<CosmosProduct> find(@Path("marketplace") String marketplace, @Path("sku") String sku);
}
