/*
 * Builds the typed request objects the app uses to call its backend API. Each public static method
 * fills a fresh string-to-string parameter map, or passes null when there are no parameters. It
 * then picks a request class (GetRequest, PostRequest, GetListRequest, UploadImageRequest or
 * DistrictsInfoRequest) and a model class for the response, and returns the request with the
 * caller's listener attached. Apart from the captcha flow, these methods only build requests and
 * queue nothing, so sending each one is up to the caller. The class keeps no mutable state, so no
 * method depends on another having been called first.
 */
package com.pelnetor.car.http;

import android.text.TextUtils;

import com.pelnetor.car.http.base.ApiRequest;
import com.pelnetor.car.http.base.BaseImageRequest;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.http.listener.ApiResponseErrorHandler;
import com.pelnetor.car.http.listener.DistrictsInfoRequest;
import com.pelnetor.car.http.listener.UCaptchaRequestListener;
import com.pelnetor.car.http.request.GetListRequest;
import com.pelnetor.car.http.request.GetRequest;
import com.pelnetor.car.http.request.PostRequest;
import com.pelnetor.car.http.request.UploadImageRequest;
import com.pelnetor.car.model.DistrictsTextInfo;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.model.InviteInfo;
import com.pelnetor.car.model.OilOrderItemInfo;
import com.pelnetor.car.model.PostListInfo;
import com.pelnetor.car.model.RechargeChannelInfo;
import com.pelnetor.car.model.RechargeDetailListInfo;
import com.pelnetor.car.model.RegisterRewardInfo;
import com.pelnetor.car.model.SettingsInfo;
import com.pelnetor.car.model.ShareInfo;
import com.pelnetor.car.model.SimpleInfo;
import com.pelnetor.car.model.StartPageInfo;
import com.pelnetor.car.model.UpdateInfo;
import com.pelnetor.car.model.UploadCertResponseInfo;
import com.pelnetor.car.model.account.AccountInfo;
import com.pelnetor.car.model.account.AddressListInfo;
import com.pelnetor.car.model.account.OrderListInfo;
import com.pelnetor.car.model.account.ProfileInfo;
import com.pelnetor.car.model.account.TradeListInfo;
import com.pelnetor.car.model.car.CarBrandListInfo;
import com.pelnetor.car.model.car.CarListInfo;
import com.pelnetor.car.model.car.CarSerialListInfo;
import com.pelnetor.car.model.coupon.CouponAllListInfo;
import com.pelnetor.car.model.coupon.CouponListInfo;
import com.pelnetor.car.model.feedback.FeedbackListInfo;
import com.pelnetor.car.model.oilcard.OilCardListInfo;
import com.pelnetor.car.model.project.BuyInfo;
import com.pelnetor.car.model.project.BuyPostInfo;
import com.pelnetor.car.model.project.HomeInfo;
import com.pelnetor.car.model.rescue.RescueDetailInfo;
import com.pelnetor.car.model.rescue.RescueHomeInfo;
import com.pelnetor.car.model.rescue.RescueOrderItemInfo;
import com.pelnetor.car.model.rescue.RescueOrderListInfo;
import com.pelnetor.car.model.uc.UCKeyInfo;
import com.pelnetor.car.model.uc.UCLoginInfo;
import com.pelnetor.car.model.uc.UCRegisterInfo;
import com.pelnetor.car.model.uc.UCaptchaAccessInfo;
import com.pelnetor.car.model.violation.ViolationHomeInfo;
import com.pelnetor.car.model.violation.ViolationOrderItemInfo;
import com.pelnetor.car.model.violation.ViolationOrderListInfo;
import com.pelnetor.car.model.violation.ViolationRecordListInfo;
import com.pelnetor.car.push.UpdateCIDInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only static factory methods and private helpers; no instance is ever created or needed. The
 * helpers build parameter maps, and every public method returns an ApiRequest typed by the model
 * class the response is parsed into.
 */
public class RequestFactory {

    /**
     * Key written by createParamsWithId, so any method built on that helper sends its identifier
     * under this name, whatever the caller's argument is called.
     */
    private static final String PARAMS_KEY_ID = "id";
    /**
     * Used only by createBuyPostRequest. By contrast, createRechargeDetailInfoRequest sends its
     * prjId argument under PARAMS_KEY_ID, not under this key.
     */
    private static final String PARAMS_KEY_PRJID = "prj_id";

