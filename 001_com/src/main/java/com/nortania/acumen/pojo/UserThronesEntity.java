/*
 * Holds one user's permission switches and limits as a JPA entity mapped to the USER_THRONES
 * table, plus three checks that test an amount held in the transient checkValue against those
 * limits. A caller loads or fills the entity, calls setCheckValue, then calls checkDiscount,
 * checkEditprice or checkPrivilege; none of these takes arguments, and each reads checkValue with
 * the relevant flag and limit fields. The discount and price-edit checks share
 * doCheckDiscountValue and return 1 within the limit, ERROR_DISCOUNT_LIMIT below it, and 0 with no
 * permission or no value. checkPrivilege returns 1 or 0 and may write 0 into privilege.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 赋权实体类
 */
@Entity
@Table(name = "USER_THRONES")
public class UserThronesEntity implements Serializable {

    /**
     * Fixes the version of the serialized form, so data written by Java serialization reads back
     * only into a class that declares the same value; change it only when the serialized fields
     * change incompatibly.
     */
    private static final long serialVersionUID = 6240954009664914421L;

    /**
     * 验证值
     */
    @Transient
    private BigDecimal checkValue;
    /**
     * Returned by checkDiscount and checkEditprice when the user holds the permission but the
     * truncated checkValue falls below the limit; being negative, it cannot be confused with 1
     * (allowed) or 0 (no permission or no value).
     */
    public final static int ERROR_DISCOUNT_LIMIT = -1;
    /**
     * Read through getErrorPrivilegeLimit; checkPrivilege itself returns 0 for an amount over its
     * limit, so compare that method's result with 1 rather than with this constant.
     */
    public final static int ERROR_PRIVILEGE_LIMIT = -2;

    /**
     * 主键
     */
    @Id
    @Column(name = "ID", nullable = true, length = 10)
    private java.lang.Integer id;
    /**
     * 用户ID
     */
    @Column(name = "USER_ID", nullable = false, length = 10)
    private java.lang.Integer userId;
    /**
     * 单笔折扣权限，0无权限，1有权限
     */
    @Column(name = "ISDISCOUNT", nullable = true, length = 10)
    private java.lang.Integer isdiscount;
    /**
     * 是否老板
     */
    @Transient
    private boolean isBoss;
    /**
     * 用户单笔折扣限制
     */
    @Column(name = "DISCOUNT", nullable = true, length = 10)
    private java.lang.Integer discount;
    /**
     * 更改价格权限
     */
    @Column(name = "ISEDITPRICE", nullable = true, length = 10)
    private java.lang.Integer iseditprice;
    /**
     * 改价格限制
     */
    @Column(name = "EDITPRICE", nullable = true, length = 10)
    private java.lang.Integer editprice;
    /**
     * 折让权限，0无权限
     */
    @Column(name = "ISPRIVILEGE", nullable = true, length = 10)
    private java.lang.Integer isprivilege;
    /**
     * 用户折让限制
     */
    @Column(name = "PRIVILEGE", nullable = true, length = 10)
    private java.lang.Integer privilege;
    /**
     * 赠菜权限
     */
    @Column(name = "GIVEFOOD", nullable = true, length = 10)
    private java.lang.Integer givefood;
    /**
     * 退菜权限
     */
    @Column(name = "BACKFOOD", nullable = true, length = 10)
    private java.lang.Integer backfood;
    /**
     * 免单权限
     */
    @Column(name = "ISFREE", nullable = true, length = 10)
    private java.lang.Integer isfree;
    /**
     * 反结权限
     */
    @Column(name = "ISREVERSE", nullable = true, length = 10)
    private java.lang.Integer isreverse;
    /**
     * 撤单权限
     */
    @Column(name = "ISCANCEL", nullable = true, length = 10)
    private java.lang.Integer iscancel;
    /**
     * 结账权限
     */
    @Column(name = "IS_SETTLE_ACCOUNTS", nullable = true, length = 10)
    private java.lang.Integer isSettleAccounts;
    /**
     * 是否有开台权限
     */
    @Column(name = "IS_OPEN_TABLE", nullable = true)
    private java.lang.Integer isOpenTable;
    /**
     * 是否有清台权限
     */
    @Column(name = "IS_CLEAN_TABLE", nullable = true)
    private java.lang.Integer isCleanTable;
    /**
     * 是否有下单权限
     */
    @Column(name = "IS_DOWN_ORDER", nullable = true)
    private java.lang.Integer isDownOrder;
    /**
     * 是否能看到开台点菜模块
     */
    @Column(name = "is_order_food", nullable = true)
    private java.lang.Integer isOrderFood;
    /**
     * 是否有采购进货权限
     */
    @Column(name = "check_purchase", nullable = true)
    private java.lang.Integer checkPurchase;
    /**
     * 是否有销售出货权限
     */
    @Column(name = "check_wholesale", nullable = true)
    private java.lang.Integer checkWholesale;
    /**
     * 是否有成本查看权限
     */
    @Column(name = "check_cost", nullable = true)
    private java.lang.Integer checkCost;
    /**
     * 是否有毛利率查看权限,可查看，否则无法看到。
     */
    @Column(name = "check_gross_profit", nullable = true)
    private java.lang.Integer checkGrossProfit;
    /*
     * 是否桌台管理
     * */
    @Column(name = "order_module", nullable = true)
    private java.lang.Integer orderModule;

