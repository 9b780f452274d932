/*
 * Retrofit interface declaring the server calls: form-encoded handshake and sync, a JSON
 * device-action request, an SSL test, file downloads, and health checks.
 */
package com.cyvanor.fms.services.sync.rest;

import java.util.Map;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface CyvanorService {

  /**
   * The leading slash makes the path resolve from the root of the base URL's host.
   */
  @POST("/api/handshake/")
  @Headers({"host: fms"})
  @FormUrlEncoded
  Call<ResponseBody> handshake(@FieldMap Map<String, String> requestParams);

  @POST("/api/sync/")
  @Headers({"host: fms"})
  @FormUrlEncoded
  Call<ResponseBody> sync(@FieldMap Map<String, String> requestParams);

  @POST("/api/actions/requests/")
  @Headers({"host: fms", "Content-Type: application/json"})
  Call<ResponseBody> executeDeviceAction(@Body JsonObject deviceActionRequest);

  @POST
  @Headers({"Accept: application/json"})
  Call<ResponseBody> testSSL(@Url String url);

  @GET
  @Streaming
  Call<ResponseBody> downloadFileWithDynamicUrl(@Url String fileUrl);

  /**
   * Asks for only the first byte, so the response headers can be read without downloading the
   * file.
   */
  @GET
  @Headers("Range: bytes=0-0")
  Call<Void> getDownloadHeaders(@Url String fileUrl);

  /**
   * Streamed so the body is read from the connection rather than held in memory; the caller
   * supplies the full Range header value.
   */
  @GET
  @Streaming
  Call<ResponseBody> resumeableDownloadFileWithDynamicUrl(@Header("Range") String contentRange,
      @Url String fileUrl);

  @GET("/health/")
  @Headers("host: fms")
  Call<Void> health();

  @GET("/health/")
  @Headers("host: http_fms")
  Call<Void> unsecureHealth();
}