    /**
     * Returns a new HashMap on every call, so no two requests share a parameter map and later puts
     * on one cannot leak into another. HashMap accepts null values, so a null argument put into it
     * is stored as null; how that is encoded is left to the request class.
     */
    private static Map<String, String> createParams() {
        return new HashMap<String, String>();
    }

    /**
     * Starts a parameter map holding only the id entry; callers may add more keys afterwards. Only
     * null is replaced, so an empty string stays as is: null gives {id=0}, while "" gives {id=}.
     */
    private static Map<String, String> createParamsWithId(String id) {
        if (id == null) {
            id = "0";   // missing id is sent as 0
        }
        Map<String, String> params = createParams();
        params.put(PARAMS_KEY_ID, id);
        return params;
    }

    /**
     * Both numbers are converted with String.valueOf and no range check, so zero or negative pages
     * pass straight through. For example, page 3 and size 20 give {size=20, page=3}.
     */
    private static Map<String, String> createPagerParams(int page, int size) {
        Map<String, String> params = createParams();
        params.put("size", String.valueOf(size));
        params.put("page", String.valueOf(page));
        return params;
    }

    /**
     * Fixes the page size at 20. Every paginated list request in this class goes through this
     * overload, so changing the number here changes the size for all of them.
     */
    private static Map<String, String> createPagerParams(int page) {
        return createPagerParams(page, 20);
    }

    /**
     * Runs a two-step captcha flow. The POST here fetches the captcha data, and its success
     * handler then queues a second request for the captcha image, so one caller action triggers
     * both network calls. The captcha listener receives the code, the image result and any failure
     * from the first step.
     */
    public static ApiRequest<UCaptchaAccessInfo> createUCaptchaRequest(final ApiResponseErrorHandler errorHandler, final UCaptchaRequestListener captchaRequestListener) {
        ApiRequestListener<UCaptchaAccessInfo> listener = new ApiRequestListener<UCaptchaAccessInfo>(errorHandler) {
            @Override
            public void onSuccess(UCaptchaAccessInfo response) {
                // Stores the captcha code on the listener before the image request is queued, so
                // the code is already set by the time the image request reports back.
                captchaRequestListener.setCaptchaCode(response.getFieldValue());

                // The captcha listener itself serves as the image request's listener, so the image
                // result goes straight to it and not to this wrapper.
                BaseImageRequest request = new BaseImageRequest(response.getImageUrl(), captchaRequestListener);
                // The only place in this class that queues a request itself; every other method
                // returns its request unqueued.
                VolleyUtils.addRequest(request);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // On failure of the first step no image request exists, so the captcha listener is
                // finished here explicitly, and before the failure is reported to it.
                captchaRequestListener.onFinish();
                captchaRequestListener.onFailure(errCode, errMsg);
            }

            // Left empty so that a successful first step does not finish the captcha listener
            // while its image request is still pending.
            @Override
            public void onFinish() {
            }
        };

        // The request is sent with no parameters; the error handler given to this method reaches
        // only the wrapper listener built above.
        return new PostRequest<UCaptchaAccessInfo>("https://api.example/captcha/access",
                null, listener, UCaptchaAccessInfo.class);
    }

    /** Checks a captcha answer for the -1003 challenge; the challenged request is then sent again. */
    public static ApiRequest<SimpleInfo> createVerifyGrantRequest(String grant, String captchaCode,
                                                                  ApiRequestListener<SimpleInfo> listener) {
        // The grant travels under verify_code. The captcha code is optional and is left out only
        // when it is null; an empty string is still sent.
        Map<String, String> params = createParams();
        params.put("verify_code", grant);
        if (captchaCode != null) {
            params.put("_captcha_code", captchaCode);
        }
        return new PostRequest<SimpleInfo>("https://api.example/captcha/verify", params, listener, SimpleInfo.class);
    }

    /**
     * Takes no parameters; the response is parsed into UCKeyInfo.
     */
    public static ApiRequest<UCKeyInfo> createKeyRequest(ApiRequestListener<UCKeyInfo> listener) {
        return new PostRequest<UCKeyInfo>("https://api.example/api/uc/get_key",
                null, listener, UCKeyInfo.class);
    }

