/*
 * Holds the fields Gson fills from the warehouse reply; only the warehouse code is read back.
 */
package com.example.utopiainventorymanagement.model;

/**
 * The warehouse a user is assigned to, as the WMS app config API answers it.
 */
public class WmsAppUserWarehouse {

  private String username;
  private String warehouseCode;

  public String getWarehouseCode() {
    return warehouseCode;
  }
}
