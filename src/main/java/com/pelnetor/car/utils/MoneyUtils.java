package com.pelnetor.car.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.text.DecimalFormat;

/**
 * @brief 金额工具类
 *
 */
public class MoneyUtils {
    /** 金钱的单位RMB */
    public static final String UNIT = String.valueOf('\u00a5');

    private static final int DECIMAL_DIGITS = 2;

    /**
     * @brief 格式化钱数
     *
     * @param amount 金额
     * @return 格式化后的金额
     */
    public static String formatMoney(double amount) {
        //分转换成元
        double a = MoneyUtils.fen2yuan(amount);
        // Grouped, with exactly two decimals: 1234567 fen gives "12,345.67" and 100 fen gives
        // "1.00".
        DecimalFormat df1 = new DecimalFormat("#,###,###,###,###.##");
        //保留两位小数
        df1.setMaximumFractionDigits(2);
        df1.setMinimumFractionDigits(2);
        String money = "";
        try {
            // If formatting fails, the result stays the empty string.
            money = df1.format(a);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return money;
    }

    /**
     * @brief 格式化钱数
     *
     * @param amount 金额
     * @additional showUnit 是否显示¥单位
     *
     * @return 格式化后的金额
     */
    public static String formatMoney(double amount, boolean showUnit) {
        String str = formatMoney(amount);
        if (showUnit) {
            str = UNIT + str;
        }
        return str;
    }

    /**
     * @brief 简单格式化钱数, 去掉小数点
     *
     * @param amount 金额
     * @return 格式化后的金额
     */
    public static String formatSimpleMoney(double amount) {
        //分转换成元
        double a = MoneyUtils.fen2yuan(amount);
        DecimalFormat df1 = new DecimalFormat("#,###,###,###,###.##");
        //保留两位小数
        df1.setMaximumFractionDigits(2);
        // Minimum 0 drops trailing zeros: 100 fen gives "1" and 150 fen gives "1.5".
        df1.setMinimumFractionDigits(0);
        String money = "";
        try {
            money = df1.format(a);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return money;
    }

    /**
     * @brief 简单格式化钱数, 去掉小数点
     *
     * @param amount 金额
     * @additional showUnit 是否显示¥单位
     *
     * @return 格式化后的金额
     */
    public static String formatSimpleMoney(double amount, boolean showUnit) {
        String str = formatSimpleMoney(amount);
        if (showUnit) {
            str = UNIT + str;
        }
        return str;
    }


    /**
     * @brief 格式化钱数(无千分位)
     *
     * @param amount 金额
     * @return 格式化后的金额
     */
    public static String formatPlainMoney(double amount) {
        //分转换成元
        double a = MoneyUtils.fen2yuan(amount);
        DecimalFormat df1 = new DecimalFormat("###.##");
        //保留两位小数
        df1.setMaximumFractionDigits(2);
        // The test is on the unrounded fen value. Whole yuan show no decimals (10000 gives "100");
        // anything else shows two (150 gives "1.50").
        df1.setMinimumFractionDigits(amount % 100 == 0 ? 0 : 2);
        String money = "";
        try {
            money = df1.format(a);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return money;
    }

    /**
     * @brief 格式化钱数(无千分位)
     *
     * @param amount 金额
     * @additional showUnit 是否显示¥单位
     *
     * @return 格式化后的金额
     */
    public static String formatPlainMoney(double amount, boolean showUnit) {
        String str = formatPlainMoney(amount);
        if (showUnit) {
            str = UNIT + str;
        }
        return str;
    }


    /**
     * @brief 格式化钱数(每1万以上以万为单位)
     *
     * @param amount 金额
     * @return 格式化后的金额
     */
    public static String formatUnitMoney(double amount) {
        //分转换成元
        double a = MoneyUtils.fen2yuan(amount);
        // Only amounts above 10000 yuan switch to 万, so exactly 10000 yuan stays "10,000". 1500000
        // fen gives "1.50万" and 2000000 fen gives "2万".
        if(a > 10000){
            if(a % 10000 == 0) {
                return formatSimpleMoney(MoneyUtils.yuan2fen(a / 10000)) + "万";
            }else{
                return formatMoney(MoneyUtils.yuan2fen(a / 10000)) + "万";
            }
        }else{
            // The value goes back to fen because formatSimpleMoney expects fen.
            return formatSimpleMoney(MoneyUtils.yuan2fen(a));
        }
    }

    /**
     * @brief 格式化钱数(每1万以上以万为单位)， 不带单位
     *
     * @param amount 金额
     *
     * @return 格式化后的金额
     */
    public static String formatUnitMoneyWithoutUnit(double amount) {
        String moneyString = formatUnitMoney(amount);
        // This strips the 万 suffix only. The value keeps its 万 scaling, so 1500000 fen gives
        // "1.50".
        moneyString = moneyString.replace("万","");
        return moneyString;
    }

    /**
     * @brief 金额从元转换为分，以"分"为单位
     *
     * @param yuan  元
     * @return 分
     *
     */
    public static double yuan2fen(double yuan) {
        // Keeps two decimals of fen: 1.234567 yuan becomes round(12345.67) = 12346, which gives
        // 123.46 fen.
        return Math.round(yuan * 10000) / 100.0;
    }

    /**
     * @brief 金额从分转换为元，以"元"为单位
     *
     * @param fen  分
     * @return 元
     *
     */
    public static double fen2yuan(double fen) {
        // Input is in fen and is rounded to a whole fen first: 12345.6 becomes 12346, which gives
        // 123.46.
        return Math.round(fen) / 100.0;
    }

    /**
     * 计算利息
     *
     * @param rentMoney 金额
     * @param rentRate 利率
     * @param keepDays 持续天数
     * @return
     */
    public static double calExcept(double rentMoney, double rentRate, int keepDays) {
        // rentRate is treated as a percent rounded to two decimals (5.0 becomes 0.05). The formula
        // is simple interest on a 365-day year: 10000 × 0.05 × 30 / 365 ≈ 41.10.
        return rentMoney * (Math.round(rentRate * 100) / 10000.0) * keepDays / 365;
    }

    /**
     * @brief 设置输入金额的输入过滤
     * @param et 输入框
     */
    public static void setMoneyInputFilter(EditText et) {
        if (et != null) {
            InputFilter lengthfilter = new InputFilter() {

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                    // Returning null accepts the typed text unchanged.
                    CharSequence s = null;

                    // Deletions arrive with an empty source and are never trimmed.
                    if(!"".equals(source.toString())){
                        String dotValue = dest.toString();
                        String[] splitArray = dotValue.split("\\.");
                        if(splitArray.length>1){
                            String dotValueAfter=splitArray[1];
                            int diff=(dotValueAfter.length()+1) - DECIMAL_DIGITS;
                            // Once dest has at least two digits after the dot and the edit is near
                            // the end, the insert is shortened by (digits after dot − 1). For
                            // example, typing "4" after "1.23" inserts nothing.
                            if(diff>0 && dend > dest.length() - DECIMAL_DIGITS - 1){
                                s = source.subSequence(start, end - diff);
                            }
                        }
                    }
                    return s;
                }

            };
            // setFilters replaces any filters already on et, including a maxLength set in the
            // layout.
            et.setFilters(new InputFilter[] {lengthfilter});
        }
    }

    /**
     * @brief 金额不溢出的比较大小
     * @param money1 金额1
     * @param money2 金额2
     * @return money1大于money2返回true
     */
    public static boolean moneyIsLargerThan(double money1, double money2) {
        // Both values are compared as rounded hundredths, so 1.004 and 1.0 are equal (100 vs 100),
        // as are 0.1+0.2 and 0.3.
        long l1 = Math.round(money1 * 100);
        long l2 = Math.round(money2 * 100);
        return l1 > l2;
    }

    /**
     * @brief 金额不溢出的比较大小
     * @param money1 金额1
     * @param money2 金额2
     * @return money1大于money2或者相等返回true
     */
    public static boolean moneyIsLargerOrEqualsTo(double money1, double money2) {
        // Defined by negation, so it uses the same rounding as the strict comparison.
        return !moneyIsSmallerThan(money1, money2);
    }

    /**
     * @brief 金额不溢出的比较大小
     * @param money1 金额1
     * @param money2 金额2
     * @return money1小于money2返回true
     */
    public static boolean moneyIsSmallerThan(double money1, double money2) {
        long l1 = Math.round(money1 * 100);
        long l2 = Math.round(money2 * 100);
        return l1 < l2;
    }

    /**
     * @brief 金额不溢出的比较大小
     * @param money1 金额1
     * @param money2 金额2
     * @return money1小于money2或者相等返回true
     */
    public static boolean moneyIsSmallerOrEqualsTo(double money1, double money2) {
        return !moneyIsLargerThan(money1, money2);
    }

    /**
     * @brief 金额不溢出的比较大小
     * @param money1 金额1
     * @param money2 金额2
     * @return money1等于money2返回true
     */
    public static boolean moneyIsSameThan(double money1, double money2) {
        long l1 = Math.round(money1 * 100);
        long l2 = Math.round(money2 * 100);
        return l1 == l2;
    }

}