    /**
     * The mobile number is sent under the key name, not mobile. The three optional fields are
     * checked only for null, so an empty string is still sent as an empty value, unlike the
     * TextUtils.isEmpty checks used further down.
     */
    public static ApiRequest<UCLoginInfo> createLoginRequest(String mobile, String password,
                                                             String captcha, String captchaCode, String encryptCode,
                                                             ApiRequestListener<UCLoginInfo> listener) {
        Map<String, String> params = createParams();
        params.put("name", mobile);
        params.put("password", password);
        if (captcha != null) {
            params.put("verify_code", captcha);
        }
        if (captchaCode != null) {
            params.put("_captcha_code", captchaCode);
        }
        if (encryptCode != null) {
            params.put("_encrypt_code", encryptCode);
        }
        return new PostRequest<UCLoginInfo>("https://api.example/api/uc/login",
                params, listener, UCLoginInfo.class);
    }

    /**
     * Sends the same mobile parameter as createSendVoiceCodeRequest; the two methods differ only
     * in the endpoint path.
     */
    public static ApiRequest<SimpleInfo> createSendMobileCodeRequest(String mobile,
                                                                     ApiRequestListener<SimpleInfo> listener) {
        Map<String, String> params = createParams();
        params.put("mobile", mobile);
        return new PostRequest<SimpleInfo>("https://api.example/api/uc/register/send_mobile_code",
                params, listener, SimpleInfo.class);
    }

    public static ApiRequest<SimpleInfo> createSendVoiceCodeRequest(String mobile,
                                                                    ApiRequestListener<SimpleInfo> listener) {
        Map<String, String> params = createParams();
        params.put("mobile", mobile);
        return new PostRequest<SimpleInfo>("https://api.example/api/uc/register/send_voice_code",
                params, listener, SimpleInfo.class);
    }

    /**
     * Unlike the login request, both captcha fields are always put, even when they are null.
     */
    public static ApiRequest<SimpleInfo> createForgetPasswordSendMobileCodeRequest(String mobile, String captcha,
                                                                                   String captchaCode, ApiRequestListener<SimpleInfo> listener) {
        Map<String, String> params = createParams();
        params.put("mobile", mobile);
        params.put("verify_code", captcha);
        params.put("_captcha_code", captchaCode);
        return new PostRequest<SimpleInfo>("https://api.example/api/uc/reset_password/send_mobile_code",
                params, listener, SimpleInfo.class);
    }

    /**
     * Same parameters as the text-code variant above; only the endpoint differs.
     */
    public static ApiRequest<SimpleInfo> createForgetPasswordSendVoiceCodeRequest(String mobile, String captcha,
                                                                                  String captchaCode, ApiRequestListener<SimpleInfo> listener) {
        Map<String, String> params = createParams();
        params.put("mobile", mobile);
        params.put("verify_code", captcha);
        params.put("_captcha_code", captchaCode);
        return new PostRequest<SimpleInfo>("https://api.example/api/uc/reset_password/send_voice_code",
                params, listener, SimpleInfo.class);
    }

    /**
     * The verification code goes under vcode, not verify_code as in the captcha-checking requests,
     * and all four values are always put.
     */
    public static ApiRequest<UCRegisterInfo> createRegisterRequest(String mobile, String password, String verifyCode,
                                                                   String encryptCode, ApiRequestListener<UCRegisterInfo> listener) {
        Map<String, String> params = createParams();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("vcode", verifyCode);
        params.put("_encrypt_code", encryptCode);
        return new PostRequest<UCRegisterInfo>("https://api.example/api/uc/register/only_with_mobile",
                params, listener, UCRegisterInfo.class);
    }

    /**
     * Same four keys as createRegisterRequest, but posted to the reset endpoint and parsed into
     * SimpleInfo.
     */
    public static ApiRequest<SimpleInfo> createResetPasswordRequest(String mobile, String password, String verifyCode,
                                                                    String encryptCode, ApiRequestListener<SimpleInfo> listener) {
        Map<String, String> params = createParams();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("vcode", verifyCode);
        params.put("_encrypt_code", encryptCode);
        return new PostRequest<SimpleInfo>("https://api.example/api/uc/reset_password",
                params, listener, SimpleInfo.class);
    }

    public static ApiRequest<HomeInfo> createHomeRequest(ApiRequestListener<HomeInfo> listener) {
        return new GetRequest<HomeInfo>("https://api.example/api/project/home",
                null, listener, HomeInfo.class);
    }

