package com.nortania.acumen.datalayer;

import com.nortania.acumen.ui.GetSqlite;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 数据层测试的公共准备：在一个空的临时目录里启动 GetSqlite，
 * MyDataSource 按 user.dir 定位 acumen.db，目录里还没有数据库时按 db/schema.sql 建库。
 */
public final class DataLayerTestSupport {

    private static File workDir;

    private DataLayerTestSupport() {
    }

    /**
     * 同一个 JVM 里只初始化一次（Spring 容器是单例），返回 acumen.db 所在目录。
     */
    public static synchronized File init() throws IOException {
        if (workDir == null) {
            File dir = Files.createTempDirectory("acumen-db-test").toFile();
            String userDir = System.getProperty("user.dir");
            System.setProperty("user.dir", dir.getAbsolutePath());
            try {
                GetSqlite.initialization();
            } finally {
                System.setProperty("user.dir", userDir);
            }
            workDir = dir;
        }
        return workDir;
    }

    /** 测试之间不冲突的编号 */
    public static int nextId() {
        return (int) (System.nanoTime() % 1_000_000_000L);
    }
}
