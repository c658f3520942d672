/*
 * Brings the local SQLite schema in line with table definitions fetched from the server, and
 * creates the member tables locally. Both sync entry points stop at once in offline mode.
 * Otherwise they download pairs of table name and DDL, pull the quoted column names out of each
 * DDL and pass them to sqlMapper. sqlMapper adds indexes, then either adds missing columns,
 * migrates rows through a timestamped backup table, or drops and recreates the table.
 * executeSQLSync first drops expired backups through delBackupTable. Both paths finish by adding
 * upload_error_count to three tables and resetting upload error counts; all state lives in the
 * database behind SqlGuard and GetSqlite.
 */
package com.nortania.acumen.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.pojo.SQLEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All members are static, so callers use the public sync and ensure methods directly, with no
 * instance or setup step.
 */
public class SQLSync {
    private static Logger logger= LoggerFactory.getLogger(SQLSync.class);

    /**
     * 同步服务器表字段
     */
    public static void executeSQLSync() {
        // Returns before any database or network work, so in offline mode expired backups are kept
        // and upload counters are not reset.
        if (NetworkSwitchManager.getInstance().isOfflineMode()) {
            logger.info("断网开关拦截：阻止SQL同步");
            return;
        }
        String url = "";
        try {
            // Runs before the download, so backup cleanup and member-table creation happen even
            // when the request below fails.
            delBackupTable();
            url = App.Server.SERVER_URL + "dbColumnSync/getAll";
            String result = HttpRequestUtils.doGet(url);
            JSONObject obj = JSON.parseObject(result);
            String returnCode = obj.getString("returnCode");
            // Any returnCode other than ok skips the table loop but still falls through to the
            // upload-error steps below.
            if ("ok".equals(returnCode)) {
                JSONArray data = obj.getJSONArray("data");
                for (int i = 0; i < data.size(); i++) {
                    List<String> columns = new ArrayList<>();
                    // Each entry holds the table name in text and its DDL in text1; sqlMapper's
                    // drop-and-recreate path needs at least one character before the keyword
                    // CREATE in that DDL.
                    String tableName = data.getJSONObject(i).getString("text");
                    String tableSql = data.getJSONObject(i).getString("text1");
                    // Takes everything between the first '(' and the last ')' as the column list,
                    // so CREATE TABLE t ("id" INTEGER, "name" TEXT) yields "id" INTEGER, "name"
                    // TEXT.
                    String columnDefs = tableSql.substring(tableSql.indexOf("(") + 1, tableSql.lastIndexOf(")")).trim();
                    // Splits on every comma; a piece with no double quote, such as the 2) left
                    // over from DECIMAL(10,2), is ignored below, so only quoted names count as
                    // columns.
                    String[] split = columnDefs.split(",");
                    for (String s : split) {
                        s = s.trim();
                        if (s.contains("\"")) {
                            // The name is the text between the first and last double quote of the
                            // piece, so "id" INTEGER PRIMARY KEY gives id.
                            String column = s.substring(s.indexOf("\"") + 1, s.lastIndexOf("\""));
                            // Duplicates are dropped, so each column appears once, in the order
                            // first seen.
                            if (!columns.contains(column)) {
                                columns.add(column);
                            }
                        }
                    }
                    // Per-table catch: a failing table is logged and the loop moves on to the next
                    // one.
                    try {
                        sqlMapper(tableName, columns, tableSql);
                    } catch (Exception e) {
                        logger.error("表 {} 同步失败: {}", tableName, e.getMessage());
                    }
                }
            }
            // Runs whatever the server answered. The column is added before the counts are reset,
            // so all three tables carry upload_error_count first.
            ensureUploadErrorColumns();
            resetUploadErrorCount();
        } catch (Exception e) {
            // Failures outside the per-table catch, such as the HTTP call, a bad response or a
            // missing data array, land here and skip both upload-error steps.
            e.printStackTrace();
        }
    }
    /**
     * 同步 caterer 服务器表字段
     */
    public static void catererSQLSync () {
        // Same offline guard as executeSQLSync; this path does no backup cleanup and only checks
        // the member tables.
        if (NetworkSwitchManager.getInstance().isOfflineMode()) {
            logger.info("断网开关拦截：阻止SQL同步");
            return;
        }
        String url = "";
        try {
            // The table list is read only for the member-table check, before any caterer table is
            // created or rebuilt.
            List<String> tableList = GetSqlite.getSqlMapper().getAllTableName();
            // 确保会员相关表存在
            checkAndCreateMemberTables(tableList);

            url = App.Server.SERVER_URL + "dbColumnSync/getCatererAllSql";
            String obj = HttpRequestUtils.doGet(url);

            JSONObject jsonObject = JSON.parseObject(obj);
            // The JSON is turned back into text and bound to ResponseDto, so isSuccess decides the
            // outcome; data is then re-serialized into a JSONArray the same way.
            ResponseDto responseDto = JSONObject.parseObject(JSONObject.toJSONString(jsonObject),ResponseDto.class);
            if (responseDto.isSuccess()){
                JSONArray data = JSONArray.parseArray(JSONObject.toJSONString(responseDto.getData()));
                // Same parsing as executeSQLSync: the column list comes from between the outer
                // parentheses, only quoted names count, and duplicates are dropped.
                for (int i=0;i<data.size();i++){
                    List<String> columns = new ArrayList<>();
                    String tableName = data.getJSONObject(i).getString("text");
                    String str = data.getJSONObject(i).getString("text1");
                    String result = str.substring(str.indexOf("(") + 1, str.lastIndexOf(")")).trim();
                    String[] split = result.split(",");
                    for (String s : split) {
                        s=s.trim();
                        if (s.contains("\"")){
                            String substring = s.substring(s.indexOf("\"") + 1, s.lastIndexOf("\""));
                            if (!columns.contains(substring)) {
                                columns.add(substring);
                            }
                        }
                    }
                    try {
                        sqlMapper(tableName, columns, str);
                    } catch (Exception e) {
                        logger.error("表 {} 同步失败: {}", tableName, e.getMessage());
                    }
                }
            }
            // As in executeSQLSync, these run even when the response is not a success.
            ensureUploadErrorColumns();
            resetUploadErrorCount();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置未上传数据的上传失败计数
     */
    private static void resetUploadErrorCount() {
        // One try covers all three services, so if the order service throws, the order item and
        // payment record counts are not reset either; the failure is only logged as a warning.
        try {
            GetSqlite.getOrderService().resetUploadErrorCount();
            GetSqlite.getOrderItemService().resetUploadErrorCount();
            GetSqlite.getPaymentRecordService().resetUploadErrorCount();
            logger.info("已重置未上传数据的上传失败计数");
        } catch (Exception e) {
            logger.warn("重置上传失败计数失败: {}", e.getMessage());
        }
    }
    /**
     * 根据服务器表信息 判断是否需要创建表，是否需要更新表结构
     */
    public static void sqlMapper(String tableName, List<String> columns, String createSql) {
        // columns is the cloud list parsed from createSql; sqlColumns collects the local names
        // from SqlGuard.getSqlMsg. When the table has no local columns, the loop below does
        // nothing and sqlColumns stays empty.
        List<String> sqlColumns = new ArrayList<>();
        List<SQLEntity> sqlMsg = SqlGuard.getSqlMsg(tableName);
        // 创建索引
        for (SQLEntity sql : sqlMsg) {
            String name = sql.getName();
            sqlColumns.add(name);
            List<String> indexList = GetSqlite.getSqlMapper().getSqlIndex(tableName);
            // 根据不同的表添加索引，条件分别是: 是否上传、状态status、创建时间create_time
            try {
                // Only the listed table names get indexes; any other name falls to default and
                // just contributes its column.
                switch (tableName) {
                    case "orders" : {
                        if (!indexList.contains("idx_table_id")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_table_id ON orders(tableId);";
                            SqlGuard.excSql(idxSql);
                        }
                        if (!indexList.contains("idx_orders_upload")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_orders_upload ON orders(isupload);";
                            SqlGuard.excSql(idxSql);
                        }
                        if (!indexList.contains("idx_orders_status")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_orders_status ON orders(status);";
                            SqlGuard.excSql(idxSql);
                        }
                        if (!indexList.contains("idx_orders_createTime")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_orders_createTime ON orders(createTime);";
                            SqlGuard.excSql(idxSql);
                        }
                        break;
                    }
                    case "order_item" : {
                        if (!indexList.contains("idx_item_order_id")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_item_order_id ON order_item(order_id);";
                            SqlGuard.excSql(idxSql);
                        }
                        if (!indexList.contains("idx_item_upload")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_item_upload ON order_item(isupload);";
                            SqlGuard.excSql(idxSql);
                        }
                        if (!indexList.contains("idx_item_status")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_item_status ON order_item(status);";
                            SqlGuard.excSql(idxSql);
                        }
                        break;
                    }
                    case "payment_record" : {
                        if (!indexList.contains("idx_payment_record_id")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_payment_record_id ON payment_record(record_id);";
                            SqlGuard.excSql(idxSql);
                        }
                        if (!indexList.contains("idx_payment_upload")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_payment_upload ON payment_record(is_upload);";
                            SqlGuard.excSql(idxSql);
                        }
                        if (!indexList.contains("idx_payment_source_id")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_payment_source_id ON payment_record(source_id);";
                            SqlGuard.excSql(idxSql);
                        }
                        break;
                    }
                    case "shopTable" : {
                        if (!indexList.contains("idx_table_category")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_table_category ON shopTable(category);";
                            SqlGuard.excSql(idxSql);
                        }
                        if (!indexList.contains("idx_table_upload")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_table_upload ON shopTable(isupload);";
                            SqlGuard.excSql(idxSql);
                        }
                        if (!indexList.contains("idx_table_status")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_table_status ON shopTable(status);";
                            SqlGuard.excSql(idxSql);
                        }
                        if (!indexList.contains("idx_table_join_table_id")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_table_join_table_id ON shopTable(join_table_id);";
                            SqlGuard.excSql(idxSql);
                        }
                        break;
                    }
                    case "food" : {
                        if (!indexList.contains("idx_food_category")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_food_category ON food(category);";
                            SqlGuard.excSql(idxSql);
                        }
                        if (!indexList.contains("idx_food_foodid")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_food_foodid ON food(foodid);";
                            SqlGuard.excSql(idxSql);
                        }
                        break;
                    }
                    case "shopfood_size" : {
                        if (!indexList.contains("idx_size_food_id")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_size_food_id ON shopfood_size(food_id);";
                            SqlGuard.excSql(idxSql);
                        }
                        break;
                    }
                    case "shop_food_taste" : {
                        if (!indexList.contains("idx_taste_food_id")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_taste_food_id ON shop_food_taste(food_id);";
                            SqlGuard.excSql(idxSql);
                        }
                        break;
                    }
                    case "food_category" : {
                        if (!indexList.contains("idx_fc_category_id")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_fc_category_id ON food_category(category_id);";
                            SqlGuard.excSql(idxSql);
                        }
                        break;
                    }
                    case "caterer_reservation_order" : {
                        if (!indexList.contains("idx_cro_chcp0123")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_cro_chcp0123 ON caterer_reservation_order(chcp0123);";
                            SqlGuard.excSql(idxSql);
                        }
                        if (!indexList.contains("idx_cro_chce1001")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_cro_chce1001 ON caterer_reservation_order(chce1001);";
                            SqlGuard.excSql(idxSql);
                        }
                        // 上传状态、创建时间索引
                        if (!indexList.contains("idx_cro_uploaded")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_cro_uploaded ON caterer_reservation_order(uploaded);";
                            SqlGuard.excSql(idxSql);
                        }
                        if (!indexList.contains("idx_cro_create_time")) {
                            String idxSql = "CREATE INDEX IF NOT EXISTS idx_cro_create_time ON caterer_reservation_order(create_time);";
                            SqlGuard.excSql(idxSql);
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } catch (Exception e) {
                // A failing statement skips the remaining indexes of that pass only; the next
                // column's pass tries them again.
                logger.debug("创建索引失败(可能已存在): {}", e.getMessage());
            }
        }
        // differences comes from ListComparison.getDiffrent4 over the cloud and local lists; when
        // it is empty, the table is left untouched.
        List<String> differences = ListComparison.getDiffrent4(columns, sqlColumns);
        if (!Utils.isEmpty(differences)) {
            logger.info("差异："+differences);
            // 本地字段比云端多时，只补充云端有而本地缺少的字段
            if (sqlColumns.size() > columns.size()) {
                for (String col : columns) {
                    if (!sqlColumns.contains(col)) {
                        addColumnIfMissing(createSql, tableName, col);
                    }
                }
                return;
            }
            // 本地表有数据且不是 table_category_charge 时：备份原表到 _tableName_time，按云端结构建新表后迁移数据
            // 否则直接删表并按云端结构重建
            boolean tableCategoryChargeFlag = "table_category_charge".equals(tableName);
            // Only a positive count from checkSqlExist leads to backup and migration; zero drops
            // and recreates the table.
            Integer integer = GetSqlite.getSqlMapper().checkSqlExist(tableName);
            if (integer > 0 && !tableCategoryChargeFlag) {
                // 只迁移新表中仍存在的字段
                List<String> commonColumns = new ArrayList<>(sqlColumns);
                commonColumns.retainAll(columns);
                StringBuilder builder = new StringBuilder();
                for (String columns_i : commonColumns) {
                    // The entry equal to the last common column gets no trailing comma, so [id,
                    // name] becomes "id","name".
                    if (columns_i.equals(commonColumns.get(commonColumns.size() - 1))) {
                        builder.append("\"").append(columns_i).append("\"");
                    } else {
                        builder.append("\"").append(columns_i).append("\"").append(",");
                    }
                }
                // 如果本地表有数据，就备份数据表
                String time = DateUtils.nowDate("yyyyMMddHHmmss");
                String SQLAlter = 
                        "ALTER TABLE 'main'.'" + tableName + "' RENAME TO '_" + tableName + "_" + time + "';";
                // The rename frees the table name for the new definition, so the order must stay
                // rename, create, copy.
                SqlGuard.excSql(SQLAlter);
                logger.info(SQLAlter);
                // 创建新表
                String SQLCreate = createSql.substring(createSql.indexOf("CREATE"), createSql.length());
                SqlGuard.excSql(SQLCreate);
                logger.info(SQLCreate);
                // 将旧表的数据导入到新表中
                String SQLInsert = 
                        "insert into 'main'.'" + tableName + "' ( " +
                                builder.toString() +
                                " ) select " +
                                builder.toString() +
                                " from " +
                                " '_" + tableName + "_" + time + "'";
                // New cloud columns take their defaults or NULL in the copied rows, and the backup
                // table stays in place until delBackupTable drops it.
                SqlGuard.excSql(SQLInsert);
                logger.info(SQLInsert);
            } else {
                // 删除表并创建新表
                // delete table sql
                String SQLDrop = createSql.substring(0, createSql.indexOf("CREATE") - 1);
                logger.info(SQLDrop);
                SqlGuard.excSql(SQLDrop);
                // 创建新表
                String SQLCreate = createSql.substring(createSql.indexOf("CREATE"));
                logger.info(SQLCreate);
                SqlGuard.excSql(SQLCreate);
            }
        }
    }
    /**
     * Copies one column definition out of the cloud DDL and adds it with ALTER TABLE; this expects
     * each column definition to end its own line.
     */
    private static void addColumnIfMissing(String createSql, String tableName, String columnName) {
        try {
            // Searches for the quoted name, so id is matched as "id" and not inside "order_id".
            int idx = createSql.indexOf("\"" + columnName + "\"");
            if (idx < 0) {
                logger.debug("云端 DDL 中未找到列: {}", columnName);
                return;
            }
            // The definition runs from the opening quote to the end of its line, or to the end of
            // the DDL when no newline follows; for example, "remark" VARCHAR(255) DEFAULT '',
            // becomes "remark" VARCHAR(255) DEFAULT ''.
            int eol = createSql.indexOf("\n", idx);
            String colDef = eol > idx ? createSql.substring(idx, eol) : createSql.substring(idx);
            colDef = colDef.trim();
            if (colDef.endsWith(",")) {
                colDef = colDef.substring(0, colDef.length() - 1).trim();
            }
            String alterSql = "ALTER TABLE 'main'.'" + tableName + "' ADD COLUMN " + colDef + ";";
            SqlGuard.excSql(alterSql);
            logger.info("为表 {} 补充字段成功: {}", tableName, colDef);
        } catch (Exception e) {
            // A failed ALTER is logged only at debug level, and the caller goes on with the next
            // column.
            logger.debug("为表 {} 补充字段 {} 失败: {}", tableName, columnName, e.getMessage());
        }
    }
    /**
     * Drops backup tables made by sqlMapper once their timestamp is older than the cutoff, then
     * compacts the database.
     */
    private static void delBackupTable() {
        try {
            Boolean isDel = false;
            List<String> list = GetSqlite.getSqlMapper().getAllTableName();
            // This call is how executeSQLSync gets the member tables, since executeSQLSync never
            // calls checkAndCreateMemberTables itself.
            checkAndCreateMemberTables(list); // 顺便检查并创建会员相关表
            // The cutoff comes from DateUtils.dateAdd(-7); a backup dated before it is dropped.
            Date sevenDate = DateUtils.dateAdd(-7);
            for (String str : list) {
                // Any name starting with an underscore counts as a backup. The text after the last
                // underscore is parsed as yyyyMMddHHmmss, so _order_item_ plus 14 digits gives
                // those digits even though the table name has underscores of its own.
                boolean startsWith = str.startsWith("_");
                if (startsWith) {
                    int lastIndexOf = str.lastIndexOf("_");
                    String backupTime = str.substring(lastIndexOf + 1);
                    Date backupDate = DateUtils.dateStrToDate(backupTime, "yyyyMMddHHmmss");
                    if (backupDate.before(sevenDate)) {
                        isDel = true;
                        String sql = String.format("DROP TABLE if EXISTS '%s' ", str);
                        SqlGuard.excSql(sql);
                    }
                }
            }
            // VACUUM runs once, and only when at least one backup was dropped, to rebuild the file
            // without the freed pages.
            if (isDel) {
                String sql = "VACUUM;";
                SqlGuard.excSql(sql);
            }
        } catch (Exception e) {
            // One try covers the whole loop, so any exception stops the remaining drops and the
            // VACUUM.
            e.printStackTrace();
        }
    }
    /**
     * 检查并创建会员相关表（member_level_discount、member_level_period、member_consume_limit）
     */
    private static void checkAndCreateMemberTables(List<String> tableList) {
        try {
            // Names are lowercased so the existence checks ignore case. The three creates share
            // one try, so an exception in one skips those after it.
            Set<String> existingTables = new HashSet<>();
            for (String tableName : tableList) {
                existingTables.add(tableName.toLowerCase());
            }

            // 1. 创建 member_level_discount 表（多时段版本，直接创建新结构）
            boolean hasLevelDiscountTable = existingTables.contains("member_level_discount");
            createOrUpdateLevelDiscountTable(hasLevelDiscountTable);

            // 2. 创建 member_level_period 表（多时段配置表）
            boolean hasLevelPeriodTable = existingTables.contains("member_level_period");
            createLevelPeriodTable(hasLevelPeriodTable);

            // 3. 创建 member_consume_limit 表（消费记录表，含时段维度）
            boolean hasConsumeLimitTable = existingTables.contains("member_consume_limit");
            createOrUpdateConsumeLimitTable(hasConsumeLimitTable);

            logger.info("✅ 会员相关表检查和创建完成");
        } catch (Exception e) {
            logger.error("❌ 检查并创建会员表失败", e);
            e.printStackTrace();
        }
    }

    /**
     * 创建 member_level_discount 表（多时段版本）
     */
    private static void createOrUpdateLevelDiscountTable(boolean tableExists) {
        // Only creates: an existing table is left as it is, and IF NOT EXISTS makes a repeated
        // create do nothing.
        if (!tableExists) {
            // 直接创建多时段版本的表结构，level_id唯一，多时段配置在member_level_period表中
            String createLevelDiscountSql = "CREATE TABLE IF NOT EXISTS member_level_discount (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "level_id INTEGER UNIQUE, " +
                    "level_name VARCHAR(55), " +
                    "status INTEGER DEFAULT 1, " +
                    "merchant_id INTEGER, " +
                    "shop_id INTEGER, " +
                    "create_time VARCHAR(23) DEFAULT (datetime('now','localtime')), " +
                    "update_time VARCHAR(23), " +
                    "is_deleted INTEGER DEFAULT 0" +
                    ");";
            SqlGuard.excSql(createLevelDiscountSql);
            logger.info("✅ 创建表 member_level_discount 成功（多时段版本）");
        } else {
            logger.info("ℹ️ 表 member_level_discount 已存在，字段结构已检查");
        }
    }

    /**
     * 创建 member_level_period 表（多时段配置表）
     */
    private static void createLevelPeriodTable(boolean tableExists) {
        // Created only when missing; discount_id is NOT NULL, so every period row must name its
        // discount.
        if (!tableExists) {
            String createPeriodSql = "CREATE TABLE IF NOT EXISTS member_level_period (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "discount_id INTEGER NOT NULL, " +
                    "level_id INTEGER, " +
                    "period_name VARCHAR(50), " +           // 时段名称
                    "start_time VARCHAR(5), " +             // 开始时间 HH:mm
                    "end_time VARCHAR(5), " +               // 结束时间 HH:mm
                    "discount_amount DECIMAL(10,2), " +
                    "limit_count INTEGER, " +               // 限制次数
                    "sort_order INTEGER DEFAULT 0, " +      // 排序顺序
                    "status INTEGER DEFAULT 1, " +
                    "merchant_id INTEGER, " +
                    "shop_id INTEGER, " +
                    "create_time VARCHAR(23) DEFAULT (datetime('now','localtime')), " +
                    "update_time VARCHAR(23)" +
                    ");";
            SqlGuard.excSql(createPeriodSql);
            logger.info("✅ 创建表 member_level_period 成功（多时段配置表）");
        } else {
            logger.info("ℹ️ 表 member_level_period 已存在");
        }
    }

    /**
     * 创建 member_consume_limit 表（消费记录表）
     */
    private static void createOrUpdateConsumeLimitTable(boolean tableExists) {
        // When the table exists, nothing happens, not even a log line; member_id is NOT NULL in
        // each row.
        if (!tableExists) {
            // 创建新的表结构，包含时段维度和时段名称
            String createConsumeLimitSql = "CREATE TABLE IF NOT EXISTS member_consume_limit (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "member_id INTEGER NOT NULL, " +
                    "level_id INTEGER, " +
                    "consume_date VARCHAR(10), " +
                    "period_key VARCHAR(20), " +            // 时段标识
                    "period_name VARCHAR(50), " +           // 时段名称
                    "consume_count INTEGER DEFAULT 0, " +
                    "merchant_id INTEGER, " +
                    "shop_id INTEGER, " +
                    "create_time VARCHAR(23) DEFAULT (datetime('now','localtime'))" +
                    ");";
            SqlGuard.excSql(createConsumeLimitSql);
            logger.info("✅ 创建表 member_consume_limit 成功（含时段维度+时段名称）");
        }
    }

    /**
     * 确保会员基础表存在
     * 独立创建 member_info 表
     */
    public static void ensureMemberInfoTable() {
        try {
            List<String> tableList = GetSqlite.getSqlMapper().getAllTableName();
            // This check is case sensitive, unlike checkAndCreateMemberTables; if the name differs
            // in case, the IF NOT EXISTS in the create turns the call into a no-op.
            boolean hasMemberInfoTable = tableList.contains("member_info");
            createMemberInfoTable(hasMemberInfoTable);
        } catch (Exception e) {
            logger.error("创建会员表失败", e);
        }
    }

    /**
     * 确保等级表存在
     * 独立创建 member_level 表
     */
    public static void ensureMemberLevelTable() {
        try {
            List<String> tableList = GetSqlite.getSqlMapper().getAllTableName();
            // Same case-sensitive check as ensureMemberInfoTable, with IF NOT EXISTS covering a
            // mismatch in case.
            boolean hasMemberLevelTable = tableList.contains("member_level");
            createMemberLevelTable(hasMemberLevelTable);
        } catch (Exception e) {
            logger.error("创建会员等级表失败", e);
        }
    }

    /**
     * 创建 member_level 表
     */
    private static void createMemberLevelTable(boolean tableExists) {
        // Created only when missing; level_id is the INTEGER PRIMARY KEY, with no AUTOINCREMENT.
        if (!tableExists) {
            String createMemberLevelSql = "CREATE TABLE IF NOT EXISTS member_level (" +
                    "level_id INTEGER PRIMARY KEY, " +
                    "merchant_id INTEGER, " +
                    "shop_id INTEGER, " +
                    "category_name VARCHAR(100), " +
                    "init_integral INTEGER DEFAULT 0, " +
                    "level_integral INTEGER DEFAULT 0, " +
                    "discount REAL, " +
                    "is_accumulate INTEGER DEFAULT 0, " +
                    "create_time TIMESTAMP, " +
                    "last_operate_id INTEGER, " +
                    "is_deleted INTEGER DEFAULT 0, " +
                    "discount_type INTEGER" +
                    ");";
            SqlGuard.excSql(createMemberLevelSql);
            logger.info("✅ 创建表 member_level 成功");
        } else {
            logger.info("ℹ️ 表 member_level 已存在");
        }
    }

    /**
     * Creates member_info when missing, then always runs the validity-column check, so an existing
     * table that lacks those columns gets them.
     */
    private static void createMemberInfoTable(boolean tableExists) {
        if (!tableExists) {
            // 创建 member_info 表（完整字段一次性创建）
            String createMemberInfoSql = "CREATE TABLE IF NOT EXISTS member_info (" +
                    "member_id INTEGER PRIMARY KEY, " +
                    "merchant_id INTEGER, " +
                    "shop_id INTEGER, " +
                    "level_id INTEGER, " +
                    "member_name VARCHAR(100), " +
                    "member_phone VARCHAR(50), " +
                    "card_no VARCHAR(50), " +
                    "wechat_card_no VARCHAR(50), " +
                    "sex INTEGER, " +
                    "status INTEGER, " +
                    "member_card_type INTEGER, " +
                    "is_deleted INTEGER DEFAULT 0, " +
                    "balance_amount REAL DEFAULT 0, " +
                    "cash_pledge REAL DEFAULT 0, " +
                    "surplus_integral INTEGER DEFAULT 0, " +
                    "total_integral INTEGER DEFAULT 0, " +
                    "consume_amount REAL DEFAULT 0, " +
                    "discount REAL DEFAULT 0, " +
                    "category_name VARCHAR(100), " +
                    "is_validity INTEGER DEFAULT 0, " +
                    "is_permanented INTEGER DEFAULT 0, " +
                    "validity_time TIMESTAMP" +
                    ");";
            SqlGuard.excSql(createMemberInfoSql);
            logger.info("✅ 创建表 member_info 成功");
        } else {
            logger.info("ℹ️ 表 member_info 已存在");
        }
        ensureMemberInfoValidityColumns();
    }

    /**
     * Each name and type pair is added only when columnExists finds no case-insensitive match; a
     * failed ALTER is logged and the next pair still runs.
     */
    private static void ensureMemberInfoValidityColumns() {
        String[][] columns = {
                {"is_validity", "INTEGER DEFAULT 0"},
                {"is_permanented", "INTEGER DEFAULT 0"},
                {"validity_time", "TIMESTAMP"}
        };
        for (String[] column : columns) {
            if (!columnExists("member_info", column[0])) {
                try {
                    SqlGuard.excSql("ALTER TABLE member_info ADD COLUMN " + column[0] + " " + column[1] + ";");
                    logger.info("✅ 表 member_info 补充字段 {} 成功", column[0]);
                } catch (Exception e) {
                    logger.error("表 member_info 补充字段 {} 失败", column[0], e);
                }
            }
        }
    }
    
    /**
     * 确保订单表、订单明细表、支付记录表添加upload_error_count字段
     */
    private static void ensureUploadErrorColumns() {
        // 定义需要添加upload_error_count字段的表
        String[][] tableColumns = {
            {"orders", "upload_error_count"},
            {"order_item", "upload_error_count"},
            {"payment_record", "upload_error_count"}
        };
        // The list of three tables is fixed; a missing column is added with DEFAULT 0, so existing
        // rows read as zero errors.
        for (String[] tc : tableColumns) {
            String tableName = tc[0];
            String columnName = tc[1];
            // columnExists also returns false when the table info cannot be read, so the ALTER is
            // still tried and any failure is logged at debug.
            if (columnExists(tableName, columnName)) {
                logger.debug("{} 表 {} 字段已存在,跳过添加", tableName, columnName);
                continue;
            }
            try {
                String alterSql = "ALTER TABLE '" + tableName + "' ADD COLUMN '" + columnName + "' INTEGER DEFAULT 0;";
                SqlGuard.excSql(alterSql);
                logger.info("✅ 为表 {} 添加 {} 字段成功", tableName, columnName);
            } catch (Exception e) {
                logger.debug("{} 表 {} 字段添加失败: {}", tableName, columnName, e.getMessage());
            }
        }
    }
    
    /**
     * Reads the column list through SqlGuard.getSqlMsg and compares names ignoring case, skipping
     * null names; any exception counts as not found.
     */
    private static boolean columnExists(String tableName, String columnName) {
        try {
            List<SQLEntity> sqlMsg = SqlGuard.getSqlMsg(tableName);
            for (SQLEntity entity : sqlMsg) {
                if (entity.getName() != null && entity.getName().equalsIgnoreCase(columnName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            logger.debug("查询表 {} 字段信息失败: {}", tableName, e.getMessage());
        }
        return false;
    }

}
