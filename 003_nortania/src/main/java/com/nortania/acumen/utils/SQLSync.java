/*
 * Brings local table layouts in line with table SQL fetched from the server. executeSQLSync first
 * drops stale backup tables, then reads each table's name and SQL, extracts its quoted column
 * names and passes them to sqlMapper. When the local and remote columns differ, sqlMapper either
 * renames the old table to a timestamped backup, recreates it and copies the rows back, or drops
 * and recreates it. delBackupTable later reads that timestamp to expire the backup.
 */
package com.nortania.acumen.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.pojo.SQLEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQLSync {

    private static Logger logger = LoggerFactory.getLogger(SQLSync.class);


    public static void executeSQLSync(){
        // Any exception, even one raised for a single table, ends the whole sync and is only
        // printed.
        try {
            // 删除过期的备份表
            delBackupTable();
            
            String url = App.Server.SERVER_URL + "dbColumnSync/getAll";
            String doGet = HttpRequestUtils.doGet(url);
            JSONObject parseObject = JSON.parseObject(doGet);
            String returnCode = parseObject.getString("returnCode");
            if ("ok".equals(returnCode)){
                JSONArray jsonArray = parseObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.size(); i++) {
                    List<String> columnList = new ArrayList<>();
                    String tableName = jsonArray.getJSONObject(i).getString("text");
                    String createSQL = jsonArray.getJSONObject(i).getString("text1");
                    // Columns are read from between the first "(" and the last ")" and split on
                    // commas, and a piece is kept only if it contains a double-quoted name; e.g.
                    // ("id" INTEGER, "name" TEXT) gives [id, name].
                    String substring = createSQL.substring(createSQL.indexOf("(")+1, createSQL.lastIndexOf(")")).trim();
                    String[] split = substring.split(",");
                    for (String col : split){
                        col = col.trim();
                        if (col.contains("\"")){
                            String column = col.substring(col.indexOf("\"")+1, col.lastIndexOf("\""));
                            if (!columnList.contains(column)){
                                columnList.add(column);
                            }
                        }
                    }
                    sqlMapper(tableName, columnList, createSQL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sqlMapper(String tableName, List<String> columnList, String tableSQL){
        
        // 对比远程表字段和本地表字段，不一致时按远程建表语句重建本地表
        
        // store_setting 表不同步
        if ("store_setting".equalsIgnoreCase(tableName)){
            return;
        }
        
        List<String> localColumnList = new ArrayList<>();
        List<SQLEntity> sqlMsg = GetSqlite.getSqlMapper().getSqlMsg(tableName);
        for (SQLEntity l : sqlMsg){
            String name = l.getName();
            localColumnList.add(name);
        }

        List<String> diff = ListComparison.getDiffrent4(columnList, localColumnList);
        
        if (!Utils.isEmpty(diff)){
            logger.info("差异："+diff);
            // table_category_charge 不迁移旧数据，直接删除重建
            
            boolean flag = "table_category_charge".equals(tableName);
            
            Integer integer = GetSqlite.getSqlMapper().checkSqlExist(tableName);
            
            // A table missing locally also takes the drop-and-create branch, since it has no rows
            // to keep.
            if (integer > 0 && !flag){
                
                // Builds the old table's quoted column list, e.g. "id","name"; the comma is left
                // off for any column equal to the last one in the list.
                StringBuilder d = new StringBuilder();
                
                for (String c : localColumnList){
                    if (c.equals(localColumnList.get(localColumnList.size()-1))){
                        d.append("\"").append(c).append("\"");
                        continue;
                    }
                    d.append("\"").append(c).append("\"").append(",");
                }
                
                String date = DateUtils.nowDate("yyyyMMddHHmmss");
                // The backup name _table_yyyyMMddHHmmss is the form delBackupTable parses, so
                // changing it changes how backups expire.
                String alter = "ALTER TABLE 'main'.'" +tableName+ "' RENAME TO "+"'_"+tableName+"_"+date+"';";
                GetSqlite.getSqlMapper().excSql(alter);
                logger.info(alter);
                
                // tableSQL holds more than the CREATE statement, and only the text from CREATE
                // onward is run here.
                String create = tableSQL.substring(tableSQL.indexOf("CREATE"), tableSQL.length());
                GetSqlite.getSqlMapper().excSql(create);
                logger.info(create);
                
                // Old rows are copied through the old table's columns, so each of those columns
                // must exist in the new table for the insert to succeed.
                String insert = "insert into 'main'.'" +tableName+ "' ( " +d.toString() +" ) select "+d.toString()+" from  '_"+tableName+"_"+date+"'";
                GetSqlite.getSqlMapper().excSql(insert);
                logger.info(insert);

            }else{
                // The text before CREATE, minus the one character just before it, is run first as
                // its own statement, and then the CREATE part.
                String drop = tableSQL.substring(0,tableSQL.indexOf("CREATE") - 1);
                logger.info(drop);
                GetSqlite.getSqlMapper().excSql(drop);
                String create = tableSQL.substring(tableSQL.indexOf("CREATE"));
                logger.info(create);
                GetSqlite.getSqlMapper().excSql(create);
            }
        }
    }
    
    private static void delBackupTable(){
        try {
            Boolean flag = false;
            List<String> allTableName = GetSqlite.getSqlMapper().getAllTableName();
            Date sevenDate = DateUtils.dateAdd(-7);
            
            for (String name : allTableName){
                // Any table whose name starts with "_" counts as a backup, and the text after its
                // last "_" is parsed as yyyyMMddHHmmss; if that date is before dateAdd(-7), the
                // table is dropped.
                boolean backupTable = name.startsWith("_");
                if (backupTable){
                    // 获取备份时间
                    int i = name.lastIndexOf("_");
                    String backupTime = name.substring(i + 1);
                    Date backupDate = DateUtils.dateStrToDate(backupTime, "yyyyMMddHHmmss");
                    if (backupDate.before(sevenDate)){
                        flag = true;
                        String sql = String.format("DROP TABLE if EXISTS '%s' ",name);
                        GetSqlite.getSqlMapper().excSql(sql);
                    }
                }
            }
            // VACUUM runs only when at least one backup table was dropped.
            if (flag){
                // 压缩数据库文件
                String sql = "VACUUM;";
                GetSqlite.getSqlMapper().excSql(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
