/*
 * Holds the fields Gson fills from an item reply; a missing labelIndex leaves the boxed Long null.
 */
package com.example.utopiainventorymanagement.model;

/**
 * An item of an inbound shipment: its cartons are labelled from labelIndex on.
 */
public class CosmosInboundShipmentItem {

  private String shipmentId;
  private Long labelIndex;
  private String sku;

  public Long getLabelIndex() {
    return labelIndex;
  }

  public String getSku() {
    return sku;
  }
}