    /*
     * 是否有日结权限
     * */
    @Column(name = "review", nullable = true)
    @Deprecated
    private java.lang.Integer review;

    /*
     * 是否有反日结权限
     * */
    @Column(name = "re_review", nullable = true)
    @Deprecated
    private java.lang.Integer reReview;


    /**
     * 会员查看报表
     */
    @Column(name = "REPORT_MEMBER_VIEW", nullable = true, length = 10)
    private java.lang.Integer reportMemberView;

    /**
     * 会员礼品档案查看
     */
    @Column(name = "ARCHIVES_MEMBER_GIFT_VIEW", nullable = true, length = 10)
    private java.lang.Integer archivesMemberGiftView;

    /**
     * 会员礼品档案添加
     */
    @Column(name = "ARCHIVES_MEMBER_GIFT_ADD", nullable = true, length = 10)
    private java.lang.Integer archivesMemberGiftAdd;

    /**
     * 会员礼品档案编辑
     */
    @Column(name = "ARCHIVES_MEMBER_GIFT_EDIT", nullable = true, length = 10)
    private java.lang.Integer archivesMemberGiftEdit;

    /*
     * 会员模块权限
     * */
    /**
     * 是否有会员功能权限
     */
    @Column(name = "member_module", nullable = true)
    private java.lang.Integer memberModule;


    /**
     * 会员赠送积分权限
     */
    @Column(name = "member_give_points", nullable = true)
    private java.lang.Integer memberGivePoints;


    /**
     * 会员赠送余额权限
     */
    @Column(name = "member_give_amount", nullable = true)
    private java.lang.Integer memberGiveAmount;


    /**
     * The length attribute on this Integer column has no effect, since JPA applies length only to
     * string-valued columns; the same holds for the other Integer columns here that declare it.
     */
    @Column(name = "MEMBER_OPERATE_PASSWORD", nullable = true, length = 10)
    private java.lang.Integer memberOperatePassword;

    /**
     * 激活会员
     */
    @Column(name = "MEMBER_OPERATE_ACTIVATE", nullable = true, length = 10)
    private java.lang.Integer memberOperateActivate;
    /**
     * 冻结会员
     */
    @Column(name = "MEMBER_OPERATE_DISABLE", nullable = true, length = 10)
    private java.lang.Integer memberOperateDisable;
    /**
     * 充值
     */
    @Column(name = "MEMBER_OPERATE_RECHARGE", nullable = true, length = 10)
    private java.lang.Integer memberOperateRecharge;
    /**
     * 账户消费
     */
    @Column(name = "MEMBER_OPERATE_CONSUME", nullable = true, length = 10)
    private java.lang.Integer memberOperateConsume;
    /**
     * 积分消费
     */
    @Column(name = "MEMBER_OPERATE_INTEGRAL", nullable = true, length = 10)
    private java.lang.Integer memberOperateIntegral;
    /**
     * 退款
     */
    @Column(name = "MEMBER_OPERATE_RETURN", nullable = true, length = 10)
    private java.lang.Integer memberOperateReturn;
    /**
     * 寄存
     */
    @Column(name = "MEMBER_OPERATE_DEPOSIT", nullable = true, length = 10)
    private java.lang.Integer memberOperateDeposit;
    /**
     * 取回
     */
    @Column(name = "MEMBER_OPERATE_GET", nullable = true, length = 10)
    private java.lang.Integer memberOperateGet;
    /**
     * 次卡消费
     */
    @Column(name = "MEMBER_OPERATE_ONCECARD_CONSUME", nullable = true, length = 10)
    private java.lang.Integer memberOperateOncecardConsume;
    /**
     * 次卡销售
     */
    @Column(name = "MEMBER_OPERATE_ONCECARD_SELL", nullable = true, length = 10)
    private java.lang.Integer memberOperateOncecardSell;
    /**
     * 兑换
     */
    @Column(name = "MEMBER_OPERATE_EXCHANGE", nullable = true, length = 10)
    private java.lang.Integer memberOperateExchange;


    /*
     * 报表模块权限
     * */
    @Column(name = "report_module", nullable = true)
    private java.lang.Integer reportModule;
    /*
     * 销售模块权限
     * */
    @Column(name = "sale_module", nullable = true)
    private java.lang.Integer saleModule;
    /*
     * 库存模块权限
     * */
    @Column(name = "stock_module", nullable = true)
    private java.lang.Integer stockModule;
    /*采购订货权限码*/
    @Column(name = "stock_cai_gou_ding_huo", nullable = true)
    private String stockCaiGouDingHuo;

