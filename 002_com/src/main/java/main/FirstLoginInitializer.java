package main;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;

/**
 * 首次登录初始化：MyDataSource.createDatabase 建好表后，把云端 /user/DownloadUser 返回的初始化 SQL
 * （商户、门店、员工等数据）写入工作目录下的 acumen.db
 */
public final class FirstLoginInitializer {

	private FirstLoginInitializer() {
	}

	/**
	 * @param workDir 工作目录（acumen.db 所在目录）
	 * @param sqlText 云端返回的初始化 SQL，可包含多条语句
	 * @param logger  调用方日志
	 * @throws SQLException 执行失败时抛出，调用方删除 acumen.db 并提示
	 */
	public static void initialize(String workDir, String sqlText, Logger logger) throws SQLException {
		File db = new File(workDir, "acumen.db");
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath());
				Statement statement = connection.createStatement()) {
			// sqlite-jdbc 的 executeUpdate 会依次执行文本中的全部语句
			statement.executeUpdate(sqlText);
		}
		logger.info("首次登录数据已写入: {}", db.getAbsolutePath());
	}
}
