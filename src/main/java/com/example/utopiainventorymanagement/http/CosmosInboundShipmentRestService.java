/*
 * Declares the COSMOS calls that read one inbound shipment by the ID in its path and post a batch
 * of box-label verifications.
 */
package com.example.utopiainventorymanagement.http;

import com.example.utopiainventorymanagement.model.CosmosInboundShipment;
import com.example.utopiainventorymanagement.model.CosmosInboundShipmentBoxLabelVerification;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CosmosInboundShipmentRestService {

  @GET("inbound-shipments/{shipmentId}")
  Call<CosmosInboundShipment> find(@Path("shipmentId") String shipmentId);

  /**
   * The body is Void, so success is judged only by the HTTP status, as the save job does.
   */
  @POST("inbound-shipments/box-label-verifications")
  Call<Void> saveVerifications(@Body List<CosmosInboundShipmentBoxLabelVerification> verifications);
}
