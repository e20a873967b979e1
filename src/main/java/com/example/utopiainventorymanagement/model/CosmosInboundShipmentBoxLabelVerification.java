/*
 * Carries one carton's check result. It is filled through setters and sent as JSON to the COSMOS
 * API by the save job. Only carton ID, model number and pass flag are read back, by the list
 * adapter. It defines no equals, so the save job's removeAll matches only these same objects.
 */
package com.example.utopiainventorymanagement.model;

import java.time.LocalDateTime;

/**
 * The check of one carton's shipping mark against the product its label says it holds.
 */
public class CosmosInboundShipmentBoxLabelVerification {

  private String shipmentId;
  private String cartonId;
  private String modelNumber;
  /**
   * Boxed, so it can be null, which the adapter shows as failed.
   */
  private Boolean isPassed;
  private String warehouse;
  private String scannedBy;
  /**
   * Written as ISO text by the COSMOS client's date-time adapter.
   */
  private LocalDateTime dateTimeScanned;

  public void setShipmentId(String shipmentId) {
    this.shipmentId = shipmentId;
  }

  public String getCartonId() {
    return cartonId;
  }

  public void setCartonId(String cartonId) {
    this.cartonId = cartonId;
  }

  public String getModelNumber() {
    return modelNumber;
  }

  public void setModelNumber(String modelNumber) {
    this.modelNumber = modelNumber;
  }

  public Boolean getIsPassed() {
    return isPassed;
  }

  public void setIsPassed(Boolean isPassed) {
    this.isPassed = isPassed;
  }

  public void setWarehouse(String warehouse) {
    this.warehouse = warehouse;
  }

  public void setScannedBy(String scannedBy) {
    this.scannedBy = scannedBy;
  }

  public void setDateTimeScanned(LocalDateTime dateTimeScanned) {
    this.dateTimeScanned = dateTimeScanned;
  }
}
