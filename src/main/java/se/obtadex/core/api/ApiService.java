/*
 * Declares the Retrofit HTTP interface for the system backend. Each method maps to one endpoint
 * path relative to the base URL and returns an unexecuted Call, whose body is converted into the
 * named response model or left as a raw ResponseBody. authenticate and verify take no
 * Authorization header. Every other method takes the header value as its first argument.
 * Form-encoded methods send their @Field values in the request body, and GET methods carry
 * parameters in the query string or path.
 */
package se.obtadex.core.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import se.obtadex.core.api.models.GenericResponse;
import se.obtadex.core.api.models.LogEntriesResponse;
import se.obtadex.core.api.models.MessagesResponse;
import se.obtadex.core.api.models.SystemDevicesResponse;
import se.obtadex.core.api.models.SystemInfoResponse;
import se.obtadex.core.api.models.SystemMacAddressResponse;
import se.obtadex.core.api.models.SystemUsersResponse;
import se.obtadex.core.api.models.SystemVerifyResponse;

public interface ApiService {

    /**
     * Sends the system id, phone number and language as form fields. The reply is parsed only as a
     * GenericResponse.
     */
    @FormUrlEncoded
    @POST("system/auth")
    Call<GenericResponse> authenticate(@Field("system_id") String systemId, @Field("phone_number") String phoneNumber, @Field("language") String language);

    /**
     * Repeats the system id and phone number from authenticate and adds the code and key fields.
     * It returns a SystemVerifyResponse rather than a GenericResponse.
     */
    @FormUrlEncoded
    @POST("system/verify")
    Call<SystemVerifyResponse> verify(@Field("system_id") String systemId, @Field("phone_number") String phoneNumber, @Field("code") String verificationCode, @Field("key") String key);

    @GET("system/info")
    Call<SystemInfoResponse> getSystemInfo(@Header("Authorization") String authentication);

    /**
     * Shares the system/info PUT endpoint with renameSystem. Retrofit omits a form field whose
     * value is null, so a null userName sends only system_name.
     */
    @FormUrlEncoded
    @PUT("system/info")
    Call<GenericResponse> updateSystemInfo(@Header("Authorization") String authorization, @Field("system_name") String systemName, @Field("user_name") String userName);

    /**
     * Sends only system_name to the same endpoint that updateSystemInfo uses, so user_name is
     * absent from the request.
     */
    @FormUrlEncoded
    @PUT("system/info")
    Call<GenericResponse> renameSystem(@Header("Authorization") String authorization, @Field("system_name") String systemName);

    /**
     * The userId query parameter is filled from the argument named systemId. lastMessageId is a
     * primitive int, so it is always sent, for example lastMessageId=0.
     */
    @GET("system/messages")
    Call<MessagesResponse> getMessages(@Header("Authorization") String authentication, @Query("userId") String systemId, @Query("language") String language, @Query("lastMessageId") int lastMessageId);

    @GET("system/devices")
    Call<SystemDevicesResponse> getSystemDevices(@Header("Authorization") String authentication);

    /**
     * radioCode is written into the path as decimal text, so 42 becomes system/devices/42.
     */
    @FormUrlEncoded
    @PUT("system/devices/{radio_code}")
    Call<GenericResponse> renameSystemDevice(@Header("Authorization") String authorization, @Path("radio_code") int radioCode, @Field("name") String deviceName);

    @GET("system/macaddress")
    Call<SystemMacAddressResponse> getSystemMacAddress(@Header("Authorization") String authentication);

    @GET("system/users")
    Call<SystemUsersResponse> getSystemUsers(@Header("Authorization") String authentication);

    /**
     * Returns the raw ResponseBody with no model conversion. phone_numbers is a single string
     * whose format is left to the caller.
     */
    @FormUrlEncoded
    @POST("system/users")
    Call<ResponseBody> addSystemUsers(@Header("Authorization") String authentication, @Field("phone_numbers") String phoneNumbers);

    @FormUrlEncoded
    @PUT("system/users/{user_id}")
    Call<GenericResponse> renameSystemUser(@Header("Authorization") String authentication, @Path("user_id") String userId, @Field("name") String name);

    /**
     * notification_types travels as one string field, so any set of types must be joined into a
     * single value before this call.
     */
    @FormUrlEncoded
    @POST("notifications")
    Call<ResponseBody> registerNotificationToken(@Header("Authorization") String authorization, @Field("token") String token, @Field("os") String os, @Field("notification_types") String notificationTypes);

    @FormUrlEncoded
    @POST("notifications/unregister")
    Call<ResponseBody> unregisterNotificationToken(@Header("Authorization") String authorization, @Field("token") String token, @Field("os") String os);

    @FormUrlEncoded
    @POST("notifications/settings/temperature")
    Call<ResponseBody> setTemperatureSetting(@Header("Authorization") String authorization, @Field("token") String token, @Field("device_id") String deviceId, @Field("min") String min, @Field("max") String max, @Field("offset") String offset);

    /**
     * direction fills the path segment. since_id and count are primitive ints and are always sent
     * as query parameters.
     */
    @GET("log/{direction}")
    Call<LogEntriesResponse> getLog(@Header("Authorization") String authentication, @Path("direction") String direction, @Query("since_id") int sinceId, @Query("count") int count);

    /**
     * Uses the same log/{direction} path as getLog and adds a radio_code query parameter to narrow
     * the entries to one device.
     */
    @GET("log/{direction}")
    Call<LogEntriesResponse> getDeviceLog(@Header("Authorization") String authentication, @Path("direction") String direction, @Query("radio_code") int radioCode, @Query("since_id") int sinceId, @Query("count") int count);

    /**
     * isRead and isDeleted are boxed Booleans. A null value is omitted from the form body, and a
     * non-null value is sent as "true" or "false".
     */
    @FormUrlEncoded
    @POST("system/messages/state")
    Call<GenericResponse> updateMessageState(@Header("Authorization") String authentication, @Field("userId") String userId, @Field("messageId") String messageId, @Field("isRead") Boolean isRead, @Field("isDeleted") Boolean isDeleted);

    @FormUrlEncoded
    @POST("system/order_batteries")
    Call<GenericResponse> orderBatteries(@Header("Authorization") String authentication, @Field("order") String order);
}
