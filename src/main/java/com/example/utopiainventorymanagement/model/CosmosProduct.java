/*
 * Holds the fields Gson fills from a product reply; only the model number is read back.
 */
package com.example.utopiainventorymanagement.model;

/**
 * A product of a marketplace, as the COSMOS API answers it.
 */
public class CosmosProduct {

  private String marketplace;
  private String sku;
  private String modelNumber;

  public String getModelNumber() {
    return modelNumber;
  }
}
