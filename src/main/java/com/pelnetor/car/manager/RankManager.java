/*
 * Counts app starts and decides when to show a rating prompt: on every Nth start, and only while a
 * market app is installed. N starts at 10 and becomes 50 once the user clicks to rate.
 */
package com.pelnetor.car.manager;

import com.pelnetor.car.utils.MarketUtils;
import com.pelnetor.car.utils.SPUtil;

public class RankManager {

    private static final String KEY_START_TIMES = "car.key.START_TIMES";
    private static final String KEY_SHOULD_OPEN_TIMES = "car.key.SHOULD_OPEN_TIMES";

    public static void addStartTimes() {
        int times = SPUtil.getInt(KEY_START_TIMES, 0);
        times++;
        SPUtil.saveInt(KEY_START_TIMES, times);
    }

    public static boolean shouldShowDialog() {
        int times = SPUtil.getInt(KEY_START_TIMES, 0);
        // With N = 10, starts 10, 20 and 30 pass the test; a count of 0, as after didClickRank,
        // also passes the modulo check.
        return times % getShouldOpenTimes() == 0 && MarketUtils.hasMarketInstalled();
    }

    public static int getShouldOpenTimes() {
        int times = SPUtil.getInt(KEY_SHOULD_OPEN_TIMES, 0);
        if (times == 0) {
            times = 10;
            SPUtil.saveInt(KEY_SHOULD_OPEN_TIMES, times);
        }
        return times;
    }

    public static void didClickRank() {
        SPUtil.saveInt(KEY_START_TIMES, 0);
        SPUtil.saveInt(KEY_SHOULD_OPEN_TIMES, 50);
    }

}