    /**
     * Paged with the fixed size of 20, so page 2 asks for entries 21 to 40 in the server's order.
     */
    public static ApiRequest<OilCardListInfo> createOilcardListRequest(int page,
                                                                       ApiRequestListener<OilCardListInfo> listener) {
        Map<String, String> params = createPagerParams(page);
        return new GetRequest<OilCardListInfo>("https://api.example/api/user/oilcard/datalist",
                params, listener, OilCardListInfo.class);
    }

    public static ApiRequest<CouponListInfo> createCouponListRequest(int page,
                                                                     ApiRequestListener<CouponListInfo> listener) {
        Map<String, String> params = createPagerParams(page);
        return new GetRequest<CouponListInfo>("https://api.example/api/user/coupon/list",
                params, listener, CouponListInfo.class);
    }

    /**
     * Sent as a GET even though it carries an exchange code and captcha fields. All three are
     * always put, including null values.
     */
    public static ApiRequest<SimpleInfo> createCouponExchangeRequest(String exchangeCode, String captcha,
                                                                     String captchaCode, ApiRequestListener<SimpleInfo> listener) {
        Map<String, String> params = createParams();
        params.put("code", exchangeCode);
        params.put("verify_code", captcha);
        params.put("_captcha_code", captchaCode);
        return new GetRequest<SimpleInfo>("https://api.example/api/user/coupon/exchange",
                params, listener, SimpleInfo.class);
    }

    public static ApiRequest<AccountInfo> createAccountDetailReqeust(ApiRequestListener<AccountInfo> listener) {
        return new GetRequest<AccountInfo>("https://api.example/api/user/detail", null,
                listener, AccountInfo.class);
    }

    public static ApiRequest<OrderListInfo> createOrderListRequest(int page, ApiRequestListener<OrderListInfo> listener) {
        Map<String, String> params = createPagerParams(page);
        return new GetRequest<OrderListInfo>("https://api.example/api/user/order/datalist", params, listener,
                OrderListInfo.class);
    }

    /**
     * The date is added only when it is neither null nor empty, so in that case the request
     * carries no parameters at all.
     */
    public static ApiRequest<TradeListInfo> createTradeListRequest(String date, ApiRequestListener<TradeListInfo> listener) {
        Map<String, String> params = createParams();
        if (!TextUtils.isEmpty(date)) {
            params.put("date", date);
        }
        return new GetRequest<TradeListInfo>("https://api.example/api/user/trade", params,
                listener, TradeListInfo.class);
    }

    /**
     * The card type is sent as its decimal string, so type 2 becomes "2".
     */
    public static ApiRequest<SimpleInfo> createOilCardAddRequest(int type, String number, ApiRequestListener<SimpleInfo> listener) {
        Map<String, String> params = createParams();
        params.put("type", String.valueOf(type));
        params.put("card_no", number);
        return new GetRequest<SimpleInfo>("https://api.example/api/user/oilcard/add", params,
                listener, SimpleInfo.class);
    }

    public static ApiRequest<FeedbackListInfo> createFeedbackListRequest(int page, ApiRequestListener<FeedbackListInfo> listener) {
        Map<String, String> params = createPagerParams(page);
        return new GetRequest<FeedbackListInfo>("https://api.example/api/feedback/list", params,
                listener, FeedbackListInfo.class);
    }

    public static ApiRequest<SimpleInfo> createFeedbackSendRequest(String content, ApiRequestListener<SimpleInfo> listener) {
        Map<String, String> params = createParams();
        params.put("content", content);
        return new PostRequest<SimpleInfo>("https://api.example/api/feedback/new", params,
                listener, SimpleInfo.class);
    }

    public static ApiRequest<BuyInfo> createBuyInfoRequest(String id, ApiRequestListener<BuyInfo> listener) {
        Map<String, String> params = createParamsWithId(id);
        return new GetRequest<BuyInfo>("https://api.example/api/project/buy/info", params, listener,
                BuyInfo.class);
    }

