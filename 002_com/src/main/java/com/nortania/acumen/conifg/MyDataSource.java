package com.nortania.acumen.conifg;

import java.io.File;

public class MyDataSource {
    //创建数据库地址
    String utl=null;
    //sqlite数据库名称
    final String fileName = "acumen.db";
    //数据库所在文件夹地址
    String filePath = null;
    public MyDataSource() {
        // The database file is located in the process working directory, not next to the
        // application's jar.
        filePath = (new File("")).getAbsolutePath().toString();
        //busy_timeout:等待锁释放的超时时间（毫秒）。多线程并发写入时，如果数据库被锁定，SQLite会在此时间内等待锁释放
        //journal_mode=WAL:启用WAL（写入日志）模式，这是SQLite的一种日志模式，可以提高并发读的性能。
        utl = "jdbc:sqlite:" + filePath+ "\\" + fileName + "?busy_timeout=30000&journal_mode=WAL";
    }
    public String getUtl() {
        return utl;
    }

    public void setUtl(String utl) {
        this.utl = utl;
    }
}