    /*采购入库权限码*/
    @Column(name = "stock_cai_gou_ru_ku", nullable = true)
    private String stockCaiGouRuKu;

    /*采购退货权限码*/
    @Column(name = "stock_cai_gou_tui_huo", nullable = true)
    private String stockCaiGouTuiHuo;

    /*批发订货权限码*/
    @Column(name = "stock_pi_fa_ding_huo", nullable = true)
    private String stockPiFaDingHuo;

    /*批发销售权限码*/
    @Column(name = "stock_pi_fa_xiao_shou", nullable = true)
    private String stockPiFaXiaoShou;

    /*批发退货权限码*/
    @Column(name = "stock_pi_fa_tui_huo", nullable = true)
    private String stockPiFaTuiHuo;

    /*调拨申请权限码*/
    @Column(name = "stock_diao_bo_shen_qing", nullable = true)
    private String stockDiaoBoShenQing;

    /*调拨权限码*/
    @Column(name = "stock_diao_bo", nullable = true)
    private String stockDiaoBo;

    /*报损权限码*/
    @Column(name = "stock_bao_sun", nullable = true)
    private String stockBaoSun;

    /*盘点权限码*/
    @Column(name = "stock_pan_dian", nullable = true)
    private String stockPanDian;

    /*组合权限码*/
    @Column(name = "stock_zu_he", nullable = true)
    private String stockZuHe;

    /*拆分权限码*/
    @Column(name = "stock_chai_fen", nullable = true)
    private String stockChaiFen;

    /**
     * 档案会员查看
     */
    @Column(name = "ARCHIVES_MEMBER_VIEW", nullable = true, length = 10)
    private java.lang.Integer archivesMemberView;
    /**
     * 档案会员添加
     */
    @Column(name = "ARCHIVES_MEMBER_ADD", nullable = true, length = 10)
    private java.lang.Integer archivesMemberAdd;
    /**
     * 档案会员编辑
     */
    @Column(name = "ARCHIVES_MEMBER_EDIT", nullable = true, length = 10)
    private java.lang.Integer archivesMemberEdit;
    /**
     * 档案会员类别添加
     */
    @Column(name = "CATEGORY_MEMBER_ADD", nullable = true, length = 10)
    private java.lang.Integer categoryMemberAdd;
    /**
     * 档案会员类别编辑
     */
    @Column(name = "CATEGORY_MEMBER_EDIT", nullable = true, length = 10)
    private java.lang.Integer categoryMemberEdit;
    /**
     * 档案会员类别删除
     */
    @Column(name = "CATEGORY_MEMBER_DEL", nullable = true, length = 10)
    private java.lang.Integer categoryMemberDel;
    /**
     * 档案会员类别查看
     */
    @Column(name = "CATEGORY_MEMBER_VIEW", nullable = true, length = 10)
    private java.lang.Integer categoryMemberView;
    /**
     * 设置会员配置
     */
    @Column(name = "SET_MEMBER_CONFIG", nullable = true, length = 10)
    private java.lang.Integer setMemberConfig;

    /**
     * 设置扫呗支付
     */
    @Column(name = "SET_PAY_SAOBEI", nullable = true, length = 10)
    private java.lang.Integer setPaySaobei;

    /**
     * 商品类别添加
     */
    @Column(name = "CATEGORY_GOODS_ADD", nullable = true, length = 10)
    private java.lang.Integer categoryGoodsAdd;
    /**
     * 商品类别编辑
     */
    @Column(name = "CATEGORY_GOODS_EDIT", nullable = true, length = 10)
    private java.lang.Integer categoryGoodsEdit;
    /**
     * 商品类别删除
     */
    @Column(name = "CATEGORY_GOODS_DEL", nullable = true, length = 10)
    private java.lang.Integer categoryGoodsDel;
    /**
     * 商品类别查看
     */
    @Column(name = "CATEGORY_GOODS_VIEW", nullable = true, length = 10)
    private java.lang.Integer categoryGoodsView;
    /**
     * 档案员工查看
     */
    @Column(name = "ARCHIVES_USER_VIEW", nullable = true, length = 10)
    private java.lang.Integer archivesUserView;
    /**
     * 档案员工添加
     */
    @Column(name = "ARCHIVES_USER_ADD", nullable = true, length = 10)
    private java.lang.Integer archivesUserAdd;
    /**
     * 档案员工编辑
     */
    @Column(name = "ARCHIVES_USER_EDIT", nullable = true, length = 10)
    private java.lang.Integer archivesUserEdit;
    /**
     * 档案商品查看
     */
    @Column(name = "ARCHIVES_GOODS_VIEW", nullable = true, length = 10)
    private java.lang.Integer archivesGoodsView;
    /**
     * 档案商品编辑
     */
    @Column(name = "ARCHIVES_GOODS_EDIT", nullable = true, length = 10)
    private java.lang.Integer archivesGoodsEdit;
    /**
     * 档案商品添加
     */
    @Column(name = "ARCHIVES_GOODS_ADD", nullable = true, length = 10)
    private java.lang.Integer archivesGoodsAdd;
    /**
     * 会员查看报表导出
     */
    @Column(name = "REPORT_MEMBER_EXPORT", nullable = true, length = 10)
    private java.lang.Integer reportMemberExport;


