/*
 * Builds the SQLite JDBC URL for acumen.db in the process's working directory, first running the
 * classpath script db/schema.sql when that file is missing or empty; callers read the URL through
 * getUtl, and setUtl replaces it.
 */
package com.nortania.acumen.conifg;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

public class MyDataSource {
    //创建数据库地址
    String utl=null;
    //sqlite数据库名称
    final String fileName = "acumen.db";
    //数据库所在文件夹地址
    String filePath = null;
    public MyDataSource() {
        filePath = System.getProperty("user.dir");
        File db = new File(filePath, fileName);
        // File.length() returns 0 both for a file that does not exist and for an empty one, so
        // either case gets the schema.
        if (db.length() == 0) {
            createDatabase(db);
        }
        //busy_timeout:等待锁释放的超时时间（毫秒）。多线程并发写入时，如果数据库被锁定，SQLite会在此时间内等待锁释放
        //journal_mode=WAL:启用WAL（写入日志）模式，这是SQLite的一种日志模式，可以提高并发读的性能。
        utl = "jdbc:sqlite:" + filePath + File.separator + fileName + "?busy_timeout=30000&journal_mode=WAL";
    }
    /**
     * 新建数据库：acumen.db 不存在或为空时，执行 classpath 下的 db/schema.sql 建表
     * @param db 数据库文件
     * @return 建表完成返回 true
     */
    public static boolean createDatabase(File db) {
        // This connection uses no busy_timeout or WAL options; try-with-resources closes it before
        // the constructor sets the URL.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath())) {
            ScriptUtils.executeSqlScript(connection, new ClassPathResource("db/schema.sql"));
            return true;
        } catch (SQLException e) {
            // The unchecked wrap makes the constructor itself fail when the schema script cannot
            // run.
            throw new IllegalStateException("Failed to create database " + db, e);
        }
    }

    public String getUtl() {
        return utl;
    }

    public void setUtl(String utl) {
        this.utl = utl;
    }
}
