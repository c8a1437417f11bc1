/*
 * Lists the servers the network layer talks to, each with the base URL that request paths are
 * appended to.
 */
package com.cytadex.core.network

/**
 * sendAndReadResponse builds the full URL as baseUrl + path, so each baseUrl here ends with a
 * slash.
 */
enum class Backend(val baseUrl: String) {
  APP_SERVER("https://app5.transitservice.example/services-app/services/"),
  APP_SECURED_SERVER("https://app4.transitservice.example/services-app/services/"),
  CDN_SERVER("https://app4cdn.transitservice.example/services-app/services/"),
  CDN_RESOURCES("https://static.transitservice.example/v4/"),
  OFFLINE_RESOURCES("https://static.transitservice.example/offlineData/"),
  TVM("https://anonymousstream.transitservice.example/"),
  SDK("https://sdk.transitservice.example/services-app/services/")
}
