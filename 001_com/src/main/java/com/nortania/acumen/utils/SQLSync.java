/*
 * Brings local SQLite table layouts in line with the table definitions fetched from the server.
 * executeSQLSync first removes backup tables older than seven days. It then takes the quoted
 * column names from each server entry's SQL and hands them to sqlMapper, which compares them with
 * the local columns. When they differ, a table for which checkSqlExist returns a positive count is
 * renamed to a timestamped backup, rebuilt from the server SQL and refilled with the columns both
 * sides share. Otherwise the SQL before CREATE runs, followed by the CREATE statement.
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

	public static void executeSQLSync() {
		try {
			delBackupTable();

			String url = App.Server.SERVER_URL + "dbColumnSync/getYunMemberSql";
			String doGet = HttpRequestUtils.doGet(url);
			JSONObject parseObject = JSON.parseObject(doGet);
			String returnCode = parseObject.getString("returnCode");
			// Only a returnCode of "ok" goes on, and any other reply leaves every table as it is.
			if ("ok".equals(returnCode)) {
				JSONArray dataList = parseObject.getJSONArray("data");

				for (int i = 0; i < dataList.size(); i++) {
					List<String> list = new ArrayList<>();
					String table = dataList.getJSONObject(i).getString("text");
					String text = dataList.getJSONObject(i).getString("text1");

					// text1 holds the full SQL, and its column list is the part between the first
					// "(" and the last ")", split on commas. Only pieces that contain a double
					// quote count, and the name is taken from between the first and last quote, so
					// "\"car_no\" TEXT" gives car_no. Duplicate names are skipped.
					String substring = text.substring(text.indexOf("(") + 1, text.lastIndexOf(")")).trim();
					String[] column = substring.split(",");

					for (String string : column) {
						string = string.trim();
						if (string.contains("\"")) {
							String substring2 = string.substring(string.indexOf("\"") + 1, string.lastIndexOf("\""));

							if (!list.contains(substring2)) {
								list.add(substring2);
							}
						}
					}
					sqlMapper(table, list, text);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sqlMapper(String tableName, List<String> column, String text) {

		List<String> localColumn = new ArrayList<>();
		List<SQLEntity> sqlMsg = GetSqlite.getSqlMapper().getSqlMsg(tableName);

		for (SQLEntity sqlEntity : sqlMsg) {
			String name = sqlEntity.getName();
			localColumn.add(name);
		}

		// An empty result from getDiffrent4 means the table already matches, so no SQL runs for
		// it.
		List<String> diffrent4 = ListComparison.getDiffrent4(column, localColumn);
		if (!Utils.isEmpty(diffrent4)) {
			logger.info("差异：" + diffrent4);

			Integer checkSqlExist = GetSqlite.getSqlMapper().checkSqlExist(tableName);
			if (checkSqlExist > 0) {

				// Only columns present both locally and on the server are copied into the rebuilt
				// table.
				List<String> commonColumn = new ArrayList<>(localColumn);
				commonColumn.retainAll(column);
				StringBuilder sb = new StringBuilder();
				for (String columns : commonColumn) {
					if (columns.equals(commonColumn.get(commonColumn.size() - 1))) {
						sb.append("\"").append(columns).append("\"");
					} else {
						sb.append("\"").append(columns).append("\"").append(",");
					}
				}

				// One timestamp names the backup table and is also the source of the INSERT.
				// delBackupTable later reads it back from the part of the name after the last
				// underscore.
				String time = DateUtils.nowDate("yyyyMMddHHmmss");

				// ALTER TABLE 'main'.'t_car' RENAME TO '_t_car'
				String SQLAlter = "ALTER TABLE 'main'.'" + tableName + "' RENAME TO '_" + tableName + "_" + time + "'";
				// The table is renamed before CREATE runs so that the original name is free for
				// the new definition.
				GetSqlite.getSqlMapper().excSql(SQLAlter);
				logger.info(SQLAlter);

				// CREATE TABLE 'main'.'t_car' ...
				String SQLCreate = text.substring(text.indexOf("CREATE"), text.length());
				GetSqlite.getSqlMapper().excSql(SQLCreate);
				logger.info(SQLCreate);

				// INSERT INTO 'main'.'t_car'
				// SELECT "id","car_no","status","create_time","car_name" FROM
				// "_t_car"
				String SQLInsert = "insert into 'main'.'" + tableName + "' ( " + sb.toString() + " ) select "
						+ sb.toString() + " from  '_" + tableName + "_" + time + "'";
				GetSqlite.getSqlMapper().excSql(SQLInsert);
				logger.info(SQLInsert);

			} else {
				// The text before "CREATE", minus its last character, runs first. text must
				// contain "CREATE", or indexOf returns -1 and substring throws, which ends the
				// whole loop in executeSQLSync's catch.
				String SQLDrop = text.substring(0, text.indexOf("CREATE") - 1);
				GetSqlite.getSqlMapper().excSql(SQLDrop);
				logger.info(SQLDrop);

				// CREATE TABLE 'main'.'t_car' ...
				String SQLCreate = text.substring(text.indexOf("CREATE"), text.length());
				GetSqlite.getSqlMapper().excSql(SQLCreate);
				logger.info(SQLCreate);
			}
		}
	}

	/**
	 * 将过期了的备份表删除掉
	 */
	private static void delBackupTable() {
		try {
			Boolean isDel = false; // 清理标记
			List<String> allTableName = GetSqlite.getSqlMapper().getAllTableName(); // 查询所有表名
			Date sevenDate = DateUtils.dateAdd(-7); // 查询七天之前的日期
			for (String tableName : allTableName) { // 遍历所有表
				// A name starting with "_" marks a backup table. The text after its last
				// underscore must parse as yyyyMMddHHmmss, or the exception stops cleanup for the
				// remaining tables.
				boolean startsWith = tableName.startsWith("_"); //判断是否为备份表
				if (startsWith) { // 备份表
					int lastIndexOf = tableName.lastIndexOf("_");
					String backupTime = tableName.substring(lastIndexOf + 1);
					Date backupDate = DateUtils.dateStrToDate(backupTime, "yyyyMMddHHmmss");
					//是否需要清理
					if (backupDate.before(sevenDate)) { //备份时间在七天前
						isDel = true; // 设置需要清理 （删除了表）
						String sql = String.format("DROP TABLE if EXISTS '%s' ", tableName);
						GetSqlite.getSqlMapper().excSql(sql);
					}
				}
			}
			// VACUUM runs once after all the drops, and only if at least one table was dropped, to
			// shrink the database file.
			if (isDel) {
				String sql = "VACUUM;";
				GetSqlite.getSqlMapper().excSql(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
