/*
 * Holds the fields Gson fills from a shipment reply; only the marketplace is read back.
 */
package com.example.utopiainventorymanagement.model;

/**
 * An inbound shipment, as the COSMOS API answers it.
 */
public class CosmosInboundShipment {

  private String shipmentId;
  private String marketplace;

  public String getMarketplace() {
    return marketplace;
  }
}
