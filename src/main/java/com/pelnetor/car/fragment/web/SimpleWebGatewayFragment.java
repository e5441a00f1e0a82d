/*
 * Hosts a web gateway page whose URL, request method, parameters and title all come from the
 * caller through newInstance. They are stored under the same argument keys that RechargeFragment
 * uses. The back key navigates web history, and checkResult does nothing.
 */
package com.pelnetor.car.fragment.web;

import android.net.Uri;
import android.os.Bundle;

import com.pelnetor.car.model.GatewayParam;

import java.util.HashSet;

public class SimpleWebGatewayFragment extends BaseWebGatewayFragment {

  public static SimpleWebGatewayFragment newInstance(String url, int method, HashSet<GatewayParam> params, String title) {
    Bundle args = new Bundle();
    SimpleWebGatewayFragment f = new SimpleWebGatewayFragment();
    args.putString("car.key.URL", url);
    args.putInt("car.key.METHOD", method);
    args.putSerializable("car.key.PARAMS", params);
    args.putString("car.key.PAGE_TITLE", title);
    f.setArguments(args);

    return f;
  }

  @Override
  protected boolean useBackKeyForWebNav() {
    return true;
  }

  @Override
  public void checkResult(Uri url) {
  }

}
