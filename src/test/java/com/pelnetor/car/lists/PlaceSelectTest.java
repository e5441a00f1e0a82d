package com.pelnetor.car.lists;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.pelnetor.car.R;
import com.pelnetor.car.TestSupport;
import com.pelnetor.car.fragment.PlaceSelectFragment;
import com.pelnetor.car.model.violation.PlaceItemInfo;
import com.pelnetor.car.ui.AddAddressActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import static com.pelnetor.car.lists.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Places: provinces, cities, districts; search; single-entry skip; Back goes up a level; a missing list. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSelectTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    @Test
    public void searchSkipBackAndPick() throws Exception {
        TestSupport.signIn("13908000004", "abc123456");
        Activity form = start(AddAddressActivity.class, new Intent());
        item(form, "省、市、区").performClick();
        Activity place = next(form);
        // the search box filters by name or by pinyin, and may be typed in while the places load
        EditText search = (EditText) list(place).getRootView().findViewById(R.id.offence_place_search_et);
        search.setText("b");
        search.setText("");
        waitFor(place, "浙江");
        search.setText("zhe");
        TestSupport.waitUntil(() -> true);
        assertEquals("浙江 | ", TestSupport.texts(list(place)));
        search.setText("广");
        TestSupport.waitUntil(() -> true);
        assertEquals("广东 | ", TestSupport.texts(list(place)));
        search.setText("");
        TestSupport.waitUntil(() -> true);

        // 北京 has a single city: its districts come next
        tapRow(list(place), "北京");
        waitFor(place, "海淀区");
        assertTrue(shown(place).contains("已选择：北京/北京/"));
        // Back goes up to the provinces, and another province still opens its cities
        back(place);
        assertTrue(TestSupport.texts(list(place)).contains("广东"));
        tapRow(list(place), "广东");
        waitFor(place, "深圳");
        String level1 = TestSupport.texts(list(place));
        assertTrue(level1, level1.contains("广州") && level1.contains("佛山") && !level1.contains("海淀区"));
        assertTrue(TestSupport.texts(list(place).getRootView()).contains("已选择：广东/"));
        back(place);
        tapRow(list(place), "浙江");
        waitFor(place, "宁波");
        // 宁波 has no district list: the pick ends at the city
        tapRow(list(place), "宁波");
        close(place, form);
        assertEquals("浙江宁波", item(form, "省、市、区").getDescTv().getText().toString());

        // the places are kept: a second pick needs no download
        item(form, "省、市、区").performClick();
        place = next(form);
        assertTrue(TestSupport.texts(list(place)).contains("广东"));
        tapRow(list(place), "广东");
        tapRow(list(place), "广州");
        tapRow(list(place), "天河区");
        close(place, form);
        assertEquals("广东广州天河区", item(form, "省、市、区").getDescTv().getText().toString());
        assertFalse(shown(form).contains("宁波"));
    }

    @Test
    public void aProvinceWithoutItsCityListReportsADataError() throws Exception {
        TestSupport.signIn("13908000014", "abc123456");
        Activity form = start(AddAddressActivity.class, new Intent());
        item(form, "省、市、区").performClick();
        Activity place = next(form);
        waitFor(place, "浙江");
        // the places kept have no city list under this province's id
        PlaceSelectFragment top = (PlaceSelectFragment) ((FragmentActivity) place).getSupportFragmentManager()
                .findFragmentById(R.id.single_fragment_container);
        PlaceItemInfo zhejiang = null;
        for (PlaceItemInfo info : top.getListOfLevel(0, null)) {
            zhejiang = info.getName().equals("浙江") ? info : zhejiang;
        }
        zhejiang.setId("339999");
        try {
            tapRow(list(place), "浙江");
            waitToast("数据错误");
            assertTrue(place.isFinishing());
        } finally {
            zhejiang.setId("330000");
        }
    }
}
