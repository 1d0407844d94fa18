/*
 * Retrofit declaration of the server endpoints. Each returns an RxJava 1 Observable of the
 * matching BaseEntity subclass, and nothing is sent until that Observable is subscribed. GET
 * endpoints send their arguments as URL query parameters. POST endpoints are form-encoded, so each
 * @Field becomes a name=value pair in a URL-encoded body. Relative paths resolve against the base
 * URL, so with a base of /index.php/v2.12.0/, getHelpCentre requests
 * /index.php/v2.12.0/getHelpCentre, as the tests confirm.
 */
package com.zennerel.client.netwrok.api;

import com.zennerel.client.bean.UIEntity.UiImpl.ImplV1_4_8.AgreementEntity;
import com.zennerel.client.bean.UIEntity.UiImpl.ImplV1_4_8.BeauticianBookTimeEntity;
import com.zennerel.client.bean.UIEntity.UiImpl.ImplV1_4_8.BeauticianQuickChoseEntity;
import com.zennerel.client.bean.UIEntity.UiImpl.ImplV1_4_8.DirectChoseCheckEntity;
import com.zennerel.client.bean.UIEntity.UiImpl.ImplV1_4_8.DirectChoseEntity;
import com.zennerel.client.bean.UIEntity.UiImpl.ImplV1_4_8.DirectCreOrderEntity;
import com.zennerel.client.bean.UIEntity.UiImpl.ImplV1_4_8.HelpCentreEntity;
import com.zennerel.client.bean.UIEntity.UiImpl.ImplV1_4_8.MineCouponListEntity;
import com.zennerel.client.bean.UIEntity.UiImpl.ImplV1_4_8.OnlineCreOrderMultiEntity;
import com.zennerel.client.bean.UIEntity.UiImpl.ImplV1_4_8.OnlineCreOrderOneEntity;
import com.zennerel.client.bean.UIEntity.UiImpl.ImplV1_4_8.QuickCommitEntity;
import com.zennerel.client.bean.UIEntity.UiImpl.ImplV1_4_8.QuickUseStateEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 服务器接口：路径即方法名，参数名与 ObservableApi 中的参数名一致
 */
public interface ApiService {

    /**
     * Query names are sent with their exact casing, so appversion here is lowercase while appCode
     * is camel case. Retrofit leaves a null String argument out of the URL, but a primitive int
     * argument is always sent.
     */
    @GET("getQuickUseState")
    Observable<QuickUseStateEntity> getQuickUseState(@Query("appCode") String appCode,
            @Query("appversion") String appversion);

    /**
     * The reply type is shared with getBeauticianBookTimeList, so both replies use the same
     * envelope class. The test shows beauticianId and time arriving as plain query values, and
     * type always appears in the URL, even when it is 0.
     */
    @GET("getBeauticianBookTime")
    Observable<BeauticianBookTimeEntity> getBeauticianBookTime(@Query("appCode") String appCode,
            @Query("cityName") String cityName,
            @Query("technicianVer") String technicianVer,
            @Query("beauticianId") String beauticianId,
            @Query("time") String time,
            @Query("type") int type);

    /**
     * technicianId is sent as an int here, while other endpoints pass beautician and technician
     * identifiers as strings.
     */
    @GET("getBeauticianQuickChose")
    Observable<BeauticianQuickChoseEntity> getBeauticianQuickChose(@Query("appCode") String appCode,
            @Query("cityName") String cityName,
            @Query("technicianVer") String technicianVer,
            @Query("technicianId") int technicianId);

    /**
     * Needs only appCode, technicianVer and orderCode, and returns the same entity as
     * getBeauticianBookTime.
     */
    @GET("getBeauticianBookTimeList")
    Observable<BeauticianBookTimeEntity> getBeauticianBookTimeList(@Query("appCode") String appCode,
            @Query("technicianVer") String technicianVer,
            @Query("orderCode") String orderCode);

    /**
     * lng and lat are typed int, so coordinates reach the server as whole numbers in decimal text,
     * and any fraction is dropped before this call.
     */
    @GET("getDirectChose")
    Observable<DirectChoseEntity> getDirectChose(@Query("appCode") String appCode,
            @Query("cityName") String cityName,
            @Query("lng") int lng,
            @Query("lat") int lat);

