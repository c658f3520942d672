package com.nortania.acumen.datalayer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;

/**
 * 每个测试 JVM 开始时删掉工作目录里的 config.properties：程序保存设置时会把内存里的全部设置
 * （包括测试指向替身的地址）写进这个文件，不删就会带到下一个测试类，结果随测试类的运行顺序而变。
 * 在 pom.xml 的 surefire 配置里登记。
 */
public class FreshSettingsListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        new File("config.properties").delete();
    }
}
