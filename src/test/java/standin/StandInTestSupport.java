package standin;

import com.nortania.acumen.utils.ConfigProperties;
import standin.http.StandInServer;

import java.io.IOException;
import java.util.Properties;

/**
 * 测试用：在空闲端口起替身，把程序自己的地址设置指向它。
 * 设置只改在内存里（不写 config.properties），须在 App.Server 等读设置的类第一次加载之前调用。
 */
public final class StandInTestSupport {

    private StandInTestSupport() {
    }

    /** 云端替身（serverIp/serverPort，serverUrl、urlPrefix、stockUrl 都跟着它） */
    public static StandInServer startCloud() throws IOException {
        StandInServer s = StandIns.startCloud(0);
        Properties p = ConfigProperties.getConfigProp();
        p.setProperty("serverIp", "127.0.0.1");
        p.setProperty("serverPort", String.valueOf(s.port()));
        return s;
    }

    /** 助餐服务器替身（catererPayUrl） */
    public static StandInServer startCaterer() throws IOException {
        StandInServer s = StandIns.startCaterer(0);
        ConfigProperties.getConfigProp().setProperty("catererPayUrl", "http://127.0.0.1:" + s.port() + "/");
        return s;
    }
}
