/*
 * Numeric result codes: 1 means success, -1 and -2 are general failures, and -1001 and below are
 * specific errors.
 */
package com.pelnetor.car.http;

public interface HttpResponseCodes {
  int ERR_GENERAL_DATA_ERROR = -2;
  int ERR_GENERAL_NETWORK = -1;
  int OK = 1;

  int ERR_NOT_LOGIN = -1001;
  int ERR_WRONG_CAPTCHA = -1002;
  int ERR_NEED_AUTHORIZATION = -1003;

  int ERR_ACCOUNT_PASSWORD = -1020;
}