    /**
     * Builds the purchase request. The project id goes under prj_id, and both boolean flags are
     * turned into "1" or "0". The amount uses String.valueOf(double), so 100 becomes "100.0" and
     * ten million becomes "1.0E7"; the server must accept those forms.
     */
    public static ApiRequest<BuyPostInfo> createBuyPostRequest(int rechargeType, String id, double amount,
                                                               String cardId, String couponId, boolean needInvoice,
                                                               String addressId, boolean agent, ApiRequestListener<BuyPostInfo> listener) {
        Map<String, String> params = createParams();
        params.put(PARAMS_KEY_PRJID, id);
        params.put("need_invoice", needInvoice ? "1" : "0");
        params.put("amount", String.valueOf(amount));
        params.put("recharge_type", String.valueOf(rechargeType));
        // A null or empty coupon id leaves coupon_id out entirely rather than sending an empty
        // value.
        if (!TextUtils.isEmpty(couponId)) {
            params.put("coupon_id", couponId);
        }
        // Exactly one delivery branch is sent. With agent false, only oilcard_id is put (even when
        // cardId is null) and addressId is ignored. With agent true, agent_type=1 and address_id
        // are put and cardId is ignored.
        if (!agent) {
            params.put("oilcard_id", cardId);
        } else {
            params.put("agent_type", "1");
            params.put("address_id", addressId);
        }
        return new PostRequest<BuyPostInfo>("https://api.example/api/project/buy/post", params,
                listener, BuyPostInfo.class);
    }

    /**
     * Pairs the new pay password with an encrypt code, matching the register and reset-password
     * requests.
     */
    public static ApiRequest<SimpleInfo> createPayPassSetRequest(String pass, String encryptCode, ApiRequestListener<SimpleInfo> listener) {
        Map<String, String> params = createParams();
        params.put("pay_password", pass);
        params.put("_encrypt_code", encryptCode);
        return new PostRequest<SimpleInfo>("https://api.example/api/uc/safe/set_pay_password", params,
                listener, SimpleInfo.class);
    }

    public static ApiRequest<StartPageInfo> createStartPageRequest(ApiRequestListener<StartPageInfo> listener) {
        return new GetRequest<StartPageInfo>("https://api.example/api/startpage", null, listener, StartPageInfo.class);
    }

    /**
     * Both values are always put as given, so a null version or channel code is stored as null.
     */
    public static ApiRequest<UpdateInfo> createUpdateRequest(String currVersion,
                                                             String channelCode, ApiRequestListener<UpdateInfo> listener) {
        Map<String, String> params = createParams();
        params.put("version", currVersion);
        params.put("channel_code", channelCode);
        return new GetRequest<UpdateInfo>("https://api.example/api/update/app", params, listener,
                UpdateInfo.class);
    }

    /**
     * Uses GetListRequest rather than GetRequest, as every request in this class parsed into a
     * list model does.
     */
    public static ApiRequest<PostListInfo> createPostImageRequest(ApiRequestListener<PostListInfo> listener) {
        return new GetListRequest<PostListInfo>("https://api.example/api/post/image", null, listener,
                PostListInfo.class);
    }

    public static ApiRequest<PostListInfo> createPostImageListRequest(ApiRequestListener<PostListInfo> listener) {
        return new GetListRequest<PostListInfo>("https://api.example/api/post/datalist", null, listener,
                PostListInfo.class);
    }

    public static ApiRequest<CouponAllListInfo> createAllCouponRequest(ApiRequestListener<CouponAllListInfo> listener) {
        return new GetListRequest<CouponAllListInfo>("https://api.example/api/user/coupon/list/all", null,
                listener, CouponAllListInfo.class);
    }

    /**
     * Hits the same endpoint as createAllCouponRequest; the only difference is the added status=0
     * parameter.
     */
    public static ApiRequest<CouponAllListInfo> createAllAvaliableCouponRequest(ApiRequestListener<CouponAllListInfo> listener) {
        Map<String, String> params = createParams();
        params.put("status", "0");
        return new GetListRequest<CouponAllListInfo>("https://api.example/api/user/coupon/list/all", params,
                listener, CouponAllListInfo.class);
    }

    public static ApiRequest<OilOrderItemInfo> createOilOrderDetailRequest(String id, ApiRequestListener<OilOrderItemInfo> listener) {
        Map<String, String> params = createParamsWithId(id);
        return new GetRequest<OilOrderItemInfo>("https://api.example/api/user/order/detail",
                params, listener, OilOrderItemInfo.class);
    }

    public static ApiRequest<InviteInfo> createInviteInfoRequest(ApiRequestListener<InviteInfo> listener) {
        return new GetRequest<InviteInfo>("https://api.example/api/user/invite/info", null, listener, InviteInfo.class);
    }