    /**
     * Takes the same first three query names that getBeauticianQuickChose sends, but no technician
     * identifier.
     */
    @GET("checkDirectChose")
    Observable<DirectChoseCheckEntity> checkDirectChose(@Query("appCode") String appCode,
            @Query("cityName") String cityName,
            @Query("technicianVer") String technicianVer);

    @FormUrlEncoded
    @POST("createOnlineOrderOne")
    Observable<OnlineCreOrderOneEntity> createOnlineOrderOne(@Field("appCode") String appCode,
            @Field("beauticianId") String beauticianId,
            @Field("projectId") String projectId,
            @Field("times") String times,
            @Field("orderType") int orderType,
            @Field("isReservation") int isReservation,
            @Field("bookTime") String bookTime,
            @Field("technicianEnrolCode") String technicianEnrolCode,
            @Field("identitycode") String identitycode,
            @Field("state") String state,
            @Field("municipality") String municipality,
            @Field("district") String district);

    /**
     * Its field list is identical to createOnlineOrderOne's; only the path and reply type differ.
     * A field added to one is therefore not sent by the other unless it is added there too.
     */
    @FormUrlEncoded
    @POST("createOnlineOrderMulti")
    Observable<OnlineCreOrderMultiEntity> createOnlineOrderMulti(@Field("appCode") String appCode,
            @Field("beauticianId") String beauticianId,
            @Field("projectId") String projectId,
            @Field("times") String times,
            @Field("orderType") int orderType,
            @Field("isReservation") int isReservation,
            @Field("bookTime") String bookTime,
            @Field("technicianEnrolCode") String technicianEnrolCode,
            @Field("identitycode") String identitycode,
            @Field("state") String state,
            @Field("municipality") String municipality,
            @Field("district") String district);

    /**
     * Compared with createDirectOrder, this call sends technicianCode instead of dataNo and has no
     * isReservation or flatWitness field.
     */
    @FormUrlEncoded
    @POST("commitQuickOrder")
    Observable<QuickCommitEntity> commitQuickOrder(@Field("appCode") String appCode,
            @Field("cityName") String cityName,
            @Field("technicianCategoryCode") String technicianCategoryCode,
            @Field("technicianCode") String technicianCode,
            @Field("bookTime") String bookTime,
            @Field("orderFrom") int orderFrom,
            @Field("address") String address,
            @Field("refuseCallDec") String refuseCallDec,
            @Field("refuseChoice") String refuseChoice,
            @Field("callBackTime") String callBackTime);

    /**
     * The test posts this form and finds dataNo, a percent-encoded cityName and a percent-encoded
     * UTF-8 address in the body, so non-ASCII text travels as %XX bytes.
     */
    @FormUrlEncoded
    @POST("createDirectOrder")
    Observable<DirectCreOrderEntity> createDirectOrder(@Field("appCode") String appCode,
            @Field("cityName") String cityName,
            @Field("dataNo") String dataNo,
            @Field("technicianCategoryCode") String technicianCategoryCode,
            @Field("bookTime") String bookTime,
            @Field("orderFrom") int orderFrom,
            @Field("isReservation") int isReservation,
            @Field("address") String address,
            @Field("refuseCallDec") String refuseCallDec,
            @Field("refuseChoice") String refuseChoice,
            @Field("flatWitness") String flatWitness,
            @Field("callBackTime") String callBackTime);

    /**
     * cityId is an int, unlike the cityName strings that the other endpoints send.
     */
    @GET("getAgreement")
    Observable<AgreementEntity> getAgreement(@Query("appCode") String appCode,
            @Query("codeName") String codeName,
            @Query("cityId") int cityId);

    /**
     * appCode is the only argument. The tests use this endpoint to exercise every error path and
     * the common headers.
     */
    @GET("getHelpCentre")
    Observable<HelpCentreEntity> getHelpCentre(@Query("appCode") String appCode);

    /**
     * orderFrom and cardCode are ints, so both are always present in the query.
     */
    @GET("getMineCouponList")
    Observable<MineCouponListEntity> getMineCouponList(@Query("appCode") String appCode,
            @Query("cityName") String cityName,
            @Query("technicianCategoryCode") String technicianCategoryCode,
            @Query("orderFrom") int orderFrom,
            @Query("cardCode") int cardCode);
}