    /**
     * 权限验证，折扣
     */
    public Integer checkDiscount() {
        // isdiscount is unboxed to int on the way into doCheckDiscountValue, so a null flag throws
        // NullPointerException before anything is compared. Example: isdiscount 1, discount 80,
        // checkValue 79.9 gives intValue 79, which is below 80, so -1; checkValue 80.0 gives 1.
        return doCheckDiscountValue(isdiscount);
    }

    /**
     * This uses iseditprice as the flag and compares against editprice, falling back to discount
     * when editprice is null. A null flag throws NullPointerException at the unboxing.
     */
    public Integer checkEditprice() {
        // Example: iseditprice 1, editprice null, discount 90, checkValue 95 makes the limit 90
        // and returns 1; with editprice 100 the same checkValue returns -1.
        return doCheckEditpriceValue(iseditprice);
    }

    /**
     * Any call with no checkValue or with a flag of zero or below is handed to
     * doCheckDiscountValue, which returns 0 for both, so only a positive flag together with a
     * value reaches the comparison below; testing checkValue first keeps a null from being
     * dereferenced there.
     */
    private Integer doCheckEditpriceValue(int permisson) {
        if (checkValue == null || permisson <= 0) {
            return doCheckDiscountValue(permisson);
        }
        // If both editprice and discount are null, unboxing discount here throws
        // NullPointerException.
        int limit = editprice != null ? editprice : discount;
        // intValue drops the fraction rather than rounding, so 89.99 against a limit of 90
        // compares as 89 and fails with ERROR_DISCOUNT_LIMIT; the test is inclusive, so exactly 90
        // passes.
        return this.checkValue.intValue() >= limit ? 1 : ERROR_DISCOUNT_LIMIT;
    }


