package com.nortania.acumen.print;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * 钱箱：PrintBox 从工作目录加载 TSCLIB.dll，钱箱替身（stubs/native/TSCLIB.c）把收到的指令记进 TSCLIB.log。
 * 需要先在工作目录建好替身库：bash stubs/native/build.sh .（要 gcc）。
 */
public class PrintBoxDrawerTest {

    @Test
    public void drawerCommandReachesTheDrawer() throws Exception {
        File lib = new File("TSCLIB.dll");
        assertTrue("先运行 bash stubs/native/build.sh .", lib.isFile());
        File log = new File("TSCLIB.log");
        // The old log is removed first so the check only sees this run's calls.
        Files.deleteIfExists(log.toPath());
        PrintBox.testBox("POS-80");
        String logged = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // The three log lines must appear one after another in this order, each naming POS-80.
        assertTrue(logged, logged.contains("openport POS-80\nsendcommand 1B 70 30 30 31 -> drawer opened on POS-80\ncloseport POS-80\n"));
    }
}
