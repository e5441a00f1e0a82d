package com.pelnetor.car.http;

import android.text.TextUtils;

public class IDUtils {

  public static final String DEFAULT_ID = "";

  /**
   * 根据一个id判断是否有效
   * 
   * @param id
   * @return 如果id为{@value DEFAULT_ID}或一个空串, 返回{@code false}
   */
  public static boolean validId(String id) {
    // Null and empty ids are invalid; any other string, even whitespace, counts as valid.
    return !TextUtils.isEmpty(id);
  }

}