    /**
     * 菜品折让权限验证
     */
    public Integer checkPrivilege() {
        // Rounds to two decimals with rounding mode 4, BigDecimal.ROUND_HALF_UP, so 12.345 becomes
        // 12.35 in a new object while checkValue stays unchanged; this runs before the flag test,
        // so a null checkValue throws NullPointerException even for a user whose isprivilege is 0.
        BigDecimal check = checkValue.setScale(2, 4);
        // Only exactly 0 means no permission here: unlike the discount checks, a negative flag
        // takes the permitted branch, and a null flag throws NullPointerException on unboxing.
        if (isprivilege == 0) {        //没有权限
            return 0;
        } else {
            // The exception is thrown and caught right away, so every call with a non-zero flag
            // prints a stack trace before the limit comparison in the catch block runs.
            try {
                throw new RuntimeException("checkValue is null");
            } catch (Exception e) {
                e.printStackTrace();
                // A null limit is replaced by 0 in the entity's own privilege field, not in a
                // local, so afterwards getPrivilege returns 0 and only an amount that rounds to
                // zero can pass.
                if (this.privilege == null) {
                    this.privilege = 0;
                }
                // The sign is dropped so a reduction entered as a negative amount is measured like
                // a positive one: -12.35 becomes 12.35.
                if (check.compareTo(BigDecimal.ZERO) == -1)
                    check = BigDecimal.ZERO.subtract(check);
                // Passes when the rounded magnitude is at most the integer limit: with privilege
                // 12, an amount of 12.00 returns 1 and 12.01 returns 0, the same 0 a user without
                // permission gets.
                if (check.compareTo(new BigDecimal(this.privilege)) <= 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Shared by checkDiscount and, for the missing-value and non-positive-flag cases, by
     * checkEditprice. It returns 0 when checkValue is null, printing a stack trace from an
     * exception it throws and catches itself, returns 0 when the flag is zero or negative, and
     * otherwise returns 1 or ERROR_DISCOUNT_LIMIT from comparing the truncated value with
     * discount.
     */
    private Integer doCheckDiscountValue(int permisson) {
        if (checkValue == null) {
            try {
                throw new RuntimeException("checkValue is null");
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        // Only strictly positive flags count as granted here, so 0 and every negative value fall
        // through to the no-permission result.
        if (permisson > 0) {    //有权限
            // Inclusive and truncating: checkValue 80.7 becomes 80 and passes a discount of 80,
            // while 79.99 becomes 79 and fails.
            if (this.checkValue.intValue() >= discount) {
                return 1;    //比折扣高
            } else {
                return ERROR_DISCOUNT_LIMIT;    //比折扣低
            }
        } else {    //没有权限
            return 0;
        }
    }

    /**
     * Gives callers that work through accessors the same -1 the discount and price-edit checks
     * return.
     */
    public static int getErrorDiscountLimit() {
        return ERROR_DISCOUNT_LIMIT;
    }

    /**
     * Accessor for the -2 constant; no check in this class returns it.
     */
    public static int getErrorPrivilegeLimit() {
        return ERROR_PRIVILEGE_LIMIT;
    }

    /**
     * Not persisted, so an entity freshly loaded from the database has a null checkValue until a
     * caller sets it.
     */
    public BigDecimal getCheckValue() {
        return checkValue;
    }

    /**
     * Must be called before any check: while this is null the discount and price-edit checks
     * return 0 and checkPrivilege throws NullPointerException. The value is stored as given;
     * checkPrivilege rounds a copy and leaves this field alone.
     */
    public void setCheckValue(BigDecimal checkValue) {
        this.checkValue = checkValue;
    }

    /**
     * The property is itself named setPaySaobei, hence the doubled set in its setter name;
     * setMemberConfig follows the same pattern.
     */
    public Integer getSetPaySaobei() {
        return setPaySaobei;
    }

    public void setSetPaySaobei(Integer setPaySaobei) {
        this.setPaySaobei = setPaySaobei;
    }

    public Integer getCategoryGoodsAdd() {
        return categoryGoodsAdd;
    }

    public void setCategoryGoodsAdd(Integer categoryGoodsAdd) {
        this.categoryGoodsAdd = categoryGoodsAdd;
    }

    public Integer getCategoryGoodsEdit() {
        return categoryGoodsEdit;
    }

    public void setCategoryGoodsEdit(Integer categoryGoodsEdit) {
        this.categoryGoodsEdit = categoryGoodsEdit;
    }

    public Integer getCategoryGoodsDel() {
        return categoryGoodsDel;
    }

    public void setCategoryGoodsDel(Integer categoryGoodsDel) {
        this.categoryGoodsDel = categoryGoodsDel;
    }

    public Integer getCategoryGoodsView() {
        return categoryGoodsView;
    }

    public void setCategoryGoodsView(Integer categoryGoodsView) {
        this.categoryGoodsView = categoryGoodsView;
    }

    public Integer getArchivesUserView() {
        return archivesUserView;
    }

    public void setArchivesUserView(Integer archivesUserView) {
        this.archivesUserView = archivesUserView;
    }

    public Integer getArchivesUserAdd() {
        return archivesUserAdd;
    }

    public void setArchivesUserAdd(Integer archivesUserAdd) {
        this.archivesUserAdd = archivesUserAdd;
    }

    public Integer getArchivesUserEdit() {
        return archivesUserEdit;
    }

    public void setArchivesUserEdit(Integer archivesUserEdit) {
        this.archivesUserEdit = archivesUserEdit;
    }

    public Integer getArchivesGoodsView() {
        return archivesGoodsView;
    }

    public void setArchivesGoodsView(Integer archivesGoodsView) {
        this.archivesGoodsView = archivesGoodsView;
    }

    public Integer getArchivesGoodsEdit() {
        return archivesGoodsEdit;
    }

    public void setArchivesGoodsEdit(Integer archivesGoodsEdit) {
        this.archivesGoodsEdit = archivesGoodsEdit;
    }

    public java.lang.Integer getId() {
        return id;
    }

    public void setId(java.lang.Integer id) {
        this.id = id;
    }

    public java.lang.Integer getUserId() {
        return userId;
    }

    /**
     * USER_ID is the only column mapped with nullable = false, so a schema generated from this
     * mapping rejects a null userId.
     */
    public void setUserId(java.lang.Integer userId) {
        this.userId = userId;
    }

    public java.lang.Integer getIsdiscount() {
        return isdiscount;
    }

    /**
     * checkDiscount needs this set: a positive value grants, zero or a negative value denies, and
     * null throws when the check unboxes it.
     */
    public void setIsdiscount(java.lang.Integer isdiscount) {
        this.isdiscount = isdiscount;
    }

    /**
     * Transient like checkValue, so it is never read from or written to USER_THRONES and stays
     * false on a loaded entity until setBoss is called; no check in this class consults it.
     */
    public boolean isBoss() {
        return isBoss;
    }

    /**
     * Together with isBoss() this names the bean property boss rather than isBoss, which matters
     * to tools that bind properties by accessor name.
     */
    public void setBoss(boolean boss) {
        isBoss = boss;
    }

    /**
     * discount is the floor that checkDiscount compares against, and checkEditprice when editprice
     * is null. If it is null there, a check with a positive flag throws instead of returning.
     */
    public java.lang.Integer getDiscount() {
        return discount;
    }

    public void setDiscount(java.lang.Integer discount) {
        this.discount = discount;
    }


    public java.lang.Integer getIseditprice() {
        return iseditprice;
    }

    /**
     * Read by checkEditprice: a positive value enables the price limit comparison, zero or a
     * negative value yields 0, and null throws NullPointerException.
     */
    public void setIseditprice(java.lang.Integer iseditprice) {
        this.iseditprice = iseditprice;
    }

    public java.lang.Integer getEditprice() {
        return editprice;
    }

    /**
     * Compared with the integer part of checkValue, so a limit of 95 accepts 95.99 as well as 95.
     */
    public void setEditprice(java.lang.Integer editprice) {
        this.editprice = editprice;
    }

    public java.lang.Integer getIsprivilege() {
        return isprivilege;
    }

    /**
     * checkPrivilege treats exactly 0 as denied and every other value, negative ones included, as
     * granted.
     */
    public void setIsprivilege(java.lang.Integer isprivilege) {
        this.isprivilege = isprivilege;
    }

    public java.lang.Integer getPrivilege() {
        return privilege;
    }

    /**
     * Upper bound on the magnitude checkPrivilege accepts; if it is left null, the next
     * checkPrivilege call with a granted flag overwrites it with 0.
     */
    public void setPrivilege(java.lang.Integer privilege) {
        this.privilege = privilege;
    }

    public java.lang.Integer getGivefood() {
        return givefood;
    }

    public void setGivefood(java.lang.Integer givefood) {
        this.givefood = givefood;
    }

    public java.lang.Integer getBackfood() {
        return backfood;
    }

    public void setBackfood(java.lang.Integer backfood) {
        this.backfood = backfood;
    }

    public java.lang.Integer getIsfree() {
        return isfree;
    }

    public void setIsfree(java.lang.Integer isfree) {
        this.isfree = isfree;
    }

    public java.lang.Integer getIsreverse() {
        return isreverse;
    }

    public void setIsreverse(java.lang.Integer isreverse) {
        this.isreverse = isreverse;
    }

    public java.lang.Integer getIscancel() {
        return iscancel;
    }

    public void setIscancel(java.lang.Integer iscancel) {
        this.iscancel = iscancel;
    }

    public Integer getIsSettleAccounts() {
        return isSettleAccounts;
    }

    public void setIsSettleAccounts(Integer isSettleAccounts) {
        this.isSettleAccounts = isSettleAccounts;
    }

    public Integer getIsOpenTable() {
        return isOpenTable;
    }

    public void setIsOpenTable(Integer isOpenTable) {
        this.isOpenTable = isOpenTable;
    }

    public Integer getIsCleanTable() {
        return isCleanTable;
    }

    public void setIsCleanTable(Integer isCleanTable) {
        this.isCleanTable = isCleanTable;
    }

    public Integer getIsDownOrder() {
        return isDownOrder;
    }

    public void setIsDownOrder(Integer isDownOrder) {
        this.isDownOrder = isDownOrder;
    }

    public Integer getIsOrderFood() {
        return isOrderFood;
    }

    public void setIsOrderFood(Integer isOrderFood) {
        this.isOrderFood = isOrderFood;
    }

    public Integer getCheckPurchase() {
        return checkPurchase;
    }

    public void setCheckPurchase(Integer checkPurchase) {
        this.checkPurchase = checkPurchase;
    }

    public Integer getCheckWholesale() {
        return checkWholesale;
    }

    public void setCheckWholesale(Integer checkWholesale) {
        this.checkWholesale = checkWholesale;
    }

    public Integer getCheckCost() {
        return checkCost;
    }

    public void setCheckCost(Integer checkCost) {
        this.checkCost = checkCost;
    }

    public Integer getCheckGrossProfit() {
        return checkGrossProfit;
    }

    public void setCheckGrossProfit(Integer checkGrossProfit) {
        this.checkGrossProfit = checkGrossProfit;
    }

    public Integer getOrderModule() {
        return orderModule;
    }

    public void setOrderModule(Integer orderModule) {
        this.orderModule = orderModule;
    }

    /**
     * The review field is marked deprecated but this accessor and its setter are not, so callers
     * using them get no deprecation warning.
     */
    public Integer getReview() {
        return review;
    }

    public void setReview(Integer review) {
        this.review = review;
    }

    /**
     * Same as review: the field is deprecated while its accessors are plain, and nothing in this
     * class reads either value.
     */
    public Integer getReReview() {
        return reReview;
    }

    public void setReReview(Integer reReview) {
        this.reReview = reReview;
    }

    public Integer getMemberModule() {
        return memberModule;
    }

    public void setMemberModule(Integer memberModule) {
        this.memberModule = memberModule;
    }

    public Integer getMemberGivePoints() {
        return memberGivePoints;
    }

    public void setMemberGivePoints(Integer memberGivePoints) {
        this.memberGivePoints = memberGivePoints;
    }

    public Integer getMemberGiveAmount() {
        return memberGiveAmount;
    }

    public void setMemberGiveAmount(Integer memberGiveAmount) {
        this.memberGiveAmount = memberGiveAmount;
    }


    public Integer getMemberOperatePassword() {
        return memberOperatePassword;
    }

    public void setMemberOperatePassword(Integer memberOperatePassword) {
        this.memberOperatePassword = memberOperatePassword;
    }

    public Integer getMemberOperateActivate() {
        return memberOperateActivate;
    }

    public void setMemberOperateActivate(Integer memberOperateActivate) {
        this.memberOperateActivate = memberOperateActivate;
    }

    public Integer getMemberOperateDisable() {
        return memberOperateDisable;
    }

    public void setMemberOperateDisable(Integer memberOperateDisable) {
        this.memberOperateDisable = memberOperateDisable;
    }

    public Integer getMemberOperateRecharge() {
        return memberOperateRecharge;
    }

    public void setMemberOperateRecharge(Integer memberOperateRecharge) {
        this.memberOperateRecharge = memberOperateRecharge;
    }

    public Integer getMemberOperateConsume() {
        return memberOperateConsume;
    }

    public void setMemberOperateConsume(Integer memberOperateConsume) {
        this.memberOperateConsume = memberOperateConsume;
    }

    public Integer getMemberOperateIntegral() {
        return memberOperateIntegral;
    }

    public void setMemberOperateIntegral(Integer memberOperateIntegral) {
        this.memberOperateIntegral = memberOperateIntegral;
    }

    public Integer getMemberOperateReturn() {
        return memberOperateReturn;
    }

    public void setMemberOperateReturn(Integer memberOperateReturn) {
        this.memberOperateReturn = memberOperateReturn;
    }

    public Integer getMemberOperateDeposit() {
        return memberOperateDeposit;
    }

    public void setMemberOperateDeposit(Integer memberOperateDeposit) {
        this.memberOperateDeposit = memberOperateDeposit;
    }

    public Integer getMemberOperateGet() {
        return memberOperateGet;
    }

    public void setMemberOperateGet(Integer memberOperateGet) {
        this.memberOperateGet = memberOperateGet;
    }

    public Integer getMemberOperateOncecardConsume() {
        return memberOperateOncecardConsume;
    }

    public void setMemberOperateOncecardConsume(Integer memberOperateOncecardConsume) {
        this.memberOperateOncecardConsume = memberOperateOncecardConsume;
    }

    public Integer getMemberOperateOncecardSell() {
        return memberOperateOncecardSell;
    }

    public void setMemberOperateOncecardSell(Integer memberOperateOncecardSell) {
        this.memberOperateOncecardSell = memberOperateOncecardSell;
    }

    public Integer getMemberOperateExchange() {
        return memberOperateExchange;
    }

    public void setMemberOperateExchange(Integer memberOperateExchange) {
        this.memberOperateExchange = memberOperateExchange;
    }

    public Integer getReportModule() {
        return reportModule;
    }

    public void setReportModule(Integer reportModule) {
        this.reportModule = reportModule;
    }

    public Integer getSaleModule() {
        return saleModule;
    }

    public void setSaleModule(Integer saleModule) {
        this.saleModule = saleModule;
    }

    public Integer getStockModule() {
        return stockModule;
    }

    public void setStockModule(Integer stockModule) {
        this.stockModule = stockModule;
    }

    /**
     * The stock operation permissions are held as String codes rather than the Integer switches
     * used elsewhere, and nothing in this class interprets them; they are stored and returned
     * exactly as given.
     */
    public String getStockCaiGouDingHuo() {
        return stockCaiGouDingHuo;
    }

    public void setStockCaiGouDingHuo(String stockCaiGouDingHuo) {
        this.stockCaiGouDingHuo = stockCaiGouDingHuo;
    }

    public String getStockCaiGouRuKu() {
        return stockCaiGouRuKu;
    }

    public void setStockCaiGouRuKu(String stockCaiGouRuKu) {
        this.stockCaiGouRuKu = stockCaiGouRuKu;
    }

    public String getStockCaiGouTuiHuo() {
        return stockCaiGouTuiHuo;
    }

    public void setStockCaiGouTuiHuo(String stockCaiGouTuiHuo) {
        this.stockCaiGouTuiHuo = stockCaiGouTuiHuo;
    }

    public String getStockPiFaDingHuo() {
        return stockPiFaDingHuo;
    }

    public void setStockPiFaDingHuo(String stockPiFaDingHuo) {
        this.stockPiFaDingHuo = stockPiFaDingHuo;
    }

    public String getStockPiFaXiaoShou() {
        return stockPiFaXiaoShou;
    }

    public void setStockPiFaXiaoShou(String stockPiFaXiaoShou) {
        this.stockPiFaXiaoShou = stockPiFaXiaoShou;
    }

    public String getStockPiFaTuiHuo() {
        return stockPiFaTuiHuo;
    }

    public void setStockPiFaTuiHuo(String stockPiFaTuiHuo) {
        this.stockPiFaTuiHuo = stockPiFaTuiHuo;
    }

    public String getStockDiaoBoShenQing() {
        return stockDiaoBoShenQing;
    }

    public void setStockDiaoBoShenQing(String stockDiaoBoShenQing) {
        this.stockDiaoBoShenQing = stockDiaoBoShenQing;
    }

    public String getStockDiaoBo() {
        return stockDiaoBo;
    }

    public void setStockDiaoBo(String stockDiaoBo) {
        this.stockDiaoBo = stockDiaoBo;
    }

    public String getStockBaoSun() {
        return stockBaoSun;
    }

    public void setStockBaoSun(String stockBaoSun) {
        this.stockBaoSun = stockBaoSun;
    }

    public String getStockPanDian() {
        return stockPanDian;
    }

    public void setStockPanDian(String stockPanDian) {
        this.stockPanDian = stockPanDian;
    }

    public String getStockZuHe() {
        return stockZuHe;
    }

    public void setStockZuHe(String stockZuHe) {
        this.stockZuHe = stockZuHe;
    }

    public String getStockChaiFen() {
        return stockChaiFen;
    }

    public void setStockChaiFen(String stockChaiFen) {
        this.stockChaiFen = stockChaiFen;
    }

    public Integer getArchivesMemberView() {
        return archivesMemberView;
    }

    public void setArchivesMemberView(Integer archivesMemberView) {
        this.archivesMemberView = archivesMemberView;
    }

    public Integer getArchivesMemberAdd() {
        return archivesMemberAdd;
    }

    public void setArchivesMemberAdd(Integer archivesMemberAdd) {
        this.archivesMemberAdd = archivesMemberAdd;
    }

    public Integer getArchivesMemberEdit() {
        return archivesMemberEdit;
    }

    public void setArchivesMemberEdit(Integer archivesMemberEdit) {
        this.archivesMemberEdit = archivesMemberEdit;
    }

    public Integer getCategoryMemberAdd() {
        return categoryMemberAdd;
    }

    public void setCategoryMemberAdd(Integer categoryMemberAdd) {
        this.categoryMemberAdd = categoryMemberAdd;
    }

    public Integer getCategoryMemberEdit() {
        return categoryMemberEdit;
    }

    public void setCategoryMemberEdit(Integer categoryMemberEdit) {
        this.categoryMemberEdit = categoryMemberEdit;
    }

    public Integer getCategoryMemberDel() {
        return categoryMemberDel;
    }

    public void setCategoryMemberDel(Integer categoryMemberDel) {
        this.categoryMemberDel = categoryMemberDel;
    }

    public Integer getCategoryMemberView() {
        return categoryMemberView;
    }

    public void setCategoryMemberView(Integer categoryMemberView) {
        this.categoryMemberView = categoryMemberView;
    }

    /**
     * Property named setMemberConfig, so its setter reads setSetMemberConfig; the value is a plain
     * Integer switch with no check method here.
     */
    public Integer getSetMemberConfig() {
        return setMemberConfig;
    }

    public void setSetMemberConfig(Integer setMemberConfig) {
        this.setMemberConfig = setMemberConfig;
    }

    /**
     * Like the other switches without a check method, this value is stored and returned unchanged,
     * with null standing for an empty column rather than for 0.
     */
    public Integer getReportMemberView() {
        return reportMemberView;
    }

    public void setReportMemberView(Integer reportMemberView) {
        this.reportMemberView = reportMemberView;
    }

    public Integer getArchivesMemberGiftView() {
        return archivesMemberGiftView;
    }

    public void setArchivesMemberGiftView(Integer archivesMemberGiftView) {
        this.archivesMemberGiftView = archivesMemberGiftView;
    }

    public Integer getArchivesMemberGiftAdd() {
        return archivesMemberGiftAdd;
    }

    public void setArchivesMemberGiftAdd(Integer archivesMemberGiftAdd) {
        this.archivesMemberGiftAdd = archivesMemberGiftAdd;
    }

    public Integer getArchivesMemberGiftEdit() {
        return archivesMemberGiftEdit;
    }

    public void setArchivesMemberGiftEdit(Integer archivesMemberGiftEdit) {
        this.archivesMemberGiftEdit = archivesMemberGiftEdit;
    }

    public Integer getArchivesGoodsAdd() {
        return archivesGoodsAdd;
    }

    public void setArchivesGoodsAdd(Integer archivesGoodsAdd) {
        this.archivesGoodsAdd = archivesGoodsAdd;
    }

    public Integer getReportMemberExport() {
        return reportMemberExport;
    }

    public void setReportMemberExport(Integer reportMemberExport) {
        this.reportMemberExport = reportMemberExport;
    }
}
