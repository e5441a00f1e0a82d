/*
 * Opens the profile from the home screen's user area for a new account and waits for its mobile
 * number to show. With no address yet, the address row opens the add-address form. After a default
 * address is added through the server, a fresh profile shows it, and the same row opens the
 * address list instead.
 */
package com.pelnetor.car.account;

import android.view.View;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.ui.AddAddressActivity;
import com.pelnetor.car.ui.AddressListActivity;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.ProfileActivity;
import com.pelnetor.car.user.UserFlows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static com.pelnetor.car.TestSupport.texts;
import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.user.UserFlows.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The profile: the mobile, the default address, and where the address row leads. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Finds the row by its label text, climbs to the first ancestor with a click listener because
     * the label itself has none, clicks it and answers the class of the activity started. The
     * label must be on screen, or found.get(0) throws.
     */
    private static String addressRowOpens(ProfileActivity profile) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case.
        profile.getWindow().getDecorView().findViewsWithText(found, "收货地址", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Lets the click's posted work run, so the start is recorded before it is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(profile).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheMobileAndTheAddressRowOpensTheFormOrTheList() throws Exception {
        UserFlows.accountTab();
        TestSupport.signIn("13970000091", "secret1");
        MainActivity home = UserFlows.home();
        click(home, R.id.account_user_container);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitUntil(() -> texts(profile.getWindow().getDecorView()).contains("13970000091"));
        assertEquals(AddAddressActivity.class.getName(), addressRowOpens(profile));

        // is_default=1 makes this the default address, the one the profile shows.
        ServerCalls.get("/api/user/address/add", "is_default", "1", "name", "张三", "mobile", "13970000091",
                "province", "北京市", "city", "北京市", "district", "朝阳区", "address", "建国路1号");
        // A new profile instance, so it reloads and sees the added address.
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitUntil(() -> texts(again.getWindow().getDecorView()).contains("建国路1号"));
        assertEquals(AddressListActivity.class.getName(), addressRowOpens(again));
    }
}
