/*
 * Endpoint addresses for the app's HTTP calls, grouped by feature. The groups cover account
 * registration and login, push binding, profile and cars, addresses, coupons, feedback, posts,
 * uploads, the oil, rescue and violation products with their orders, and settings. Account-center
 * constants are built by appending paths to UC_URL, while the rest are spelled out in full. All of
 * them use the same HTTPS host that RechargeFragment looks for in callback and back-navigation
 * URLs.
 */
package com.pelnetor.car.http;

public interface UrlConstants {
  /**
   * Base for the account-center paths below. Changing it moves every constant built from it; for
   * example, URL_U_LOGIN is UC_URL plus /login.
   */
  String UC_URL = "https://autoservice.example/api/uc";

  // uc
  // - register
  String URL_U_KEY = UC_URL + "/get_key";
  /**
   * Written out in full outside the api prefix, so changing UC_URL does not affect it.
   */
  String URL_U_CAPTCHA_ACCESS = "https://autoservice.example/captcha/access";
  String URL_U_SEND_CODE = UC_URL + "/register/send_mobile_code";
  String URL_U_SEND_VOICE_CODE = UC_URL + "/register/send_voice_code";
  String URL_U_REGISTER = UC_URL + "/register/only_with_mobile";
  /**
   * Sits under the user path rather than UC_URL, unlike the other registration endpoints.
   */
  String URL_U_REGISTER_REWARD = "https://autoservice.example/api/user/register_reward";

  // - login
  String URL_U_LOGIN = UC_URL + "/login";

  // - resetPsw
  String URL_U_FORGET_PSW = UC_URL + "/reset_password";
  /**
   * The password-reset code requests mirror the registration ones and differ only in the
   * reset_password segment.
   */
  String URL_U_FORGET_PSW_SEND_CODE = UC_URL + "/reset_password/send_mobile_code";
  String URL_U_FORGET_PSW_SEND_VOICE_CODE = UC_URL + "/reset_password/send_voice_code";

  // - push
  String URL_UPDATE_CID = "https://autoservice.example/api/user/update_cid";
  /**
   * Sits under the uc path while URL_UPDATE_CID sits under user, so the two do not share one base.
   */
  String URL_UNBIND_CID = "https://autoservice.example/api/uc/release_cid";

  // - update
  String URL_UPDATE = "https://autoservice.example/api/update/app";

  // - set pay password
  String URL_PAY_PASS_SET = "https://autoservice.example/api/uc/safe/set_pay_password";

  // user
  // - profile
  String URL_PROFILE = "https://autoservice.example/api/user/info/profile";

  // - inivte
  String URL_INVITE_INFO = "https://autoservice.example/api/user/invite/info";

  // - trade
  String URL_USER_TRADE = "https://autoservice.example/api/user/trade";

  // - car
  String URL_CAR_BRAND_LIST = "https://autoservice.example/api/car/brand";
  String URL_CAR_SERIAL_LIST = "https://autoservice.example/api/car/type";
  String URL_CAR_ADD = "https://autoservice.example/api/user/car/add";
  /**
   * Car add, update, delete and list share the user/car path, while the brand and type lookups sit
   * outside it.
   */
  String URL_CAR_ADDITION = "https://autoservice.example/api/user/car/update";
  String URL_CAR_DELETE = "https://autoservice.example/api/user/car/delete";
  String URL_CAR_LIST = "https://autoservice.example/api/user/car/datalist";
  String URL_USER_DETAIL = "https://autoservice.example/api/user/detail";

  // - address
  String URL_ADDRESS_ADD = "https://autoservice.example/api/user/address/add";
  String URL_ADDRESS_DELETE = "https://autoservice.example/api/user/address/delete";
  String URL_ADDRESS_UPDATE = "https://autoservice.example/api/user/address/update";
  String URL_ADDRESS_LIST = "https://autoservice.example/api/user/address/datalist";