    /**
     * Takes the same cid parameter and response type as createUnbindCIDRequest; only the endpoint
     * path differs.
     */
    public static ApiRequest<UpdateCIDInfo> createUpdateCIDRequest(String cid, ApiRequestListener<UpdateCIDInfo> listener) {
        Map<String, String> params = createParams();
        params.put("cid", cid);
        return new PostRequest<UpdateCIDInfo>("https://api.example/api/user/update_cid", params, listener, UpdateCIDInfo.class);
    }

    public static ApiRequest<UpdateCIDInfo> createUnbindCIDRequest(String cid, ApiRequestListener<UpdateCIDInfo> listener) {
        Map<String, String> params = createParams();
        params.put("cid", cid);
        return new PostRequest<UpdateCIDInfo>("https://api.example/api/uc/release_cid", params, listener, UpdateCIDInfo.class);
    }

    /**
     * The jump URL is passed as a plain map value; any encoding is done by the request class.
     */
    public static ApiRequest<ShareInfo> createShareInfoRequest(String jumpUrl, ApiRequestListener<ShareInfo> listener) {
        Map<String, String> params = createParams();
        params.put("jump_url", jumpUrl);
        return new GetRequest<ShareInfo>("https://api.example/api/post/share_info", params, listener, ShareInfo.class);
    }

    public static ApiRequest<RegisterRewardInfo> createRegisterRewardInfoRequest(ApiRequestListener<RegisterRewardInfo> listener) {
        return new GetRequest<RegisterRewardInfo>("https://api.example/api/user/register_reward", null, listener, RegisterRewardInfo.class);
    }

    public static ApiRequest<ProfileInfo> createProfileInfoRequest(ApiRequestListener<ProfileInfo> listener) {
        return new GetRequest<ProfileInfo>("https://api.example/api/user/info/profile", null, listener, ProfileInfo.class);
    }

    /**
     * prjId is sent under id through createParamsWithId, so a null prjId goes out as "0". The
     * amount is forwarded unchanged as a string.
     */
    public static ApiRequest<RechargeDetailListInfo> createRechargeDetailInfoRequest(String prjId, String amount,
                                                                                     ApiRequestListener<RechargeDetailListInfo> listener) {
        Map<String, String> params = createParamsWithId(prjId);
        params.put("amount", amount);
        return new GetListRequest<RechargeDetailListInfo>("https://api.example/api/project/repay_plan", params, listener, RechargeDetailListInfo.class);
    }

    /**
     * The only request built with DistrictsInfoRequest, which takes the same constructor arguments
     * as the generic request classes.
     */
    public static ApiRequest<DistrictsTextInfo> createDistrictsRequest(ApiRequestListener<DistrictsTextInfo> listener) {
        return new DistrictsInfoRequest("https://api.example/api/districts", null, listener, DistrictsTextInfo.class);
    }

    public static ApiRequest<AddressListInfo> createAddressListRequest(ApiRequestListener<AddressListInfo> listener) {
        return new GetListRequest<AddressListInfo>("https://api.example/api/user/address/datalist", null, listener, AddressListInfo.class);
    }

    /**
     * Sent as a GET. isDefault becomes "1" or "0", and the other six fields are always put,
     * including null values.
     */
    public static ApiRequest<Info> createAddAddressRequest(String name, String mobile, String province, String city, String district,
                                                           String address, boolean isDefault, ApiRequestListener<Info> listener) {
        Map<String, String> params = createParams();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("address", address);
        params.put("is_default", isDefault ? "1" : "0");
        return new GetRequest<Info>("https://api.example/api/user/address/add", params, listener, Info.class);
    }

    /**
     * Same fields as createAddAddressRequest plus the id from createParamsWithId. A null id
     * therefore becomes "0" instead of being left out.
     */
    public static ApiRequest<Info> createUpdateAddressRequest(String id, String name, String mobile, String province, String city,
                                                              String district, String address, boolean isDefault, ApiRequestListener<Info> listener) {
        Map<String, String> params = createParamsWithId(id);
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("address", address);
        params.put("is_default", isDefault ? "1" : "0");
        return new GetRequest<Info>("https://api.example/api/user/address/update", params, listener, Info.class);
    }

    /**
     * Carries only the id; a null id is sent as "0".
     */
    public static ApiRequest<Info> createDeleteAddressRequest(String id, ApiRequestListener<Info> listener) {
        return new GetRequest<Info>("https://api.example/api/user/address/delete",
                createParamsWithId(id), listener, Info.class);
    }

