package com.nortania.acumen.dll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.utils.ConfigProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * IC 卡（写卡，会员刷卡）：CardReaderOperation 经 dll/mwrf32.dll 写卡再读回；
 * 读卡器替身（stubs/native/mwrf32.c）把卡放在库旁的 mwrf32.card 里。
 * 需要先在工作目录建好替身库：bash stubs/native/build.sh .（要 gcc）。
 */
public class CardReaderOperationCardReaderTest {

    @Test
    public void cardWrittenIsReadBack() throws Exception {
        // The library path comes from App.DllConstant; the card file is placed in the same
        // directory.
        File lib = new File(App.DllConstant.READER_CARD_DLL_PATH);
        assertTrue("先运行 bash stubs/native/build.sh .", lib.isFile());
        // The card key is put into the shared configuration before any read or write uses it.
        ConfigProperties.getConfigProp().setProperty("cardAesKey", "0123456789abcdef");
        File card = new File(lib.getParentFile(), "mwrf32.card");
        // Seeding the card file gives a blank card, which the first read must report as not yet
        // written.
        Files.write(card.toPath(), "3735928559\n".getBytes(StandardCharsets.US_ASCII));
        try {
            assertEquals("还未写卡", CardReaderOperation.cardRead(3).getString("message"));

            JSONObject written = CardReaderOperation.cardWrite(3, "1001", 114);
            assertEquals(written.toJSONString(), "ok", written.getString("returnCode"));

            JSONObject read = CardReaderOperation.cardRead(3);
            // memberCode joins the last two write arguments in reverse order: writing ("1001",
            // 114) reads back "114,1001".
            assertEquals(read.toJSONString(), "114,1001", read.getString("memberCode"));

            // 写过的卡换了密钥，再写一次走自定义密钥那一支
            assertEquals("ok", CardReaderOperation.cardWrite(3, "1002", 114).getString("returnCode"));
            assertEquals("114,1002", CardReaderOperation.cardRead(3).getString("memberCode"));
        } finally {
            // Deleted in finally so a failed assertion does not leave a written card for the next
            // run.
            Files.deleteIfExists(card.toPath());
        }
    }
}
