package com.example.utopiainventorymanagement.http;

/**
 * The COSMOS API's client for shipment items: the same API, so the same Retrofit.
 */
public class CosmosInboundShipmentItemClient extends CosmosInboundShipmentClient {
}
