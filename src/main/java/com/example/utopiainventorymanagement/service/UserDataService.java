/*
 * Keeps one lazily created, process-wide session object whose fields stay null until set. Getters
 * hand out the stored objects themselves, so when the save job removes items from the verification
 * list, it changes the session directly.
 */
package com.example.utopiainventorymanagement.service;

import com.example.utopiainventorymanagement.model.CosmosInboundShipmentBoxLabelVerification;

import java.util.List;

/**
 * Holds the signed-in user's session in memory: username, rights, warehouse code and the
 * verifications that are yet to be posted to the COSMOS API.
 */
public class UserDataService {

  /**
   * Lives for the whole process, so tests clear it between runs through Await.resetSession.
   */
  private static UserDataService instance;

  private String username;
  private List<String> rights;
  private String warehouseCode;
  /**
   * Null until some caller sets a list; the save job then sends nothing.
   */
  private List<CosmosInboundShipmentBoxLabelVerification> unPostedVerifications;

  /**
   * Synchronized so two threads can't each create an instance on first use.
   */
  public static synchronized UserDataService getInstance() {
    if (instance == null) {
      instance = new UserDataService();
    }
    return instance;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public List<String> getRights() {
    return rights;
  }

  public void setRights(List<String> rights) {
    this.rights = rights;
  }

  public String getWarehouseCode() {
    return warehouseCode;
  }

  public void setWarehouseCode(String warehouseCode) {
    this.warehouseCode = warehouseCode;
  }

  public List<CosmosInboundShipmentBoxLabelVerification> getUnPostedVerifications() {
    return unPostedVerifications;
  }

  public void setUnPostedVerifications(
      List<CosmosInboundShipmentBoxLabelVerification> unPostedVerifications) {
    this.unPostedVerifications = unPostedVerifications;
  }
}