    public static ApiRequest<CarBrandListInfo> createCarBrandListRequest(ApiRequestListener<CarBrandListInfo> listener) {
        return new GetListRequest<CarBrandListInfo>("https://api.example/api/car/brand", null, listener,
                CarBrandListInfo.class);
    }

    /**
     * The brand id is always put, even when null.
     */
    public static ApiRequest<CarSerialListInfo> createCarSerialListRequest(String brandId,
                                                                           ApiRequestListener<CarSerialListInfo> listener) {
        Map<String, String> params = createParams();
        params.put("brand_id", brandId);
        return new GetListRequest<CarSerialListInfo>("https://api.example/api/car/type", params,
                listener, CarSerialListInfo.class);
    }

    public static ApiRequest<CarListInfo> createCarListRequest(ApiRequestListener<CarListInfo> listener) {
        return new GetListRequest<CarListInfo>("https://api.example/api/user/car/datalist", null, listener,
                CarListInfo.class);
    }

    public static ApiRequest<RescueHomeInfo> createRescueSetListRequest(ApiRequestListener<RescueHomeInfo> listener) {
        return new GetRequest<RescueHomeInfo>("https://api.example/api/rescue/home", null, listener,
                RescueHomeInfo.class);
    }

    /**
     * Identifies the rescue entry by id; a null id is sent as "0".
     */
    public static ApiRequest<RescueDetailInfo> createRescueDetailRequest(String id,
                                                                         ApiRequestListener<RescueDetailInfo> listener) {
        return new GetRequest<RescueDetailInfo>("https://api.example/api/rescue/detail",
                createParamsWithId(id), listener, RescueDetailInfo.class);
    }

    /**
     * The set id goes under goods_id and the serial id under type_id. Every field is always put,
     * including null values.
     */
    public static ApiRequest<BuyPostInfo> createRescueBuyRequest(int rechargeType, String setId, String carNumber,
                                                                 String carEngine, String carCode, String name, String mobile,
                                                                 String brandId, String serialId, ApiRequestListener<BuyPostInfo> listener) {
        Map<String, String> params = createParams();
        params.put("goods_id", setId);
        params.put("recharge_type", String.valueOf(rechargeType));
        params.put("car_number", carNumber);
        params.put("car_engine", carEngine);
        params.put("car_code", carCode);
        params.put("user_name", name);
        params.put("mobile", mobile);
        params.put("brand_id", brandId);
        params.put("type_id", serialId);
        return new PostRequest<BuyPostInfo>("https://api.example/api/rescue/buy/post", params,
                listener, BuyPostInfo.class);
    }

    /**
     * The order id travels under the generic id key, so a null order id becomes "0".
     */
    public static ApiRequest<RescueOrderItemInfo> createRescueOrderDetailInfo(String orderId,
                                                                              ApiRequestListener<RescueOrderItemInfo> listener) {
        return new GetRequest<RescueOrderItemInfo>("https://api.example/api/user/rescue/order/detail", createParamsWithId(orderId),
                listener, RescueOrderItemInfo.class);
    }

    public static ApiRequest<RescueOrderListInfo> createRescueOrderListRequest(int page,
                                                                               ApiRequestListener<RescueOrderListInfo> listener) {
        return new GetRequest<RescueOrderListInfo>("https://api.example/api/user/rescue/order/datalist", createPagerParams(page),
                listener, RescueOrderListInfo.class);
    }

    public static ApiRequest<RechargeChannelInfo> createRechargeChannelRequest(ApiRequestListener<RechargeChannelInfo> listener) {
        return new GetListRequest<RechargeChannelInfo>("https://api.example/api/recharge_channel", null, listener,
                RechargeChannelInfo.class);
    }

    /**
     * Without a non-empty car id the request is sent with an empty parameter map.
     */
    public static ApiRequest<ViolationHomeInfo> createViolationHomeRequest(String carId, ApiRequestListener<ViolationHomeInfo> listener) {
        Map<String, String> params = createParams();
        if (!TextUtils.isEmpty(carId)) {
            params.put("car_id", carId);
        }
        return new GetRequest<ViolationHomeInfo>("https://api.example/api/violation/home", params,
                listener, ViolationHomeInfo.class);
    }

