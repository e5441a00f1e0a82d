/*
 * Tests the violation tab's summary of the last car queried, and the board view that draws a
 * plate. The server starts once for the class, and every test logs out afterwards.
 * ViolationScreens.query records queries so the summary has a last car. The refresh button reloads
 * it, and "其它车辆" opens MyCarsActivity, whose result the test hands back by hand. The board test
 * draws onto a Canvas that records only where the plate text lands.
 */
package com.pelnetor.car.violation;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ListView;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.violation.ViolationHomeHasRecordsFragment;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.MyCarsActivity;
import com.pelnetor.car.view.TrafficOffenceBoardView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pelnetor.car.TestSupport.texts;
import static com.pelnetor.car.TestSupport.waitUntil;
import static com.pelnetor.car.violation.ViolationScreens.child;
import static com.pelnetor.car.violation.ViolationScreens.click;
import static com.pelnetor.car.violation.ViolationScreens.openTab;
import static com.pelnetor.car.violation.ViolationScreens.query;
import static com.pelnetor.car.violation.ViolationScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The violation tab's summary of the last car queried: refresh, and "其它车辆" from My cars. */
@RunWith(RobolectricTestRunner.class)
public class ViolationHomeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        UserManager.logout();
    }

    @Test
    public void summaryRefreshesAndShowsAnotherCarPickedFromMyCars() throws Exception {
        TestSupport.signIn("13910100011", "pass1234");
        // Two queries are made, so the summary must show the second car.
        query("沪A12345");
        query("京A88888");
        // Tab index 1 is the violation tab.
        final MainActivity main = openTab(1);
        waitUntil(() -> child(main) instanceof ViolationHomeHasRecordsFragment);
        String shown = texts(child(main).getView());
        assertTrue(shown, shown.contains("京A88888") && shown.contains("更新于"));

        // The server's last car changes; the refresh shows it.
        query("京N12345");
        // The summary fragment is looked up again for each step rather than kept, as the tab may
        // replace it.
        click(child(main).getView().findViewById(R.id.violation_refresh_bt));
        waitUntil(() -> texts(child(main).getView()).contains("京N12345"));

        // "其它车辆" opens My cars for a pick; the picked car's summary follows.
        click(child(main).getView().findViewById(R.id.violation_other_bt));
        // The pick screen is started by the main activity and built here by hand from that intent.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCarsActivity.class.getName(), pick.getComponent().getClassName());
        final MyCarsActivity cars = Robolectric.buildActivity(MyCarsActivity.class, pick).setup().get();
        final ListView list = (ListView) cars.findViewById(R.id.refresh_list);
        // Rows in My cars show the plate with a space after its head character.
        tapRow(list, "京 A88888");
        assertTrue(cars.isFinishing());
        // The activity was built by hand, so the test passes the pick result back to main itself.
        shadowOf(main).receiveResult(pick, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        waitUntil(() -> texts(child(main).getView()).contains("京A88888"));
        shown = texts(child(main).getView());
        // The picked car's summary must show the figure 2.
        assertTrue(shown, shown.contains("2"));
    }

    @Test
    public void boardDrawsThePlateInsideItselfWhereverItSits() {
        TrafficOffenceBoardView board = new TrafficOffenceBoardView(RuntimeEnvironment.getApplication());
        board.setCarNum("京A12345");
        // The left edge is 200, so the width (600) differs from the right edge (800). The plate's
        // x must fall between 0 and the view's own width.
        board.layout(200, 0, 800, 300);
        float[] plateX = new float[1];
        // This Canvas keeps only the x of the plate's drawText call and ignores all other drawing.
        board.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if ("京A12345".equals(text)) {
                    plateX[0] = x;
                }
            }
        });
        assertTrue(String.valueOf(plateX[0]), plateX[0] > 0 && plateX[0] <= board.getWidth());
    }
}
