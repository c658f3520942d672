-- acumen.db schema (SQLite). Run by MyDataSource.createDatabase() when acumen.db does not exist yet or is empty.
-- Table and column names follow the code: @Table names in lower case, @Column names, snake_case of entity properties,
-- and the names the SQLSync index statements use. Date fields are stored as epoch millis (sqlite-jdbc default),
-- String times as text: time columns are DATETIME (NUMERIC affinity), which keeps either form as written.
-- Id-generated tables use AUTOINCREMENT, so sqlite_sequence exists (DatabaseMapper.selectAutoincrement, first-login seeding,
-- SqliteSequenceMapper's key/value rows).
-- Statements end with ';' at the end of a line (Spring ScriptUtils splits on it).

-- orders (pojo.OrdersEntity,pojo.OrderEntity)
CREATE TABLE IF NOT EXISTS orders (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    tableId INTEGER,
    MEMBER_ID INTEGER,
    STATUS INTEGER,
    SMALLCHANGE DECIMAL(12,2),
    REALITYMONEY DECIMAL(12,2),
    SHOULDMONEY DECIMAL(12,2),
    PAYID INTEGER,
    createTime DATETIME,
    PAY_UNION_ORDER_IDS VARCHAR,
    external_id VARCHAR,
    ORDER_TYPE INTEGER,
    ORDER_SOURCE INTEGER,
    MEALS_NUMBER INTEGER,
    IS_DELETED INTEGER DEFAULT 0,
    PAY_ORDER_ID INTEGER,
    AUTO_BRAND_CODE VARCHAR,
    ORDER_CODE VARCHAR,
    REMARKS VARCHAR,
    ARREARS_COMPANY_ID INTEGER,
    DISCOUNT_AMOUNT DECIMAL(12,2),
    DISCOUNT_INFO_STR VARCHAR,
    FLAVOR_INFO VARCHAR,
    FLAVOR_COST DECIMAL(12,2),
    PERIOD_ID INTEGER,
    SITE_ID INTEGER,
    EMPLOYEE_ID INTEGER,
    PCORDERID INTEGER,
    SHOP_ID INTEGER,
    pcIndex VARCHAR,
    pretty_cash DECIMAL(12,2),
    waiter_employee_id INTEGER,
    statistics_time DATETIME,
    coupon_ids VARCHAR,
    isupload INTEGER DEFAULT 0,
    checkout_time DATETIME,
    table_service_fee DECIMAL(12,2),
    back_order_count INTEGER,
    merchant_id INTEGER,
    user_coupon_ids VARCHAR,
    cash_pledge DECIMAL(12,2),
    upload_error_count INTEGER DEFAULT 0,
    authorizer_id INTEGER,
    return_related_id INTEGER,
    openid VARCHAR,
    room_fee_time DATETIME,
    stop_time_str VARCHAR,
    whole_order_discount INTEGER,
    invoice_status INTEGER
);

-- order_item (pojo.OrderItemEntity)
CREATE TABLE IF NOT EXISTS order_item (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    shopid INTEGER,
    ORDER_ID INTEGER,
    returnfoodnumber DECIMAL(12,2),
    givefoodnumber DECIMAL(12,2),
    MENU_ITEM_ID INTEGER,
    FOOD_ID INTEGER,
    FOOD_NAME VARCHAR,
    QTY DECIMAL(12,2),
    UNIT VARCHAR,
    PRICE DECIMAL(12,2),
    DISCOUNT INTEGER,
    ADD_COST DECIMAL(12,2),
    AMOUNT DECIMAL(12,2),
    PRINT_STATUS INTEGER,
    PRINT_DEVICE INTEGER,
    PRINT_NUM DECIMAL(12,2),
    URGE_NUM INTEGER,
    LAST_PRINT_TIME DATETIME,
    STATUS INTEGER,
    CREATE_TIME DATETIME,
    CREATOR INTEGER,
    REMARK VARCHAR,
    IS_DELETED INTEGER DEFAULT 0,
    ORIGINAL_PRICE DECIMAL(12,2),
    ITEM_TYPE INTEGER,
    ORDER_ITEM_ID INTEGER,
    deduct_proportion DECIMAL(12,2),
    FOOD_SIZE_ID INTEGER,
    discount_plan_id INTEGER,
    discount_union_id INTEGER,
    is_all_discount INTEGER,
    discount_obj VARCHAR,
    big_category_id INTEGER,
    salesman_id INTEGER,
    isupload INTEGER DEFAULT 0,
    upload_error_count INTEGER DEFAULT 0,
    number1 INTEGER,
    number2 INTEGER DEFAULT 0,
    canteen_status INTEGER DEFAULT 0
);

-- order_address (pojo.OrderAddressEntity)
CREATE TABLE IF NOT EXISTS order_address (
    ORDER_ID INTEGER PRIMARY KEY AUTOINCREMENT,
    EMPLOYEE_ID INTEGER,
    address_id VARCHAR,
    NAME VARCHAR,
    PHONE VARCHAR,
    GIVE_ADDRESS VARCHAR,
    shipper_name VARCHAR,
    shipper_phone VARCHAR,
    DOWN_ORDER_TIME VARCHAR,
    DELIVERY_TIME VARCHAR,
    ARRIVE_TIME VARCHAR,
    LIMIT_MINUTE INTEGER,
    STATUS INTEGER,
    delivery_type INTEGER,
    receive_order_time VARCHAR
);

-- order_back_item (pojo.OrderBackItemEntity)
CREATE TABLE IF NOT EXISTS order_back_item (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    back_order_index INTEGER,
    create_time DATETIME,
    flavor_cost DECIMAL(12,2),
    food_name VARCHAR,
    food_unit VARCHAR,
    give_quantity DECIMAL(12,2),
    price DECIMAL(12,2),
    quantity DECIMAL(12,2),
    return_quantity DECIMAL(12,2),
    total_amount DECIMAL(12,2),
    order_id INTEGER,
    merchant_id INTEGER,
    shop_id INTEGER
);

-- order_pay (pojo.OrderPayEntity)
CREATE TABLE IF NOT EXISTS order_pay (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    order_id INTEGER,
    isupload INTEGER DEFAULT 0
);

-- payment_record (pojo.PaymentRecordEntity)
CREATE TABLE IF NOT EXISTS payment_record (
    record_id INTEGER PRIMARY KEY AUTOINCREMENT,
    create_time DATETIME,
    is_deleted INTEGER DEFAULT 0,
    is_scan_pay INTEGER,
    is_upload INTEGER DEFAULT 0,
    last_operate_id INTEGER,
    merchant_id INTEGER,
    method_exchange DECIMAL(12,2),
    method_exchange_amount DECIMAL(12,2),
    other_method_name VARCHAR,
    party_id INTEGER,
    payment_amount DECIMAL(12,2),
    payment_method INTEGER,
    record_type INTEGER,
    remarks VARCHAR,
    scan_pay_code VARCHAR,
    shop_id INTEGER,
    source_id INTEGER,
    source_type INTEGER,
    statistics_time DATETIME,
    status INTEGER DEFAULT 0,
    union_json_obj VARCHAR,
    update_time DATETIME,
    upload_error_count INTEGER DEFAULT 0
);

-- shopTable (pojo.ShopTableEntity)
CREATE TABLE IF NOT EXISTS shopTable (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    isupload INTEGER DEFAULT 0,
    SHOP_ID INTEGER,
    TITLE VARCHAR,
    TABLE_NO INTEGER,
    FLOOR INTEGER,
    STATUS INTEGER DEFAULT 0,
    CATEGORY INTEGER,
    MENU_ID INTEGER,
    SEAT_NUM INTEGER,
    CREATE_TIME VARCHAR,
    PAY_TIME VARCHAR,
    JOIN_TABLE_ID INTEGER,
    OPERATE_STATUS INTEGER,
    lock_status INTEGER,
    room_fee_status INTEGER,
    stop_watch_time INTEGER
);

-- table_category (pojo.ShopTableCategoryEntity)
CREATE TABLE IF NOT EXISTS table_category (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    TITLE VARCHAR,
    SHOP_ID INTEGER,
    TEA_FEE INTEGER,
    LOWER_COST INTEGER,
    IS_TIME_CHARGE INTEGER,
    TIME_CHARGE_IDS VARCHAR
);

-- table_category_charge (pojo.TableCategoryChargeEntity)
CREATE TABLE IF NOT EXISTS table_category_charge (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    PLAN_NAME VARCHAR,
    DAY_TYPE INTEGER,
    SPAN_TIME_TYPE INTEGER,
    IS_CONTAIN_START_TIME INTEGER,
    days VARCHAR,
    CONTENT VARCHAR,
    START_CHARGE_TIME INTEGER,
    OVER_TIME_REMIND INTEGER,
    SIMULATE_HOUR INTEGER,
    SIMULATE_HALF_HOUR INTEGER,
    STATUS INTEGER,
    IS_DELETED INTEGER DEFAULT 0,
    OPERATE_ID INTEGER,
    CREATE_TIME VARCHAR,
    UPDATE_TIME VARCHAR
);

-- table_resevation (pojo.TableResevationEntity)
CREATE TABLE IF NOT EXISTS table_resevation (
    RESERVATION_ID INTEGER PRIMARY KEY AUTOINCREMENT,
    TABLE_ID VARCHAR,
    NAME VARCHAR,
    PHONE VARCHAR,
    SEX INTEGER,
    RESERVATION_TIME VARCHAR,
    RESERVATION_TIME_PERIOD INTEGER,
    STATUS INTEGER,
    SMS_STATUS INTEGER,
    SOURCE INTEGER,
    DEPOSIT DECIMAL(12,2),
    pay_order_id INTEGER,
    REMARKS VARCHAR,
    ORDER_INFO VARCHAR,
    CREATE_TIME VARCHAR,
    LAST_OPERATE_ID INTEGER,
    proper_number INTEGER,
    keep_time INTEGER,
    external_id VARCHAR,
    openid VARCHAR
);

-- table_pre_point (pojo.TablePrePointEntity)
CREATE TABLE IF NOT EXISTS table_pre_point (
    category_id INTEGER PRIMARY KEY,
    create_time DATETIME,
    food_item VARCHAR,
    is_open INTEGER,
    update_time DATETIME
);

-- store_setting (pojo.StoreSettingEntity)
CREATE TABLE IF NOT EXISTS store_setting (
    MERCHANT_ID INTEGER,
    SHOP_ID INTEGER,
    SHOP_NAME VARCHAR,
    WIPE_ZERO INTEGER,
    QUICK_PAYMENT VARCHAR,
    SCAN_PAY INTEGER,
    AILI_PAY INTEGER,
    WECHAT_PAY INTEGER,
    BRAND_TYPE INTEGER,
    food_show_style INTEGER,
    user_last_login_date VARCHAR,
    exception_notict INTEGER,
    voice_notice VARCHAR,
    merge_food VARCHAR,
    receiving_order VARCHAR,
    all_discount_obj VARCHAR,
    day_start_time VARCHAR,
    day_start_minute INTEGER,
    checkout_clear_table INTEGER,
    shop_code VARCHAR,
    change_max_amount DECIMAL(12,2),
    is_bar_mode INTEGER,
    org_id VARCHAR,
    free_register INTEGER
);

-- user (pojo.UserEntity,changedata.UserEntity)
CREATE TABLE IF NOT EXISTS user (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    code VARCHAR,
    mobile INTEGER,
    identity INTEGER,
    shopid INTEGER,
    USERNAME VARCHAR,
    PASSWORD VARCHAR,
    management_store VARCHAR,
    id_card_no VARCHAR,
    address VARCHAR,
    birthday DATETIME,
    eduction VARCHAR,
    gendar INTEGER,
    nation VARCHAR,
    qq VARCHAR,
    status INTEGER,
    wechat VARCHAR
);

-- user_thrones (pojo.UserThronesEntity)
CREATE TABLE IF NOT EXISTS user_thrones (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    USER_ID INTEGER,
    ISDISCOUNT INTEGER,
    DISCOUNT INTEGER,
    ISEDITPRICE INTEGER,
    EDITPRICE INTEGER,
    ISPRIVILEGE INTEGER,
    PRIVILEGE INTEGER,
    GIVEFOOD INTEGER,
    BACKFOOD INTEGER,
    ISFREE INTEGER,
    ISREVERSE INTEGER,
    ISCANCEL INTEGER,
    IS_SETTLE_ACCOUNTS INTEGER,
    IS_OPEN_TABLE INTEGER,
    IS_CLEAN_TABLE INTEGER,
    IS_DOWN_ORDER INTEGER,
    is_order_food INTEGER,
    check_purchase INTEGER,
    check_wholesale INTEGER,
    check_cost INTEGER,
    check_gross_profit INTEGER,
    order_module INTEGER,
    review INTEGER,
    re_review INTEGER,
    REPORT_MEMBER_VIEW INTEGER,
    ARCHIVES_MEMBER_GIFT_VIEW INTEGER,
    ARCHIVES_MEMBER_GIFT_ADD INTEGER,
    ARCHIVES_MEMBER_GIFT_EDIT INTEGER,
    member_module INTEGER,
    member_give_points INTEGER,
    member_give_amount INTEGER,
    MEMBER_OPERATE_PASSWORD INTEGER,
    MEMBER_OPERATE_ACTIVATE INTEGER,
    MEMBER_OPERATE_DISABLE INTEGER,
    MEMBER_OPERATE_RECHARGE INTEGER,
    MEMBER_OPERATE_CONSUME INTEGER,
    MEMBER_OPERATE_INTEGRAL INTEGER,
    MEMBER_OPERATE_RETURN INTEGER,
    MEMBER_OPERATE_DEPOSIT INTEGER,
    MEMBER_OPERATE_GET INTEGER,
    MEMBER_OPERATE_ONCECARD_CONSUME INTEGER,
    MEMBER_OPERATE_ONCECARD_SELL INTEGER,
    MEMBER_OPERATE_EXCHANGE INTEGER,
    report_module INTEGER,
    sale_module INTEGER,
    stock_module INTEGER,
    stock_cai_gou_ding_huo VARCHAR,
    stock_cai_gou_ru_ku VARCHAR,
    stock_cai_gou_tui_huo VARCHAR,
    stock_pi_fa_ding_huo VARCHAR,
    stock_pi_fa_xiao_shou VARCHAR,
    stock_pi_fa_tui_huo VARCHAR,
    stock_diao_bo_shen_qing VARCHAR,
    stock_diao_bo VARCHAR,
    stock_bao_sun VARCHAR,
    stock_pan_dian VARCHAR,
    stock_zu_he VARCHAR,
    stock_chai_fen VARCHAR,
    ARCHIVES_MEMBER_VIEW INTEGER,
    ARCHIVES_MEMBER_ADD INTEGER,
    ARCHIVES_MEMBER_EDIT INTEGER,
    CATEGORY_MEMBER_ADD INTEGER,
    CATEGORY_MEMBER_EDIT INTEGER,
    CATEGORY_MEMBER_DEL INTEGER,
    CATEGORY_MEMBER_VIEW INTEGER,
    SET_MEMBER_CONFIG INTEGER,
    SET_PAY_SAOBEI INTEGER,
    CATEGORY_GOODS_ADD INTEGER,
    CATEGORY_GOODS_EDIT INTEGER,
    CATEGORY_GOODS_DEL INTEGER,
    CATEGORY_GOODS_VIEW INTEGER,
    ARCHIVES_USER_VIEW INTEGER,
    ARCHIVES_USER_ADD INTEGER,
    ARCHIVES_USER_EDIT INTEGER,
    ARCHIVES_GOODS_VIEW INTEGER,
    ARCHIVES_GOODS_EDIT INTEGER,
    ARCHIVES_GOODS_ADD INTEGER,
    REPORT_MEMBER_EXPORT INTEGER,
    caterer_org_set INTEGER,
    caterer_abc_pay INTEGER,
    caterer_bmp_pay INTEGER,
    caterer_mis_pay INTEGER,
    caterer_sign_pay INTEGER,
    caterer_level INTEGER,
    software_update INTEGER
);

-- user_shop (-)
CREATE TABLE IF NOT EXISTS user_shop (
    user_id INTEGER,
    shop_id VARCHAR
);

-- shop (pojo.ShopEntity)
CREATE TABLE IF NOT EXISTS shop (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name VARCHAR,
    lastchangetime VARCHAR,
    overduetime VARCHAR,
    shop_code VARCHAR,
    pay_config INTEGER,
    logo VARCHAR,
    updatetime VARCHAR,
    org_id VARCHAR,
    free_register INTEGER
);

-- shop_model (pojo.ShopModelEntity)
CREATE TABLE IF NOT EXISTS shop_model (
    shop_id INTEGER PRIMARY KEY,
    model INTEGER,
    model_pay INTEGER
);

-- version (pojo.VersionEntity)
CREATE TABLE IF NOT EXISTS version (
    versionnumber INTEGER,
    shopid INTEGER,
    merchaneid INTEGER,
    versiontype INTEGER
);

-- print (pojo.PrintBean)
CREATE TABLE IF NOT EXISTS print (
    type VARCHAR,
    tablename VARCHAR,
    data VARCHAR,
    opentime VARCHAR,
    printday VARCHAR,
    printwidth VARCHAR,
    remark VARCHAR,
    printname VARCHAR,
    printnickname VARCHAR,
    tablecategoryid VARCHAR,
    isselect INTEGER
);

-- print_job (pojo.PrintJobEntity)
CREATE TABLE IF NOT EXISTS print_job (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    keyword VARCHAR,
    print_name VARCHAR,
    print_type INTEGER,
    print_content VARCHAR,
    print_source INTEGER,
    employee_id INTEGER,
    create_time VARCHAR,
    update_time VARCHAR
);

-- print_area (pojo.PrintAreaEntity)
CREATE TABLE IF NOT EXISTS print_area (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    create_time DATETIME,
    food_item VARCHAR,
    merchant_id INTEGER,
    print_area_name VARCHAR,
    remark VARCHAR,
    update_time DATETIME
);

-- print_style_template (pojo.PrintStyleTemplateEntity)
CREATE TABLE IF NOT EXISTS print_style_template (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    print_style INTEGER,
    template_name VARCHAR,
    template_type INTEGER,
    template_content VARCHAR,
    create_time VARCHAR,
    update_time VARCHAR,
    template_width DECIMAL(12,2),
    template_height DECIMAL(12,2),
    printer_name VARCHAR,
    left_offset DECIMAL(12,2),
    top_offset DECIMAL(12,2),
    page_direction INTEGER,
    column_spacing DECIMAL(12,2),
    column_qty INTEGER
);

-- food (pojo.FoodEntity,activemq.ShopFoodEntity)
CREATE TABLE IF NOT EXISTS food (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    apply_range INTEGER,
    avator VARCHAR,
    barcode VARCHAR,
    category INTEGER,
    code INTEGER,
    cost DECIMAL(12,2),
    create_time DATETIME,
    deduct DECIMAL(12,2),
    extend_barcode VARCHAR,
    foodid INTEGER,
    forbiddiscount INTEGER,
    is_hot INTEGER,
    is_manage_inventory INTEGER,
    iscurrent_prices INTEGER,
    isgroup INTEGER,
    isprepare INTEGER,
    isteste INTEGER,
    isweigh INTEGER,
    name VARCHAR,
    pinyin VARCHAR,
    prepareqty INTEGER,
    prepareway INTEGER,
    ratio DECIMAL(12,2),
    remark VARCHAR,
    retail_price DECIMAL(12,2),
    start_order_qty DECIMAL(12,2),
    status INTEGER,
    surplus INTEGER,
    title VARCHAR,
    vip_price DECIMAL(12,2),
    weixin DECIMAL(12,2)
);

-- food_category (pojo.FoodCategoryEntity)
CREATE TABLE IF NOT EXISTS food_category (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    apply_range VARCHAR,
    category_id INTEGER,
    category_rank INTEGER,
    is_show INTEGER DEFAULT 0,
    name VARCHAR,
    remark VARCHAR
);

-- shopfood_size (changedata.ShopfoodSizeEntity)
CREATE TABLE IF NOT EXISTS shopfood_size (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    cost DECIMAL(12,2),
    food_id INTEGER,
    package_quantity DECIMAL(12,2),
    retail_price DECIMAL(12,2),
    title VARCHAR,
    vip_price DECIMAL(12,2),
    weixin DECIMAL(12,2)
);

-- shop_food_taste (changedata.ShopFoodTasteEntity)
CREATE TABLE IF NOT EXISTS shop_food_taste (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    food_id INTEGER,
    is_must INTEGER,
    merchant_food_id INTEGER,
    name VARCHAR,
    price DECIMAL(12,2),
    select_type INTEGER,
    shopid INTEGER,
    type INTEGER
);

-- taste (pojo.TasteEntity,changedata.TasteEntity)
CREATE TABLE IF NOT EXISTS taste (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    cost_fee DECIMAL(12,2),
    deleted INTEGER,
    description VARCHAR,
    isshortcut INTEGER,
    merchant_id INTEGER,
    sort INTEGER,
    title VARCHAR,
    type INTEGER,
    update_time DATETIME,
    create_time DATETIME
);

-- taste_type (pojo.TasteTypeEntity)
CREATE TABLE IF NOT EXISTS taste_type (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    merchant_id INTEGER,
    name VARCHAR,
    type INTEGER,
    sort INTEGER,
    ishow INTEGER
);

-- merchant_food_group (changedata.MerchantFoodGroupEntity)
CREATE TABLE IF NOT EXISTS merchant_food_group (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    MERCHANTID INTEGER,
    FOODID INTEGER,
    NAME VARCHAR,
    CATEGORY INTEGER,
    FOODGROUPID INTEGER,
    ISLIMIT INTEGER,
    LIMITCATEGORY INTEGER,
    FINALQTY INTEGER,
    STATICQTYSMALL INTEGER,
    STATICQTYBIG INTEGER,
    CREATETIME DATETIME,
    UPDATETIME DATETIME
);

-- merchant_food_group_list (changedata.MerchantFoodGroupListEntity)
CREATE TABLE IF NOT EXISTS merchant_food_group_list (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    MERCHANTID INTEGER,
    MERCHANTFOODGROUPID INTEGER,
    FOODID INTEGER,
    FOODPRICE DECIMAL(12,2),
    ISINFLUENCEPRICE INTEGER,
    ADDPRICE DECIMAL(12,2),
    ISDEFAULT INTEGER,
    DEFAULTQTY INTEGER,
    ISMORESELECT INTEGER,
    MAXIMUMSELECTQTY INTEGER,
    name VARCHAR,
    unit VARCHAR
);

-- set_meal_item (pojo.SetMealItemEntity)
CREATE TABLE IF NOT EXISTS set_meal_item (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    default_food_id INTEGER,
    food_id INTEGER,
    merchant_id INTEGER,
    optional_food_id VARCHAR,
    optional_food_increase_price DECIMAL(12,2),
    optional_food_qty DECIMAL(12,2),
    price DECIMAL(12,2)
);

-- food_sales_promotion (pojo.FoodSalesPromotionEntity)
CREATE TABLE IF NOT EXISTS food_sales_promotion (
    promotion_id INTEGER PRIMARY KEY AUTOINCREMENT,
    begin_date DATETIME,
    begin_time DATETIME,
    begin_time_int_val INTEGER,
    create_time DATETIME,
    day_values VARCHAR,
    end_date DATETIME,
    end_time DATETIME,
    end_time_int_val INTEGER,
    food_id INTEGER,
    id INTEGER,
    is_deleted INTEGER DEFAULT 0,
    is_limited INTEGER,
    is_upload INTEGER DEFAULT 0,
    last_operate_id INTEGER,
    limited_quantity DECIMAL(12,2),
    loop_type INTEGER,
    merchant_id INTEGER,
    promotion_title VARCHAR,
    sales_price DECIMAL(12,2),
    scan_sales_price DECIMAL(12,2),
    shift_id INTEGER,
    shop_id INTEGER,
    status INTEGER,
    unique_index INTEGER,
    vip_sales_price DECIMAL(12,2)
);

-- category_promotion (pojo.CategoryPromotionEntity)
CREATE TABLE IF NOT EXISTS category_promotion (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    category_id INTEGER,
    create_time DATETIME,
    day_values VARCHAR,
    food_id INTEGER,
    loop_type INTEGER,
    basic_discount INTEGER,
    vip_discount INTEGER,
    scan_discount INTEGER,
    begin_date DATETIME,
    end_date DATETIME,
    begin_time VARCHAR,
    end_time VARCHAR,
    begin_time_int_val INTEGER,
    end_time_int_val INTEGER,
    status INTEGER
);

-- memberday_promotion (pojo.MemberdayPromotionEntity)
CREATE TABLE IF NOT EXISTS memberday_promotion (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    merchant_id INTEGER,
    shop_ids VARCHAR,
    level_id INTEGER,
    discount INTEGER,
    loop_type INTEGER,
    day_values VARCHAR,
    begin_date DATETIME,
    end_date DATETIME,
    begin_time VARCHAR,
    end_time VARCHAR,
    begin_time_int_val INTEGER,
    end_time_int_val INTEGER,
    status INTEGER,
    create_time DATETIME,
    update_time DATETIME,
    is_deleted INTEGER DEFAULT 0
);

-- full_reduction_promotion (pojo.FullReductionPromotionEntity)
CREATE TABLE IF NOT EXISTS full_reduction_promotion (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    date_type INTEGER,
    date_values VARCHAR,
    discount_amount DECIMAL(12,2),
    meet_amount DECIMAL(12,2),
    promotion_name VARCHAR
);

-- discount_plan (pojo.DiscountPlanEntity)
CREATE TABLE IF NOT EXISTS discount_plan (
    plan_id INTEGER PRIMARY KEY AUTOINCREMENT,
    create_time DATETIME,
    merchant_id INTEGER,
    operate_id INTEGER,
    shop_id INTEGER,
    type INTEGER,
    update_time DATETIME,
    value1 DECIMAL(12,2),
    value2 DECIMAL(12,2),
    value_type INTEGER
);

-- employee_commission (pojo.EmployeeCommissionEntity)
CREATE TABLE IF NOT EXISTS employee_commission (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    commission_amount DECIMAL(12,2),
    create_time DATETIME,
    employee_id INTEGER,
    fixed_commission DECIMAL(12,2),
    is_upload INTEGER DEFAULT 0,
    merchant_id INTEGER,
    order_id INTEGER,
    order_item_id INTEGER,
    promotion_id INTEGER,
    ratio_commission DECIMAL(12,2),
    sales_amount DECIMAL(12,2),
    sales_quantity DECIMAL(12,2),
    shop_id INTEGER,
    statistics_time DATETIME,
    type INTEGER
);

-- goods_sales (pojo.GoodsSalesEntity)
CREATE TABLE IF NOT EXISTS goods_sales (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    create_time DATETIME,
    goods_id INTEGER,
    is_submit INTEGER,
    item_id INTEGER,
    last_submit_time DATETIME,
    order_id INTEGER,
    sales_count INTEGER,
    shop_id INTEGER,
    submit_error_count INTEGER,
    type INTEGER
);

-- hot_key (pojo.HotKeyEntity)
CREATE TABLE IF NOT EXISTS hot_key (
    action_key VARCHAR PRIMARY KEY,
    action_name VARCHAR,
    hot_key_name VARCHAR,
    key_code INTEGER,
    modifiers INTEGER
);

-- meal_brand (pojo.MealBrandEntity)
CREATE TABLE IF NOT EXISTS meal_brand (
    brand_id INTEGER PRIMARY KEY AUTOINCREMENT,
    create_time DATETIME,
    is_deleted INTEGER DEFAULT 0,
    status INTEGER DEFAULT 0,
    title_name VARCHAR
);

-- money_category (pojo.MoneyCategoryEntity)
CREATE TABLE IF NOT EXISTS money_category (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    exchange DECIMAL(12,2),
    isdefault INTEGER,
    name VARCHAR,
    sort INTEGER
);

-- operate_log (pojo.OperateLogEntity)
CREATE TABLE IF NOT EXISTS operate_log (
    log_id INTEGER PRIMARY KEY AUTOINCREMENT,
    authorization_employee_id INTEGER,
    create_time DATETIME,
    employee_id INTEGER,
    is_upload INTEGER DEFAULT 0,
    merchant_id INTEGER,
    reamrks VARCHAR,
    reason VARCHAR,
    shop_id INTEGER,
    source_id INTEGER,
    type INTEGER,
    type_name VARCHAR
);

-- operate_reason (pojo.OperateReasonEntity)
CREATE TABLE IF NOT EXISTS operate_reason (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    create_time DATETIME,
    is_deleted INTEGER DEFAULT 0,
    reason_name VARCHAR,
    type INTEGER
);

-- shift_record (pojo.ShiftRecordEntity)
CREATE TABLE IF NOT EXISTS shift_record (
    shift_id INTEGER PRIMARY KEY AUTOINCREMENT,
    before_shift_surplus DECIMAL(12,2),
    cash_detail_text VARCHAR,
    commit_amount DECIMAL(12,2),
    create_time DATETIME,
    employee_id INTEGER,
    is_deleted INTEGER DEFAULT 0,
    is_upload INTEGER DEFAULT 0,
    merchant_id INTEGER,
    payment_detail_text VARCHAR,
    promotion_id INTEGER,
    remarks VARCHAR,
    shift_cash_amount DECIMAL(12,2),
    shift_end_time DATETIME,
    shift_start_time DATETIME,
    shop_id INTEGER,
    surplus_amount DECIMAL(12,2)
);

-- time_period (pojo.TimePeriodEntity)
CREATE TABLE IF NOT EXISTS time_period (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    begin_time DATETIME,
    create_time DATETIME,
    end_time DATETIME,
    is_across_day INTEGER,
    is_deleted INTEGER DEFAULT 0,
    period_id INTEGER,
    period_name VARCHAR
);

-- business_site (pojo.BusinessSiteEntity)
CREATE TABLE IF NOT EXISTS business_site (
    site_id INTEGER PRIMARY KEY AUTOINCREMENT,
    bind_table_id INTEGER,
    create_time DATETIME,
    equipment_id VARCHAR,
    equipment_name VARCHAR,
    equipment_type INTEGER,
    is_deleted INTEGER DEFAULT 0,
    last_login_employee_id INTEGER,
    last_login_time DATETIME,
    remarks VARCHAR,
    site_name VARCHAR
);

-- broker_queue_record (pojo.BrokerQueueRecordEntity)
CREATE TABLE IF NOT EXISTS broker_queue_record (
    id VARCHAR PRIMARY KEY,
    business_type VARCHAR,
    content_type INTEGER,
    create_time DATETIME,
    delivery_tag INTEGER,
    payload VARCHAR,
    status INTEGER,
    update_time DATETIME
);

-- company_info (pojo.CompanyInfoEntity)
CREATE TABLE IF NOT EXISTS company_info (
    company_id INTEGER PRIMARY KEY AUTOINCREMENT,
    arrears_order_count VARCHAR,
    arrears_total_amount DECIMAL(12,2),
    company_name VARCHAR,
    last_operate_id INTEGER,
    merchant_id INTEGER,
    phone VARCHAR,
    remarks VARCHAR,
    shop_id INTEGER,
    surplus_payment_amount DECIMAL(12,2),
    tel VARCHAR
);

-- company_payment_record (pojo.CompanyPaymentRecordEntity)
CREATE TABLE IF NOT EXISTS company_payment_record (
    id INTEGER PRIMARY KEY AUTOINCREMENT
);

-- country (pojo.Country)
CREATE TABLE IF NOT EXISTS country (
    id INTEGER PRIMARY KEY AUTOINCREMENT
);

-- menu (pojo.MenuEntity)
CREATE TABLE IF NOT EXISTS menu (
    id INTEGER PRIMARY KEY AUTOINCREMENT
);

-- menu_item (pojo.MentItemEntity)
CREATE TABLE IF NOT EXISTS menu_item (
    id INTEGER PRIMARY KEY AUTOINCREMENT
);

-- message_list (pojo.MessageListEntity)
CREATE TABLE IF NOT EXISTS message_list (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    code INTEGER,
    content_type INTEGER,
    create_time DATETIME,
    is_read INTEGER,
    order_id INTEGER,
    order_type INTEGER,
    table_type INTEGER,
    title VARCHAR,
    type INTEGER
);

-- usual_address (pojo.UsualAddressEntity)
CREATE TABLE IF NOT EXISTS usual_address (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    address VARCHAR,
    create_time DATETIME,
    isupload INTEGER DEFAULT 0,
    merchant_id INTEGER,
    name VARCHAR,
    phone VARCHAR,
    shop_address_id VARCHAR,
    shop_id INTEGER
);

-- sort_index (pojo.SortIndexEntity)
CREATE TABLE IF NOT EXISTS sort_index (
    id INTEGER,
    category_id INTEGER,
    "index" INTEGER,
    type INTEGER
);

-- commodity (pojo.CommodityEntity)
CREATE TABLE IF NOT EXISTS commodity (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    bar_code VARCHAR,
    name VARCHAR
);

-- commodity_classify (pojo.CommodityClassifyEntity)
CREATE TABLE IF NOT EXISTS commodity_classify (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name VARCHAR
);

-- member_info: the DDL of SQLSync (002) as it stands
CREATE TABLE IF NOT EXISTS member_info (
    member_id INTEGER PRIMARY KEY,
    merchant_id INTEGER,
    shop_id INTEGER,
    level_id INTEGER,
    member_name VARCHAR(100),
    member_phone VARCHAR(50),
    card_no VARCHAR(50),
    wechat_card_no VARCHAR(50),
    sex INTEGER,
    status INTEGER,
    member_card_type INTEGER,
    is_deleted INTEGER DEFAULT 0,
    balance_amount REAL DEFAULT 0,
    cash_pledge REAL DEFAULT 0,
    surplus_integral INTEGER DEFAULT 0,
    total_integral INTEGER DEFAULT 0,
    consume_amount REAL DEFAULT 0,
    discount REAL DEFAULT 0,
    category_name VARCHAR(100),
    is_validity INTEGER DEFAULT 0,
    is_permanented INTEGER DEFAULT 0,
    validity_time TIMESTAMP
);

-- member_level: the DDL of SQLSync (002) as it stands
CREATE TABLE IF NOT EXISTS member_level (
    level_id INTEGER PRIMARY KEY,
    merchant_id INTEGER,
    shop_id INTEGER,
    category_name VARCHAR(100),
    init_integral INTEGER DEFAULT 0,
    level_integral INTEGER DEFAULT 0,
    discount REAL,
    is_accumulate INTEGER DEFAULT 0,
    create_time TIMESTAMP,
    last_operate_id INTEGER,
    is_deleted INTEGER DEFAULT 0,
    discount_type INTEGER
);

-- member_level_discount: the DDL of SQLSync (002) as it stands
CREATE TABLE IF NOT EXISTS member_level_discount (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    level_id INTEGER UNIQUE,
    level_name VARCHAR(55),
    status INTEGER DEFAULT 1,
    merchant_id INTEGER,
    shop_id INTEGER,
    create_time VARCHAR(23) DEFAULT (datetime('now','localtime')),
    update_time VARCHAR(23),
    is_deleted INTEGER DEFAULT 0
);

-- member_level_period: the DDL of SQLSync (002) as it stands
CREATE TABLE IF NOT EXISTS member_level_period (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    discount_id INTEGER NOT NULL,
    level_id INTEGER,
    period_name VARCHAR(50),
    start_time VARCHAR(5),
    end_time VARCHAR(5),
    discount_amount DECIMAL(10,2),
    limit_count INTEGER,
    sort_order INTEGER DEFAULT 0,
    status INTEGER DEFAULT 1,
    merchant_id INTEGER,
    shop_id INTEGER,
    create_time VARCHAR(23) DEFAULT (datetime('now','localtime')),
    update_time VARCHAR(23)
);

-- member_consume_limit: the DDL of SQLSync (002) as it stands
CREATE TABLE IF NOT EXISTS member_consume_limit (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    member_id INTEGER NOT NULL,
    level_id INTEGER,
    consume_date VARCHAR(10),
    period_key VARCHAR(20),
    period_name VARCHAR(50),
    consume_count INTEGER DEFAULT 0,
    merchant_id INTEGER,
    shop_id INTEGER,
    create_time VARCHAR(23) DEFAULT (datetime('now','localtime'))
);

-- caterer_reservation_order (dto.CatererReservationOrderDto)
CREATE TABLE IF NOT EXISTS caterer_reservation_order (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    type INTEGER,
    level_id INTEGER,
    level_name INTEGER,
    order_code VARCHAR,
    chce1001 VARCHAR,
    chce1002 VARCHAR,
    chcp0123 VARCHAR,
    chcp0124 VARCHAR,
    chcp0125 VARCHAR,
    axbe9999 VARCHAR,
    axbe9999_name VARCHAR,
    hcx04axbe9999 VARCHAR,
    hcx04axbe9999_name VARCHAR,
    chce1003 VARCHAR,
    chce1004 VARCHAR,
    chce1006 VARCHAR,
    chce1007 VARCHAR,
    chce1008 VARCHAR,
    chce1009 VARCHAR,
    chce1014 DECIMAL(12,2),
    chce1015 DECIMAL(12,2),
    chce1017 DECIMAL(12,2),
    chce1018 DECIMAL(12,2),
    chce1019 DECIMAL(12,2),
    chce1020 DECIMAL(12,2),
    chce1021 DECIMAL(12,2),
    chce1022 VARCHAR,
    chce1023 VARCHAR,
    chce1028 DECIMAL(12,2),
    aaae1030 VARCHAR,
    money1 DECIMAL(12,2),
    money2 DECIMAL(12,2),
    money3 DECIMAL(12,2),
    wxmoney DECIMAL(12,2),
    zfbmoney DECIMAL(12,2),
    isrefund INTEGER,
    dcidcard VARCHAR,
    oldseq VARCHAR,
    shh VARCHAR,
    uploaded INTEGER DEFAULT 0,
    create_time VARCHAR,
    update_time VARCHAR
);

-- caterer_food_detail (dto.CatererFoodDetailDto)
CREATE TABLE IF NOT EXISTS caterer_food_detail (
    item_id INTEGER,
    amount DECIMAL(12,2),
    create_time DATETIME,
    name VARCHAR,
    number INTEGER,
    order_id INTEGER,
    order_type VARCHAR,
    price DECIMAL(12,2),
    status INTEGER,
    type VARCHAR,
    update_time DATETIME
);

-- caterer_pay_config (dto.CatererABCPayConfigDto)
CREATE TABLE IF NOT EXISTS caterer_pay_config (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    merchant_id INTEGER,
    shop_id INTEGER,
    status INTEGER,
    mno VARCHAR,
    org_id VARCHAR,
    supervision_bank_name VARCHAR,
    supervision_bank_account_name VARCHAR,
    settlement_bank_name VARCHAR,
    settlement_bank_account_name VARCHAR,
    settlement_Bank_Type VARCHAR,
    cer_Cert VARCHAR,
    pfx_Cert VARCHAR,
    pfx_Key VARCHAR,
    item_Code VARCHAR,
    recharge_item_code VARCHAR,
    create_Time VARCHAR,
    update_Time VARCHAR
);

-- delivery_order_export (dto.CatererDeliveryOrderExport)
CREATE TABLE IF NOT EXISTS delivery_order_export (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    merchant_id INTEGER,
    shop_id INTEGER,
    org_id VARCHAR,
    operator_id INTEGER,
    status VARCHAR,
    dining_period VARCHAR,
    create_time VARCHAR,
    update_time VARCHAR,
    order_index INTEGER,
    day VARCHAR,
    caterer_name VARCHAR,
    caterer_id_card VARCHAR,
    caterer_mobile VARCHAR,
    community_name VARCHAR,
    shipping_address VARCHAR,
    meal_name VARCHAR,
    meal_amount DECIMAL(12,2),
    meal_qty DECIMAL(12,2),
    orgbt DECIMAL(12,2),
    qxbt DECIMAL(12,2),
    jdbt DECIMAL(12,2),
    sqbt DECIMAL(12,2),
    qtbt DECIMAL(12,2),
    bt_amount DECIMAL(12,2),
    pay_amount DECIMAL(12,2),
    delivery_name VARCHAR,
    delivery_id_card VARCHAR,
    accept_name VARCHAR,
    accept_id_card VARCHAR,
    remark VARCHAR
);

-- caterer_meal_config (dto.CatererMealConfigDto)
CREATE TABLE IF NOT EXISTS caterer_meal_config (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    app_id INTEGER,
    app_key VARCHAR,
    create_time DATETIME,
    is_customized INTEGER,
    merchant_id INTEGER,
    org_id VARCHAR,
    private_key VARCHAR,
    public_key VARCHAR,
    server_url VARCHAR,
    shop_id INTEGER,
    status INTEGER,
    update_time DATETIME,
    zone_code VARCHAR,
    zone_name VARCHAR
);

-- caterer_abc_discount_level (pojo.CatererAbcDiscountLevel)
CREATE TABLE IF NOT EXISTS caterer_abc_discount_level (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    card_change INTEGER,
    card_type INTEGER,
    day_amount DECIMAL(12,2),
    day_times INTEGER,
    discount_amount DECIMAL(12,2),
    level_type INTEGER,
    merchant_id INTEGER,
    month_day_times INTEGER,
    month_times INTEGER,
    status INTEGER
);

-- bmp_pay_config (pojo.BMPPayConfigEntity)
CREATE TABLE IF NOT EXISTS bmp_pay_config (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    create_time DATETIME,
    merchant_id INTEGER,
    mno VARCHAR,
    shop_id INTEGER,
    status INTEGER,
    store_num VARCHAR,
    update_time DATETIME
);

-- mis_pos_config (pojo.MisPosConfigEntity)
CREATE TABLE IF NOT EXISTS mis_pos_config (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    create_time DATETIME,
    merchant_id INTEGER,
    mno VARCHAR,
    password VARCHAR,
    shop_id INTEGER,
    status INTEGER,
    terminal_id VARCHAR,
    update_time DATETIME,
    user_name VARCHAR
);

-- bicheng_pay_config (pojo.BichengPayConfigEntity)
CREATE TABLE IF NOT EXISTS bicheng_pay_config (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    app_id INTEGER,
    private_key VARCHAR,
    status INTEGER,
    terminal_id VARCHAR,
    user_id INTEGER
);

-- device_pay_config (pojo.DevicePayConfigEntity)
CREATE TABLE IF NOT EXISTS device_pay_config (
    cashier_id VARCHAR,
    create_time DATETIME,
    shop_id INTEGER,
    status INTEGER,
    store_id VARCHAR,
    store_key VARCHAR,
    update_time DATETIME
);

-- leshua_pay_config (pojo.LeshuaPayConfigEntity)
CREATE TABLE IF NOT EXISTS leshua_pay_config (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    leshua_merchant_id VARCHAR,
    leshua_pos_no VARCHAR,
    leshua_shop_no VARCHAR,
    notification_key VARCHAR,
    transaction_key VARCHAR
);

-- suixing_pay_config (pojo.SuixingPayConfigEntity)
CREATE TABLE IF NOT EXISTS suixing_pay_config (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    create_by VARCHAR,
    create_time DATETIME,
    merchant_id INTEGER,
    mno VARCHAR,
    org_id VARCHAR,
    shop_id INTEGER,
    status INTEGER,
    store_num VARCHAR,
    update_time DATETIME,
    wx_sub_mch VARCHAR,
    zfb_sub_mch VARCHAR
);

-- union_pay_config (pojo.UnionPayConfigEntity)
CREATE TABLE IF NOT EXISTS union_pay_config (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    appid VARCHAR,
    create_time DATETIME,
    secretkey VARCHAR,
    session VARCHAR,
    shop_id INTEGER,
    status INTEGER,
    update_time DATETIME
);

-- sys_api_sweep (changedata.SysApiSweep)
CREATE TABLE IF NOT EXISTS sys_api_sweep (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    access_token VARCHAR,
    merchant_id INTEGER,
    merchant_no VARCHAR,
    saobei_merchant_name VARCHAR,
    saobei_shop_name VARCHAR,
    shop_id INTEGER,
    terminal_id VARCHAR
);

-- wx_pay_key (pojo.WXPayKey)
CREATE TABLE IF NOT EXISTS wx_pay_key (
    api_key VARCHAR,
    shop_id INTEGER,
    sub_mch_id INTEGER
);

-- zfb_key (changedata.ZFBKey)
CREATE TABLE IF NOT EXISTS zfb_key (
    alipay_public_key VARCHAR,
    appid VARCHAR,
    pid INTEGER,
    private_key VARCHAR,
    public_key VARCHAR
);

-- indexes (the statements SQLSync (002) runs)
CREATE INDEX IF NOT EXISTS idx_table_id ON orders(tableId);
CREATE INDEX IF NOT EXISTS idx_orders_upload ON orders(isupload);
CREATE INDEX IF NOT EXISTS idx_orders_status ON orders(status);
CREATE INDEX IF NOT EXISTS idx_orders_createTime ON orders(createTime);
CREATE INDEX IF NOT EXISTS idx_item_order_id ON order_item(order_id);
CREATE INDEX IF NOT EXISTS idx_item_upload ON order_item(isupload);
CREATE INDEX IF NOT EXISTS idx_item_status ON order_item(status);
CREATE INDEX IF NOT EXISTS idx_payment_record_id ON payment_record(record_id);
CREATE INDEX IF NOT EXISTS idx_payment_upload ON payment_record(is_upload);
CREATE INDEX IF NOT EXISTS idx_payment_source_id ON payment_record(source_id);
CREATE INDEX IF NOT EXISTS idx_table_category ON shopTable(category);
CREATE INDEX IF NOT EXISTS idx_table_upload ON shopTable(isupload);
CREATE INDEX IF NOT EXISTS idx_table_status ON shopTable(status);
CREATE INDEX IF NOT EXISTS idx_table_join_table_id ON shopTable(join_table_id);
CREATE INDEX IF NOT EXISTS idx_food_category ON food(category);
CREATE INDEX IF NOT EXISTS idx_food_foodid ON food(foodid);
CREATE INDEX IF NOT EXISTS idx_size_food_id ON shopfood_size(food_id);
CREATE INDEX IF NOT EXISTS idx_taste_food_id ON shop_food_taste(food_id);
CREATE INDEX IF NOT EXISTS idx_fc_category_id ON food_category(category_id);
CREATE INDEX IF NOT EXISTS idx_cro_chcp0123 ON caterer_reservation_order(chcp0123);
CREATE INDEX IF NOT EXISTS idx_cro_chce1001 ON caterer_reservation_order(chce1001);
CREATE INDEX IF NOT EXISTS idx_cro_uploaded ON caterer_reservation_order(uploaded);
CREATE INDEX IF NOT EXISTS idx_cro_create_time ON caterer_reservation_order(create_time);