    /**
     * Each field is optional and is added only when non-empty. If only carNumber and carEngine are
     * filled, the map holds exactly car_number and car_engine.
     */
    public static ApiRequest<ViolationRecordListInfo> createViolationQueryRequest(String province, String city, String carNumber,
                                                                                 String carCode, String carEngine, ApiRequestListener<ViolationRecordListInfo> listener) {
        Map<String, String> params = createParams();
        if (!TextUtils.isEmpty(province)) {
            params.put("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        if (!TextUtils.isEmpty(carNumber)) {
            params.put("car_number", carNumber);
        }
        if (!TextUtils.isEmpty(carCode)) {
            params.put("car_code", carCode);
        }
        if (!TextUtils.isEmpty(carEngine)) {
            params.put("car_engine", carEngine);
        }
        return new GetRequest<ViolationRecordListInfo>("https://api.example/api/violation/query", params,
                listener, ViolationRecordListInfo.class);
    }

    /**
     * An overload that queries by car id against a different endpoint. Here car_id is always put,
     * even when null.
     */
    public static ApiRequest<ViolationRecordListInfo> createViolationQueryRequest(String carId,
                                                                                  ApiRequestListener<ViolationRecordListInfo> listener) {
        Map<String, String> params = createParams();
        params.put("car_id", carId);
        return new GetRequest<ViolationRecordListInfo>("https://api.example/api/violation/query/datalist", params,
                listener, ViolationRecordListInfo.class);
    }

    /**
     * recordIds is forwarded as a single string; any joining of several ids is done by the caller.
     */
    public static ApiRequest<BuyPostInfo> createViolationBuyRequest(int rechargeType, String carId, String recordIds,
                                                                    ApiRequestListener<BuyPostInfo> listener) {
        Map<String, String> params = createParams();
        params.put("ids", recordIds);
        params.put("car_id", carId);
        params.put("recharge_type", String.valueOf(rechargeType));
        return new PostRequest<BuyPostInfo>("https://api.example/api/violation/buy/post", params,
                listener, BuyPostInfo.class);
    }

    /**
     * Like the rescue order detail, the order id is sent as id, with null mapped to "0".
     */
    public static ApiRequest<ViolationOrderItemInfo> createViolationOrderDetailInfo(String orderId,
                                                                                    ApiRequestListener<ViolationOrderItemInfo> listener) {
        return new GetRequest<ViolationOrderItemInfo>("https://api.example/api/user/violation/order/detail", createParamsWithId(orderId),
                listener, ViolationOrderItemInfo.class);
    }

    public static ApiRequest<ViolationOrderListInfo> createViolationOrderListRequest(int page,
                                                                                     ApiRequestListener<ViolationOrderListInfo> listener) {
        return new GetRequest<ViolationOrderListInfo>("https://api.example/api/user/violation/order/datalist", createPagerParams(page),
                listener, ViolationOrderListInfo.class);
    }

    public static ApiRequest<SettingsInfo> createSettingsRequest(ApiRequestListener<SettingsInfo> listener) {
        return new GetRequest<SettingsInfo>("https://api.example/api/user/settings", null, listener,
                SettingsInfo.class);
    }

    /**
     * The boolean is sent as "1" or "0" under is_violation_push, and the response is parsed into
     * SettingsInfo.
     */
    public static ApiRequest<SettingsInfo> createSettingsSetPushEnableRequest(boolean enable, ApiRequestListener<SettingsInfo> listener) {
        Map<String, String> params = createParams();
        params.put("is_violation_push", enable ? "1" : "0");
        return new PostRequest<SettingsInfo>("https://api.example/api/user/settings/update_violation_push", params,
                listener, SettingsInfo.class);
    }

    /**
     * Passes the file list with no other parameters; building the multipart body is left to
     * UploadImageRequest.
     */
    public static ApiRequest<UploadCertResponseInfo> createUploadCertRequest(List<File> files, ApiRequestListener<UploadCertResponseInfo> listener) {
        return new UploadImageRequest<UploadCertResponseInfo>("https://api.example/api/user/violation/file/upload",
                files, null, listener, UploadCertResponseInfo.class);
    }

    /**
     * carId goes under id through createParamsWithId, so a null carId becomes "0". jszName and
     * xszName fill the two license image keys unchanged.
     */
    public static ApiRequest<Info> createUpdateCertImageRequest(String carId, String jszName, String xszName,
                                                                ApiRequestListener<Info> listener) {
        Map<String, String> params = createParamsWithId(carId);
        params.put("driving_license_img", jszName);
        params.put("vehicle_license_img", xszName);
        return new PostRequest<Info>("https://api.example/api/user/car/update_license_img", params,
                listener, Info.class);
    }

}
