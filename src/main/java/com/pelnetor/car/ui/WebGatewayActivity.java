/*
 * Chooses which web fragment fills this single-fragment screen, based on an integer action in the
 * intent. The event and simple pages share the URL, request method, parameters and title from the
 * extras, and the event page also gets an image URL. The recharge page takes an order id and two
 * type codes instead.
 */
package com.pelnetor.car.ui;

import android.content.Intent;

import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.fragment.web.BaseWebGatewayFragment;
import com.pelnetor.car.fragment.web.EventGatewayFragment;
import com.pelnetor.car.fragment.web.RechargeFragment;
import com.pelnetor.car.fragment.web.SimpleWebGatewayFragment;
import com.pelnetor.car.model.GatewayParam;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

import java.util.HashSet;

public class WebGatewayActivity extends SingleFragmentActivity {

    public static final String KEY_WEB_ACTION = "car.key.WEB_ACTION";

    public static final int WEB_ACTION_SIMPLE = 0;
    public static final int WEB_ACTION_EVENT = WEB_ACTION_SIMPLE + 1;
    public static final int WEB_ACTION_RECHARGE = WEB_ACTION_SIMPLE + 2;

    @Override
    protected BaseFragment createFragment() {
        Intent intent = getIntent();
        // A missing action, or any value other than event or recharge, falls through to the simple
        // page.
        int webAction = intent.getIntExtra(KEY_WEB_ACTION, WEB_ACTION_SIMPLE);
        // The request method defaults to GET when the extra is absent.
        int method = intent.getIntExtra("car.key.METHOD", BaseWebGatewayFragment.RequestMethod.GET);
        String url = intent.getStringExtra("car.key.URL");
        String pageTitle = intent.getStringExtra("car.key.PAGE_TITLE");
        // The parameter set is null when no PARAMS extra is given.
        HashSet<GatewayParam> params = (HashSet<GatewayParam>) intent
                .getSerializableExtra("car.key.PARAMS");
        BaseWebGatewayFragment fragment;
        switch (webAction) {
            case WEB_ACTION_EVENT:
                fragment = EventGatewayFragment
                        .newInstance(url, method, params, pageTitle, intent
                                .getStringExtra("car.key.IMAGE_URL"));
                break;
            case WEB_ACTION_RECHARGE:
                // Recharge ignores the URL, method, params and title; the two type codes default
                // to -1 when they are absent.
                fragment = RechargeFragment.newInstance(
                        intent.getStringExtra("car.key.ORDER_ID"),
                        intent.getIntExtra("car.key.OBJECT_TYPE", -1),
                        intent.getIntExtra("car.key.RECHARGE_TYPE", -1));
                break;
            case WEB_ACTION_SIMPLE:
            default:
                fragment = SimpleWebGatewayFragment.newInstance(url, method,
                        params, pageTitle);
                break;
        }
        return fragment;
    }

}
