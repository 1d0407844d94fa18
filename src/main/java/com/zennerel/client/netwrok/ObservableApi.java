/*
 * Wraps each endpoint of the API service in an RxJava Observable that is ready to subscribe to.
 * Every method fetches the service from RetrofitClient.getApiService() when the method is called,
 * not when the Observable is subscribed, so a user switch between those two moments still uses the
 * service built for the earlier user. The static appCode is always sent first, and many calls also
 * send the mutable cityName; whatever cityName holds at call time is the value that goes out. Each
 * chain passes failures through ErrorResumeFunction and moves the request onto the IO scheduler,
 * so callers still have to choose the thread they observe on.
 */
package com.zennerel.client.netwrok;

import com.google.gson.Gson;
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
import com.zennerel.client.netwrok.error.ErrorResumeFunction;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ObservableApi {
    private static String timestamp = (System.currentTimeMillis() / 1000) + "";
    private static String appCode = "QYJLF001";
    /**
     * Public and not final, so other code can change the city sent by every call below that
     * includes it; a change reaches only chains built afterwards, because the value is read when
     * each method runs.
     */
    public static String cityName = "清远";
    private static Gson gson = new Gson();

    /**
     * subscribeOn(Schedulers.io()) matters because the call adapter made by
     * RxJavaCallAdapterFactory.create() runs the HTTP call synchronously on the subscribing
     * thread; without it, subscribing from the main thread would block that thread.
     */
    public static Observable<QuickUseStateEntity> getQuickUseState(String appversion) {
        return RetrofitClient.getApiService()
                .getQuickUseState(appCode,
                        appversion)
                .onErrorResumeNext(new ErrorResumeFunction())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends the city, technician version, beautician ID and time; the final argument is fixed at 0
     * for every caller, so it cannot be varied without editing this method.
     */
    public static Observable<BeauticianBookTimeEntity> getBeauticianBookTime(String technicianVer, String beauticianId, String time) {
        return RetrofitClient.getApiService()
                .getBeauticianBookTime(appCode,
                        cityName,
                        technicianVer,
                        beauticianId,
                        time,
                        0)
                .onErrorResumeNext(new ErrorResumeFunction())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Unlike the other beautician calls, the technician ID is passed as an int rather than a
     * string.
     */
    public static Observable<BeauticianQuickChoseEntity> getBeauticianQuickChose(String technicianVer, int technicianId) {
        return RetrofitClient.getApiService()
                .getBeauticianQuickChose(appCode,
                        cityName,
                        technicianVer,
                        technicianId)
                .onErrorResumeNext(new ErrorResumeFunction())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns the same entity type as getBeauticianBookTime, but looks the times up by order code
     * and sends no city name.
     */
    public static Observable<BeauticianBookTimeEntity> getBeauticianBookTimeList(String technicianVer, String orderCode) {
        return RetrofitClient.getApiService()
                .getBeauticianBookTimeList(appCode,
                        technicianVer,
                        orderCode)
                .onErrorResumeNext(new ErrorResumeFunction())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The int coordinates are forwarded exactly as given, longitude before latitude, with no
     * conversion here.
     */
    public static Observable<DirectChoseEntity> getDirectChose(int lng, int lat) {
        return RetrofitClient.getApiService()
                .getDirectChose(appCode,
                        cityName,
                        lng,
                        lat
                )
                .onErrorResumeNext(new ErrorResumeFunction())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends only the app code, the city and the technician version.
     */
    public static Observable<DirectChoseCheckEntity> checkDirectChose(String technicianVer) {
        return RetrofitClient.getApiService()
                .checkDirectChose(appCode,
                        cityName,
                        technicianVer
                )
                .onErrorResumeNext(new ErrorResumeFunction())
                .subscribeOn(Schedulers.io());
    }

    /**
     * createOnlineOrderOne and createOnlineOrderMulti take identical parameter lists in identical
     * order and differ only in the endpoint called and the entity returned; neither sends
     * cityName, so the only place-related values are state, municipality and district.
     */
    public static Observable<OnlineCreOrderOneEntity> createOnlineOrderOne(String beauticianId, String projectId, String times, int orderType, int isReservation, String bookTime,
                                                                           String technicianEnrolCode, String identitycode, String state, String municipality, String district) {
        return RetrofitClient.getApiService()
                .createOnlineOrderOne(appCode,
                        beauticianId,
                        projectId,
                        times,
                        orderType,
                        isReservation,
                        bookTime,
                        technicianEnrolCode,
                        identitycode,
                        state,
                        municipality,
                        district
                )
                .onErrorResumeNext(new ErrorResumeFunction())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The argument order must match createOnlineOrderOne exactly, since both forward their eleven
     * arguments positionally after appCode.
     */
    public static Observable<OnlineCreOrderMultiEntity> createOnlineOrderMulti(String beauticianId, String projectId, String times, int orderType, int isReservation, String bookTime,
                                                                               String technicianEnrolCode, String identitycode, String state, String municipality, String district) {
        return RetrofitClient.getApiService()
                .createOnlineOrderMulti(appCode,
                        beauticianId,
                        projectId,
                        times,
                        orderType,
                        isReservation,
                        bookTime,
                        technicianEnrolCode,
                        identitycode,
                        state,
                        municipality,
                        district
                )
                .onErrorResumeNext(new ErrorResumeFunction())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Forwards eight caller arguments after appCode and cityName, so the service receives ten
     * values in exactly this order.
     */
    public static Observable<QuickCommitEntity> commitQuickOrder(String technicianCategoryCode, String technicianCode, String bookTime, int orderFrom,
                                                                 String address, String refuseCallDec, String refuseChoice, String callBackTime) {
        return RetrofitClient.getApiService()
                .commitQuickOrder(appCode,
                        cityName,
                        technicianCategoryCode,
                        technicianCode,
                        bookTime,
                        orderFrom,
                        address,
                        refuseCallDec,
                        refuseChoice,
                        callBackTime
                )
                .onErrorResumeNext(new ErrorResumeFunction())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Like commitQuickOrder, but adds dataNo at the front and isReservation and flatWitness in the
     * middle, giving ten caller arguments plus appCode and cityName, twelve in all.
     */
    public static Observable<DirectCreOrderEntity> createDirectOrder(String dataNo, String technicianCategoryCode, String bookTime,
                                                                     int orderFrom, int isReservation, String address, String refuseCallDec, String refuseChoice,
                                                                     String flatWitness, String callBackTime) {
        return RetrofitClient.getApiService()
                .createDirectOrder(appCode,
                        cityName,
                        dataNo,
                        technicianCategoryCode,
                        bookTime,
                        orderFrom,
                        isReservation,
                        address,
                        refuseCallDec,
                        refuseChoice,
                        flatWitness,
                        callBackTime
                )
                .onErrorResumeNext(new ErrorResumeFunction())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Identifies the city by the numeric cityId argument rather than the shared cityName.
     */
    public static Observable<AgreementEntity> getAgreement(String codeName, int cityId) {
        return RetrofitClient.getApiService()
                .getAgreement(appCode,
                        codeName,
                        cityId
                )
                .onErrorResumeNext(new ErrorResumeFunction())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The only call that needs no caller input; it sends the app code alone.
     */
    public static Observable<HelpCentreEntity> getHelpCentre() {
        return RetrofitClient.getApiService()
                .getHelpCentre(appCode)
                .onErrorResumeNext(new ErrorResumeFunction())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends the city, category code, order source and card code, all read when this method runs.
     */
    public static Observable<MineCouponListEntity> getMineCouponList(String technicianCategoryCode, int orderFrom, int cardCode) {
        return RetrofitClient.getApiService()
                .getMineCouponList(appCode,
                        cityName,
                        technicianCategoryCode,
                        orderFrom,
                        cardCode
                )
                .onErrorResumeNext(new ErrorResumeFunction())
                .subscribeOn(Schedulers.io());
    }
}
