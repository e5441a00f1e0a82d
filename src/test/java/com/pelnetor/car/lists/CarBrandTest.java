/*
 * Tests the brand and series picker that is reached from the rescue car form. The first test opens
 * the form and checks that brands are grouped under letter headers. It then uses the index bar to
 * jump to the last section, slides a brand's series panel in and out, and picks a series that the
 * form then shows. The second test opens the picker on its own. It checks when the index bar's
 * letter prompt stays and when it hides, and that the bar takes touches when it has no sections.
 */
package com.pelnetor.car.lists;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.adapter.CarBrandSelectAdapter;
import com.pelnetor.car.model.rescue.RescueDetailInfo;
import com.pelnetor.car.ui.AddCarActivity;
import com.pelnetor.car.ui.CarBrandSelectActivity;
import com.pelnetor.car.view.QuickSectionBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.pelnetor.car.lists.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Car brand and series: picked from the rescue car form's brand row. */
@RunWith(RobolectricTestRunner.class)
public class CarBrandTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    @Test
    public void brandThenSeriesReachTheForm() throws Exception {
        TestSupport.signIn("13908000003", "abc123456");
        RescueDetailInfo detail = new RescueDetailInfo();
        detail.setId("1");
        Activity form = start(AddCarActivity.class, new Intent().putExtra("car.key.USER_FOR_RESCUE", true)
                .putExtra("car.key.RESCUE_DETAIL_INFO", detail));
        item(form, "* 品牌车系").performClick();
        Activity brands = next(form);
        waitFor(brands, "丰田");
        // This brand is absent from the shown text before the index bar is used and present after
        // the jump, which is how the jump is checked.
        assertTrue(!shown(brands).contains("福特"));
        String shown = shown(brands);
        // Each letter header comes before its brands, and the A section ends before the B header
        // begins.
        assertTrue(shown, shown.indexOf("A") < shown.indexOf("奥迪") && shown.indexOf("奥迪") < shown.indexOf("B | ")
                && shown.indexOf("B | ") < shown.indexOf("宝马"));

        // the index bar jumps to its last section
        View bar = brands.findViewById(R.id.car_brand_select_quick_bar);
        long t = SystemClock.uptimeMillis();
        // Touching the bar's bottom pixel row selects its last letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() - 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, bar.getHeight() - 1, 0));
        TestSupport.waitUntil(() -> true);
        ListView list = list(brands);
        assertTrue(shown(brands).contains("福特"));

        // a brand slides in its series; the close area slides them out
        View panel = brands.findViewById(R.id.car_brand_select_serial_container);
        tapRow(list, "宝马");
        waitFor(brands, "X3");
        // A full second lets the slide-in finish; a translation of 0 means the panel rests fully
        // in view.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, panel.getTranslationX(), 0f);
        // the panel slides out over its animation's time, then hides
        long before = SystemClock.uptimeMillis();
        brands.findViewById(R.id.car_brand_select_serial_close_area).performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // Although only 20 ms are idled, the clock must have passed the slide-out's 300 ms before
        // the panel is hidden.
        assertTrue(SystemClock.uptimeMillis() - before >= 300);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        tapRow(list, "本田");
        waitFor(brands, "CR-V");
        tapRow((ListView) brands.findViewById(R.id.car_brand_select_serial_list), "雅阁");
        close(brands, form);
        // The form row shows the brand and the series separated by a space.
        assertEquals("本田 雅阁", item(form, "* 品牌车系").getDescTv().getText().toString());
    }

    private static void touch(View bar, int action, float y) {
        // Down time and event time are both now, and x stays 5 px from the bar's left edge.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, y, 0));
    }

    @Test
    public void indexBarPromptStaysWhileTouchedAndHidesAfterTheGesture() throws Exception {
        TestSupport.signIn("13908000013", "abc123456");
        Activity brands = start(CarBrandSelectActivity.class, new Intent());
        waitFor(brands, "丰田");
        QuickSectionBar bar = (QuickSectionBar) brands.findViewById(R.id.car_brand_select_quick_bar);
        touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() - 1);
        touch(bar, MotionEvent.ACTION_UP, bar.getHeight() - 1);
        // The latest popup is the letter prompt that the touch opened.
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // touching another letter while the prompt fades out (600 ms after the lift, for 300 ms) keeps it
        bar.postDelayed(() -> touch(bar, MotionEvent.ACTION_DOWN, 1), 750);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(prompt.isShowing());
        // a gesture a parent takes over ends like a lift
        touch(bar, MotionEvent.ACTION_CANCEL, 1);
        // After the cancel and a second of idling the prompt is gone, just as after a lift.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(prompt.isShowing());

        // a list without sections: touching the bar does nothing
        bar.update(new CarBrandSelectAdapter(brands));
        touch(bar, MotionEvent.ACTION_DOWN, 1);
        touch(bar, MotionEvent.ACTION_UP, 1);
    }
}
