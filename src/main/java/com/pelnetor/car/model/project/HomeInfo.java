/*
 * Models the home screen response, which fastjson fills from the keys named in the field
 * annotations. The projects and coupons lists hold nested items. The amount and fee rate are plain
 * doubles. Two integer flags are exposed both raw and as booleans. The nested ProjectInfo models
 * one project entry in the "prjs" array and carries its own integer flag for invoicing.
 */
package com.pelnetor.car.model.project;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.model.coupon.CouponItemInfo;

import java.util.List;

/**
 * 首页
 */
public class HomeInfo extends Info {

    /**
     * 项目列表
     */
    @JSONField(name = "prjs")
    private List<ProjectInfo> projects;
    /**
     * 优惠券列表
     */
    @JSONField(name = "coupon_list")
    private List<CouponItemInfo> coupons;
    /**
     * 追加金额
     */
    @JSONField(name = "other_amount")
    private double additionAmount;
    /**
     * 发票手续费率
     */
    @JSONField(name = "invoice_fee_rate")
    private double invoiceFeeRate;
    /**
     * 轮播图文字
     */
    @JSONField(name = "wheel_text")
    private String wheelText;
    /**
     * 是否已设支付密码（0：未设置、1：已设置）
     */
    @JSONField(name = "have_pay_password")
    private int hasPassword;
    /**
     * 是否买过任何一个项目（0：没有、1：买过）
     */
    @JSONField(name = "has_buy")
    private int hasBuy;

    public List<ProjectInfo> getProjects() {
        return projects;
    }

    public void setProjects(List<ProjectInfo> projects) {
        this.projects = projects;
    }

    public List<CouponItemInfo> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponItemInfo> coupons) {
        this.coupons = coupons;
    }

    public double getAdditionAmount() {
        return additionAmount;
    }

    public void setAdditionAmount(double additionAmount) {
        this.additionAmount = additionAmount;
    }

    public double getInvoiceFeeRate() {
        return invoiceFeeRate;
    }

    public void setInvoiceFeeRate(double invoiceFeeRate) {
        this.invoiceFeeRate = invoiceFeeRate;
    }

    public String getWheelText() {
        return wheelText;
    }

    public void setWheelText(String wheelText) {
        this.wheelText = wheelText;
    }

    public int getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(int hasPassword) {
        this.hasPassword = hasPassword;
    }

    /**
     * True only when the stored flag is exactly 1. If the response omits "have_pay_password", the
     * field keeps Java's default of 0, so this returns false.
     */
    public boolean hasPassword(){
        return getHasPassword() == 1;
    }

    public int getHasBuy() {
        return hasBuy;
    }

    /**
     * Uses the same rule as hasPassword: only 1 counts as having bought. A missing "has_buy" key
     * leaves 0, which gives false.
     */
    public boolean isHasBuy() {
        return getHasBuy() == 1;
    }

    public void setHasBuy(int hasBuy) {
        this.hasBuy = hasBuy;
    }

    public static class ProjectInfo extends Info {
        private String id;
        @JSONField(name = "prj_name")
        private String prjName;
        /**
         * The JSON key "period" is read into the field spelled perid. Its getter and setter keep
         * that spelling, so callers must use getPerid and setPerid.
         */
        @JSONField(name = "period")
        private int perid;
        private String title;
        /**
         * The time is kept as the raw string from the response. This class does no date parsing.
         */
        @JSONField(name = "time")
        private String createTime;
        private String intro;
        private double discount;
        @JSONField(name = "can_invoice")
        private int canInvoice;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPrjName() {
            return prjName;
        }

        public void setPrjName(String prjName) {
            this.prjName = prjName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPerid() {
            return perid;
        }

        public void setPerid(int perid) {
            this.perid = perid;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public int getCanInvoice() {
            return canInvoice;
        }

        public void setCanInvoice(int canInvoice) {
            this.canInvoice = canInvoice;
        }

        /**
         * Returns true only when can_invoice is 1. Any other value, including an absent key left
         * at 0, means the project cannot be invoiced.
         */
        public boolean canInvoice(){
            return getCanInvoice() == 1;
        }
    }
}
