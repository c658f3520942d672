/*
 * Reads an ID card through the IDCardSDK.TermbDll reader interface via JNA and turns the result
 * into the program's DTOs. getData opens the first working port, authenticates and loads the card
 * content, and only after it succeeds do the field getters return card data, each copying one
 * value out of the reader into a byte buffer. getCatererData, getDeliveryData and getIdCardNumber
 * run that sequence and close the port in a finally block, so a caller that uses getData directly
 * must call closeConnection itself. The card state lives on the reader side; the class itself
 * holds only a logger.
 */
package com.nortania.acumen.dll;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.AddressSplitter;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.sun.jna.ptr.IntByReference;

import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IDCardRead {

    private static Logger logger = LoggerFactory.getLogger(IDCardRead.class);

    /**
     * Returns a success or error ResponseDto rather than the card data itself. Once a port has
     * opened it stays open on every outcome, including authentication and read errors, so the
     * caller reads fields next and must close it.
     */
    public static ResponseDto getData() {
        /*
         * 初始化端口
         * */
        Integer port = 1000;
        // The port is incremented before each attempt, so ports 1001 to 1016 are tried in order
        // and the first one that opens ends the loop.
        for (int i = 0; i < 16; i++) {
            port++;
            //1.初始化端口
            if (initConnection(port)){
                break;
            }
            // i == 15 means the sixteenth port, 1016, also failed, so initialization is reported
            // as failed without trying to authenticate.
            if (i == 15){
                return ResponseDto.error(I18n.t("初始化失败"));
            }
        }
        //2.非验证认证
        if (!authenticateForNoJudge()) {
            return ResponseDto.error(I18n.t("认证失败"));
        }
        //3.读取卡数据
        if (!readCardData()) {
            return ResponseDto.error(I18n.t("读卡失败"));
        }
        return ResponseDto.success(I18n.t("读取成功"));
    }

    /*
     * 获取身份证认证结果数据
     * */
    public static CatererDto getCatererData()  {
        try{
            ResponseDto data = IDCardRead.getData();
            // The error text from getData is joined with the re-place prompt and the whole string
            // is translated; the finally block still closes the port after this early return.
            if (data.isError()){
                MessageDialog.show(I18n.t(data.getMessage()+"，请重新放置身份证"));
                return null;
            }
            //姓名
            String name = IDCardRead.getName();
            //性别
            String gender = IDCardRead.getGender();
            //身份证号
            String idCode = IDCardRead.getIDCode();
            //地址
            String address = IDCardRead.getAddress();
            //生日
            String birthday = IDCardRead.getBirthday();
            //有效期开始日期
            String startDate = IDCardRead.getStartDate();
            //有效期结束日期
            String endDateStr = IDCardRead.getEndDate();
            // A card whose end date reads 长期 gets 20990101, so the yyyyMMdd parse below still
            // yields a date.
            String endDate = "长期".equals(endDateStr) ? "20990101" : endDateStr;
            //照片数据
            String base64BMPData = IDCardRead.getBase64BMPData();
            CatererDto catererDto = new CatererDto();
            // Only a non-empty photo is written out; it always goes to the same configured path,
            // and that path becomes the avatar URL.
            if (Utils.isNotEmpty(base64BMPData)){
                String tempFile = Config.WEBCAM_PATH;
                FileUtils.saveBase64ImageToFile(base64BMPData, tempFile);
                catererDto.setAvatarUrl(tempFile);
            }
            catererDto.setUserName(name);
            // Gender is 0 only when the text equals the first SEX value; any other text, or null,
            // gives 1.
            catererDto.setGender(App.Values.SEX[0].equals(gender) ? 0 : 1);
            catererDto.setIdCard(idCode);
            catererDto.setAddress(address);
            // The address is split into province, city, district, street and community only when
            // present; otherwise those fields stay unset.
            if (Utils.isNotEmpty(address)) {
                AddressSplitter.Address parseAddress = AddressSplitter.splitAddress(address);
                catererDto.setProvince(parseAddress.getProvince());
                catererDto.setCity(parseAddress.getCity());
                catererDto.setCounty(parseAddress.getDistrict());
                catererDto.setStreet(parseAddress.getStreet());
                catererDto.setCommunity(parseAddress.getCommunity());
            }
            // A null or malformed birthday or start date makes LocalDate.parse throw, which the
            // catch turns into a read-failure dialog and a null result.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
            LocalDate localDate = LocalDate.parse(birthday, formatter);
            LocalDate startLocalDate = LocalDate.parse(startDate, formatter);
            LocalDate endLocalDate = LocalDate.parse(endDate, formatter);
            catererDto.setBirthday(localDate);
            catererDto.setIdCardStartDate(startLocalDate);
            catererDto.setIdCardEndDate(endLocalDate);
            catererDto.setStatus(0);
            catererDto.setUserLabel(0);
            catererDto.setOperatorId(Session.getUserId());
            logger.info("助餐用户 身份证解析："+ JSON.toJSONString(catererDto));
            return catererDto;
        }catch (Exception e){
            e.printStackTrace();
            MessageDialog.show(I18n.t("读卡失败"));
        }finally {
            // Runs after the early return and after an exception as well, so each outcome of this
            // method closes the port.
            IDCardRead.closeConnection();
        }
        return null;
    }

    /*
     * 获取身份证认证结果数据
     * */
    public static CatererDeliveryDto getDeliveryData()  {
        try{
            // Same flow as getCatererData but for a delivery DTO: only name, gender, ID number and
            // photo are read, no dates are parsed, and the type is set to 0.
            ResponseDto data = IDCardRead.getData();
            if (data.isError()){
                MessageDialog.show(I18n.t(data.getMessage()+"，请重新放置身份证"));
                return null;
            }
            //姓名
            String name = IDCardRead.getName();
            //性别
            String gender = IDCardRead.getGender();
            //身份证号
            String idCode = IDCardRead.getIDCode();
            //照片数据
            String base64BMPData = IDCardRead.getBase64BMPData();
            CatererDeliveryDto catererDto = new CatererDeliveryDto();
            if (Utils.isNotEmpty(base64BMPData)){
                String tempFile = Config.WEBCAM_PATH;
                FileUtils.saveBase64ImageToFile(base64BMPData, tempFile);
                catererDto.setAvatarUrl(tempFile);
            }
            catererDto.setUserName(name);
            catererDto.setGender(App.Values.SEX[0].equals(gender) ? 0 : 1);
            catererDto.setIdCard(idCode);
            catererDto.setStatus(0);
            catererDto.setType(0);
            catererDto.setOperatorId(Session.getUserId());
            logger.info("带餐员 身份证解析："+ JSON.toJSONString(catererDto));
            return catererDto;
        }catch (Exception e){
            e.printStackTrace();
            MessageDialog.show(I18n.t("读卡失败"));
        }finally {
            IDCardRead.closeConnection();
        }
        return null;
    }

    /*
     * 读取身份证号码
     * */
    public static String getIdCardNumber() {
        // There is no catch, so an exception from the reader reaches the caller, but the finally
        // block still closes the port first.
        try {
            ResponseDto data = IDCardRead.getData();
            if (data.isError()){
                MessageDialog.show(I18n.t(data.getMessage()+"，请重新放置身份证"));
                return null;
            }
            //身份证号
            return IDCardRead.getIDCode();
        } finally {
            IDCardRead.closeConnection();
        }
    }

    /**
     * 初始化端口
     */
    public static boolean initConnection(int port) {
        // The SDK call returns 1 on success; any other code is treated as failure, as in each
        // wrapper below.
        int result = IDCardSDK.TermbDll.INSTANCE.CVR_InitComm(port);
        return result == 1;
    }

    /**
     * 销毁端口
     */
    public static boolean closeConnection() {
        // Called from the finally blocks after each read so the port is released.
        int result = IDCardSDK.TermbDll.INSTANCE.CVR_CloseComm();
        return result == 1;
    }

    /**
     * CVR_Authenticate 卡认证
     */
    public static boolean authenticateCard() {
        int result = IDCardSDK.TermbDll.INSTANCE.CVR_Authenticate();
        return result == 1;
    }

    /**
     * CVR_AuthenticateForNoJudge 非认证方式
     */
    public static boolean authenticateForNoJudge() {
        int result = IDCardSDK.TermbDll.INSTANCE.CVR_AuthenticateForNoJudge();
        return result == 1;
    }

    /**
     * 读取数据
     */
    public static boolean readCardData() {
        // Loads the card content into the reader so the Get calls below can return it; it has to
        // follow port initialization and authentication.
        int result = IDCardSDK.TermbDll.INSTANCE.CVR_Read_Content(1);
        return result == 1;
    }

    /**
     * Shared by the text getters. len starts at the buffer capacity and the SDK call rewrites it
     * with the number of bytes written, so only that prefix is decoded as GBK and trimmed; for
     * example a two-character name fills 4 bytes and yields a 2-character string. A return other
     * than 1 gives null, which callers must tolerate.
     */
    private static String getTextInfo(FunctionWrapper function) {
        byte[] buffer = new byte[256];
        IntByReference len = new IntByReference(buffer.length);
        if (function.apply(buffer, len) == 1) {
            return new String(buffer, 0, len.getValue(), Charset.forName("GBK")).trim();
        }
        return null;
    }

    /**
     * Works like getTextInfo but with a buffer size chosen by the caller, for photo data; returns
     * null when the SDK call does not return 1.
     */
    public static String getBase64JpgData(FunctionWrapper function, int size) {
        byte[] buffer = new byte[size];
        IntByReference len = new IntByReference(buffer.length);
        if (function.apply(buffer, len) == 1) {
            // 将返回的数据转为字符串并去除空字符
            String base64Str = new String(buffer, 0, len.getValue()).trim();
            // trim only drops NUL characters at the ends, so any still inside the string are
            // removed here.
            base64Str = base64Str.replaceAll("\0", "");
            return base64Str;
        }
        return null;
    }

    /**
     * 获取姓名
     */
    public static String getName() {
        return getTextInfo((buffer, len) -> IDCardSDK.TermbDll.INSTANCE.GetPeopleName(buffer, len));
    }

    /**
     * 获取性别
     */
    public static String getGender() {
        return getTextInfo((buffer, len) -> IDCardSDK.TermbDll.INSTANCE.GetPeopleSex(buffer, len));
    }

    /**
     * 获取生日
     */
    public static String getBirthday() {
        return getTextInfo((buffer, len) -> IDCardSDK.TermbDll.INSTANCE.GetPeopleBirthday(buffer, len));
    }

    /**
     * 获取身份证号
     */
    public static String getIDCode() {
        return getTextInfo((buffer, len) -> IDCardSDK.TermbDll.INSTANCE.GetPeopleIDCode(buffer, len));
    }

    /**
     * 获取地址
     */
    public static String getAddress() {
        return getTextInfo((buffer, len) -> IDCardSDK.TermbDll.INSTANCE.GetPeopleAddress(buffer, len));
    }

    /**
     * 获取有效期开始日期
     */
    public static String getStartDate() {
        return getTextInfo((buffer, len) -> IDCardSDK.TermbDll.INSTANCE.GetStartDate(buffer, len));
    }

    /**
     * 获取有效期结束日期
     */
    public static String getEndDate() {
        return getTextInfo((buffer, len) -> IDCardSDK.TermbDll.INSTANCE.GetEndDate(buffer, len));
    }

    /**
     * 获取bmp格式照片数据
     */
    public static String getBMPData() {
        return getBase64JpgData((buffer, len) -> IDCardSDK.TermbDll.INSTANCE.GetBMPData(buffer, len),38862);
    }

    /**
     * 获取base64BMP格式照片
     */
    public static String getBase64BMPData() {
        // getCatererData and getDeliveryData use this form to save the photo; its buffer is the
        // largest of the photo getters.
        return getBase64JpgData((buffer, len) -> IDCardSDK.TermbDll.INSTANCE.Getbase64BMPData(buffer, len),77724);
    }


    /**
     * 获取base64Jpg格式照片
     */
    public static String getBase64JpgData() {
        return getBase64JpgData((buffer, len) -> IDCardSDK.TermbDll.INSTANCE.Getbase64JpgData(buffer, len),38862);
    }

    /**
     * 获取照片byte数据
     */
    public static byte[] getJpgData() {
        // Copies only the len bytes the SDK reported into an exactly sized array, so callers get
        // no trailing buffer space; returns null when the call fails.
        byte[] buffer = new byte[38862];
        IntByReference len = new IntByReference(buffer.length);
        if (IDCardSDK.TermbDll.INSTANCE.GetJpgData(buffer, len) == 1) {
            byte[] photoData = new byte[len.getValue()];
            System.arraycopy(buffer, 0, photoData, 0, len.getValue());
            return photoData;
        }
        return null;
    }

}