  // - coupon
  String URL_COUPON_LIST = "https://autoservice.example/api/user/coupon/list";
  /**
   * Same path as URL_COUPON_LIST with a trailing /all.
   */
  String URL_COUPON_LIST_ALL = "https://autoservice.example/api/user/coupon/list/all";
  String URL_COUPON_EXCHANGE = "https://autoservice.example/api/user/coupon/exchange";

  // - feedback
  String URL_FEEDBACK_ADD = "https://autoservice.example/api/feedback/new";
  String URL_FEEDBACK_LIST = "https://autoservice.example/api/feedback/list";

  // message
  // - posts(e.g.notice)
  String URL_POST_LIST = "https://autoservice.example/api/post/datalist";

  // - img upload
  String URL_POST_IMAGE = "https://autoservice.example/api/post/image";

  // - share
  String URL_SHARE_INFO = "https://autoservice.example/api/post/share_info";
  
  //  - upload certificate
  String URL_UPLOAD_CERT = "https://autoservice.example/api/user/violation/file/upload";
  /**
   * Updates the license image under user/car, while URL_UPLOAD_CERT uploads under user/violation.
   */
  String URL_UPLOAD_CERT_UPDATE = "https://autoservice.example/api/user/car/update_license_img";

  // oil
  String URL_HOME = "https://autoservice.example/api/project/home";
  /**
   * The buy post, info and check endpoints share project/buy, while URL_RECHARGE_CHANNEL sits
   * directly under api.
   */
  String URL_BUY = "https://autoservice.example/api/project/buy/post";
  String URL_BUY_INFO = "https://autoservice.example/api/project/buy/info";
  String URL_RECHARGE_DETAIL = "https://autoservice.example/api/project/repay_plan";
  String URL_PAY_CHECK = "https://autoservice.example/api/project/buy/check";
  String URL_RECHARGE_CHANNEL = "https://autoservice.example/api/recharge_channel";

  // rescue
  String URL_RESCUE_HOME = "https://autoservice.example/api/rescue/home";
  String URL_RESCUE_BUY = "https://autoservice.example/api/rescue/buy/post";
  String URL_RESCUE_DETAIL = "https://autoservice.example/api/rescue/detail";

  // violation
  String URL_VIOLATION_HOME = "https://autoservice.example/api/violation/home";
  String URL_VIOLATION_QUERY = "https://autoservice.example/api/violation/query";
  /**
   * Extends the path of URL_VIOLATION_QUERY with /datalist.
   */
  String URL_VIOLATION_QUERY_DATA_LIST = "https://autoservice.example/api/violation/query/datalist";
  String URL_VIOLATION_BUY = "https://autoservice.example/api/violation/buy/post";

  // order list
  String URL_ORDER_LIST = "https://autoservice.example/api/user/order/datalist";
  /**
   * The three order lists follow one pattern, with rescue and violation adding their product
   * segment after user.
   */
  String URL_RESCUE_ORDER_List = "https://autoservice.example/api/user/rescue/order/datalist";
  String URL_VIOLATION_ORDER_LIST = "https://autoservice.example/api/user/violation/order/datalist";

  // order detail
  String URL_ORDER_DETAIL = "https://autoservice.example/api/user/order/detail";
  /**
   * The detail endpoints follow the same pattern as the order lists above.
   */
  String URL_RESCUE_ORDER_DETAIL = "https://autoservice.example/api/user/rescue/order/detail";
  String URL_VIOLATION_ORDER_DETAIL = "https://autoservice.example/api/user/violation/order/detail";

  // general
  String URL_STARTPAGE = "https://autoservice.example/api/startpage";
  String URL_DISTRICTS = "https://autoservice.example/api/districts";

  // config
  String URL_SETTINGS = "https://autoservice.example/api/user/settings";
  /**
   * Nested under the URL_SETTINGS path, so moving settings means changing both constants.
   */
  String URL_SETTINGS_UPDATE = "https://autoservice.example/api/user/settings/update_violation_push";
  //オイルカードリスト獲得
  String URL_OILCARD_LIST = "https://autoservice.example/api/user/oilcard/datalist";
  //オイルカード追加
  String URL_OILCARD_ADD = "https://autoservice.example/api/user/oilcard/add";
}
