/*
 * Declares the COSMOS call that lists a shipment's items, with the ID sent as a query parameter,
 * e.g. inbound-shipment-items?shipmentId=X.
 */
package com.example.utopiainventorymanagement.http;

import com.example.utopiainventorymanagement.model.CosmosInboundShipmentItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CosmosInboundShipmentItemRestService {

  @GET("inbound-shipment-items")
  Call<List<CosmosInboundShipmentItem>> findByShipmentId(@Query("shipmentId") String shipmentId);
}
