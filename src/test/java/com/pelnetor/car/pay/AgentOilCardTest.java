/*
 * Checks the apply-for-oil-card notes screen: with no address saved its submit button opens the
 * add-address screen, and once an address exists it opens the address list. The test adds the
 * address through the server API and builds the address list itself. It taps the first row and
 * hands that screen's result back to the notes screen by hand. It then expects the notes screen to
 * finish with RESULT_OK, carrying the picked address, an agent-type oil card and the HAS_AGENT
 * flag.
 */
package com.pelnetor.car.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.model.account.AddressItemInfo;
import com.pelnetor.car.model.oilcard.OilCardItemInfo;
import com.pelnetor.car.ui.AddAddressActivity;
import com.pelnetor.car.ui.AddressListActivity;
import com.pelnetor.car.ui.ApplyOilCardDescActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.pay.PaySupport.api;
import static com.pelnetor.car.pay.PaySupport.click;
import static com.pelnetor.car.pay.PaySupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agent oil card: the notes, then an address picked for mailing comes back with the agent card. */
@RunWith(RobolectricTestRunner.class)
public class AgentOilCardTest {

    /**
     * The test server is started once for the whole class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    /**
     * PaySupport.fresh runs before each test, so each test starts from it.
     */
    @Before
    public void fresh() throws Exception {
        PaySupport.fresh();
    }

    /**
     * Polls until the screen has started an activity with a component; a one-element array holds
     * the intent because the lambda can only capture effectively final locals.
     */
    private static Intent started(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        // Each poll consumes a started intent, so intents without a component are dropped along
        // the way.
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    @Test
    public void addressComesBackWithAgentCard() throws Exception {
        TestSupport.signIn("13900090061", "abc12345");
        // The screen is built directly with Robolectric rather than through Screens, so results
        // are handed between screens by hand below.
        Activity apply = Robolectric.buildActivity(ApplyOilCardDescActivity.class).setup().get();
        assertTrue(shown(apply).contains("一次性充值500元油费"));
        // No address yet: the user adds one.
        click(apply, R.id.oil_card_apply_submit_bt);
        assertEquals(AddAddressActivity.class.getName(), started(apply).getComponent().getClassName());

        // The address is added through the server API, not the add-address screen, so the second
        // tap finds one saved and opens the list instead.
        api("/api/user/address/add", "name=%E5%BC%A0%E4%B8%89&mobile=13900090061&province=%E5%8C%97%E4%BA%AC&city=%E5%8C%97%E4%BA%AC%E5%B8%82&address=%E9%95%BF%E5%AE%89%E8%A1%971%E5%8F%B7");
        click(apply, R.id.oil_card_apply_submit_bt);
        Intent pick = started(apply);
        assertEquals(AddressListActivity.class.getName(), pick.getComponent().getClassName());
        // The list screen gets a copy of the started intent.
        Activity list = Robolectric.buildActivity(AddressListActivity.class, new Intent(pick)).setup().get();
        // The list fills from the server after setup, so the test waits until the adapter has at
        // least one row before tapping.
        waitUntil(() -> ((ListView) list.findViewById(R.id.refresh_list)).getAdapter().getCount() > 0);
        ListView lv = (ListView) list.findViewById(R.id.refresh_list);
        // getView builds a fresh row for position 0, and the click is sent with position 0 and id
        // 0.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // The list's result code and intent are passed as they are, without the Parcel copy that
        // Screens.giveResult makes.
        shadowOf(apply).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        assertTrue(apply.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        Intent ret = shadowOf(apply).getResultIntent();
        assertEquals("张三", ((AddressItemInfo) ret.getSerializableExtra("car.key.SELECTION_ADDRESS")).getName());
        assertEquals(1, ((OilCardItemInfo) ret.getSerializableExtra("car.key.SELECTION_RESULT")).getAgentType());
        assertTrue(ret.getBooleanExtra("car.key.HAS_AGENT", false));
    }
}
