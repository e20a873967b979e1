package com.example.utopiainventorymanagement.http;

/**
 * The COSMOS API's client for products: the same API, so the same Retrofit.
 */
public class CosmosProductClient extends CosmosInboundShipmentClient {
}
