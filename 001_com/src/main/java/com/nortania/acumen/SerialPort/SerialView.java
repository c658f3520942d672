/*
 * Reads weight readings from a serial scale and shows them in a shared text field. listen or
 * opendSerial opens a port and attaches SerialListener. Each data event appends the received bytes
 * as hex text to ss and ssWeight, then picks a parser by scaleName, or by the deviceName property
 * when scaleName is empty. Each parser turns the buffered hex into text, pulls out the newest
 * weight and writes it to the field, dividing gram readings by 1000. getWeight either sends the
 * 0500 request or shows the newer of two paired readings held in weight1 and weight2; the field,
 * scale type, port, reading pair and counter m are static, so every instance shares them.
 */
package com.nortania.acumen.SerialPort;

import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.utils.CeShi;
import com.nortania.acumen.utils.Utils;

import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextField;

/**
 * 串口监听页面
 */
public class SerialView {
    /**
     * Static, so the listener writes to the field passed to the most recent constructor.
     */
    static JTextField textField;
    static String scaleName;
    /**
     * Successive readings paired by scaleNameASC: weight1 is set when m is even and weight2 when m
     * is odd, and getWeight compares them.
     */
    static String weight1 = null;
    static String weight2 = null;
    /**
     * Counts readings stored by scaleNameASC; while it is zero, getWeight's paired display stays
     * off.
     */
    public static Integer m = 0;

    /**
     * Assigns static fields through this, so a new instance replaces the field and scale type for
     * all instances.
     */
    public SerialView(JTextField f, String name){
        this.textField = f;
        this.scaleName = name;
    }
    DateTimeFormatter df = DateTimeFormatter.ofPattern("YYYY-MM-dd HH:mm:ss.SSS");//设置日期格式

    /**
     * The parsers take portData as an argument but reassign only their own parameter, so this
     * field keeps whatever setPortData last gave it.
     */
    private String portData;

    public String getPortData() {
        return this.portData;
    }

    public void setPortData(String portData) { this.portData = portData; }

    /**
     * Hex text, spaces removed, of the bytes received since the last reset; getWeight starts a new
     * one before each 0500 request, and scaleNameNewASC trims it to the latest frame.
     */
    private StringBuilder ss = new StringBuilder();

    /**
     * Gets the same bytes as ss, but is kept apart for scaleNameASC's reading pairs and emptied
     * when a frame is taken from it.
     */
    private static StringBuilder ssWeight = new StringBuilder();

    public static Boolean flag = false;

    //保存串口对象方便持续监听
    public static SerialPort serialPort = null;

    /**
     * An empty name or rate only prints a message. parseInt is outside the try, so a non-numeric
     * rate throws NumberFormatException to the caller, while open failures are shown in a dialog.
     */
    public void listen(String commName, String bpsStr) {

        if (commName == null || commName.equals("")) {
            System.out.println("没有搜索到有效串口！");
        }else{
            if(bpsStr == null || bpsStr.equals("")){
                System.out.println("波特率获取错误！");
            }else{
                int bps = Integer.parseInt(bpsStr);
                try {
                    //获取指定端口名及波特率的串口对象
                    serialPort = SerialTool.openPort(commName,bps);
                    //在该串口对象上添加监听器
                    SerialTool.addListener(serialPort, new SerialListener());
                    if(serialPort == null){

                    }
                } catch (Exception e1) {
                    MessageDialog.show(e1.getMessage());

                    e1.printStackTrace();
                }
            }
        }

    }


    public void closeSerial(){
       SerialTool.closePort(serialPort);
    }

    /**
     * Like listen, but reads commName and bpsStr from config.properties in the working directory,
     * refuses a name not among the ports from findPort, and reports each problem in a dialog.
     */
    public void opendSerial(){
        //获取系统默认串口名，波特率
        String filePath = new File("").getAbsolutePath().toString();
        String commName = CeShi.getPro(filePath+"/"+"config.properties","commName");
        String bpsStr = CeShi.getPro(filePath+"/"+"config.properties","bpsStr");

        List<String> port = SerialTool.findPort();
        // This local flag is separate from the static flag field.
        boolean flag = port.contains(commName);
        if(!flag){
            MessageDialog.show(commName + "串口设置不匹配,请进行配置");
            return;
        }
        if (commName == null || commName.equals("")) {
            MessageDialog.show("请设置有效串口");
        }else{
            if(bpsStr == null || bpsStr.equals("")){
                MessageDialog.show("请设置波特率");
            }else{
                int bps = Integer.parseInt(bpsStr);
                try {
                    //获取指定端口名及波特率的串口对象
                    serialPort = SerialTool.openPort(commName,bps);
                    //在该串口对象上添加监听器
                    SerialTool.addListener(serialPort, new SerialListener());
                    // The check comes after addListener, so a null port reaches addListener first.
                    if(serialPort == null){
                        return;
                    }else{
                        System.out.println("连接成功");
                    }

                } catch (Exception e1) {
                    MessageDialog.show(e1.getMessage());
                    e1.printStackTrace();
                }
            }
        }
    }


    /**
     * Scale types 0 and 2 are polled with the 0500 request, whose reply reaches the field through
     * SerialListener; types 1, or deviceName 1, show the stored reading pair instead.
     */
    public void getWeight(){
        try {
            String file = new File("").getAbsolutePath().toString();
            String deviceName = CeShi.getPro(file+"/"+"config.properties","deviceName");

            //判断电子秤型号
            if(!Utils.isEmpty(scaleName)&&scaleName.trim().equals("0")){
                //获取串口对象里的数据
                if(serialPort != null){
                    // Starting a new buffer before sending lets the parser see only this request's
                    // reply, not earlier text.
                    ss = new StringBuilder();
                    byte[] bytes = Utils.hex2byte("0500");
                    SerialTool.sendToPort(serialPort,bytes);//0500--0x050x00
                }

            }
            else if(!Utils.isEmpty(scaleName) && scaleName.trim().equals("1")){

                // Shows a value only after a paired reading exists (m nonzero) and when weight1
                // and weight2 differ by at most 10. Example: 12340 and 12345 differ by -5, so
                // 12.345 shows; 12300 and 12345 differ by -45, so the field is left unchanged.
                if (m != 0 &&(Integer.parseInt(weight1)-Integer.parseInt(weight2))<= 10 &&(Integer.parseInt(weight1)-Integer.parseInt(weight2))>= -10) {
                    // For a negative reading, the leading "-" is stripped from each value that has one before
                    // the fraction is built, and then put back in front of the displayed text.
                    if(weight2.contains("-")){
                        // Stripping writes back into the static fields, so later calls see the
                        // unsigned values until new readings replace them.
                        weight2 = weight2.substring(1,weight2.length());
                        weight1 = weight1.startsWith("-") ? weight1.substring(1,weight1.length()) : weight1;
                        // Example: weight1 "-12340" and weight2 "-12345" become 12340 and 12345;
                        // the difference -5 passes and the field shows "-12.345".
                        if((Integer.parseInt(weight1)-Integer.parseInt(weight2))>= -10){
                            System.out.println("大华:"+weight2);
                            // Splits the integer reading into whole units and a three-digit
                            // fraction. For 12345 that gives 12 and 345, so "12.345". For 1050 the
                            // remainder 50 is padded to three digits, so "1.050".
                            String decimals = Integer.parseInt(weight2) % 1000 >= 100 ? Integer.parseInt(weight2) % 1000 + "" :  String.format("%03d", Integer.parseInt(weight2) % 1000);
                            textField.setText("-"+(Integer.parseInt(weight2) / 1000 + "." + decimals).trim().replace(" ", ""));

                        }
                    }else {
                        // The outer condition already holds the difference between -10 and 10, so
                        // this repeats its lower bound.
                        if((Integer.parseInt(weight1)-Integer.parseInt(weight2))>= -10){
                            System.out.println("大华:"+weight2);
                            String decimals = Integer.parseInt(weight2) % 1000 >= 100 ? Integer.parseInt(weight2) % 1000 + "" :  String.format("%03d", Integer.parseInt(weight2) % 1000);
                            textField.setText((Integer.parseInt(weight2) / 1000 + "." + decimals).trim().replace(" ", ""));
                        }

                    }
                }
            } else {
                // Outside scale type 1, the paired display also requires deviceName "1" from
                // config.properties; otherwise control falls through to sending 0500.
                if (m != 0 &&(Integer.parseInt(weight1)-Integer.parseInt(weight2))<= 10 &&(Integer.parseInt(weight1)-Integer.parseInt(weight2))>= -10 && !Utils.isEmpty(deviceName) && deviceName.equals("1")) {
                    // Same sign handling and three-digit fraction as the scale type 1 branch.
                    if (weight2.contains("-")) {
                        weight2 = weight2.substring(1,weight2.length());
                        weight1 = weight1.startsWith("-") ? weight1.substring(1,weight1.length()) : weight1;
                        if((Integer.parseInt(weight1)-Integer.parseInt(weight2))>= -10){
                            System.out.println("大华:"+weight2);
                            String decimals = Integer.parseInt(weight2) % 1000 >= 100 ? Integer.parseInt(weight2) % 1000 + "" :  String.format("%03d", Integer.parseInt(weight2) % 1000);
                            textField.setText("-"+(Integer.parseInt(weight2) / 1000 + "." + decimals).trim().replace(" ", ""));
                        }
                    } else {
                        if((Integer.parseInt(weight1)-Integer.parseInt(weight2))>= -10){
                            System.out.println("大华:"+weight2);
                            String decimals = Integer.parseInt(weight2) % 1000 >= 100 ? Integer.parseInt(weight2) % 1000 + "" :  String.format("%03d", Integer.parseInt(weight2) % 1000);
                            textField.setText((Integer.parseInt(weight2) / 1000 + "." + decimals).trim().replace(" ", ""));
                        }
                    }
                } else {
                    // 0500 命令为返回电子秤的信息
                    //获取串口对象里的数据
                    if(serialPort != null){
                        ss = new StringBuilder();
                        byte[] bytes = Utils.hex2byte("0500");
                        SerialTool.sendToPort(serialPort,bytes);//0500--0x050x00
                    }
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //开启一个监听线程
    class SerialListener implements SerialPortEventListener {
        //實現串口監聽器的serialEvent方法,此方法在有串口事件發生時被調用
        @Override
        public void serialEvent(SerialPortEvent serialPortEvent) {
            switch (serialPortEvent.getEventType()) {
                case SerialPortEvent.DATA_AVAILABLE: //產生有用數據事件
                    try {
                        //通過串口讀取數據
                        byte[] data = SerialTool.readFromPort(serialPort);
                        //將數據轉換成字符串
                        ss = ss.append(Utils.printHexString(data).replace(" ", ""));//收集数据
                        // Both buffers get the same text: ss feeds the parsers, ssWeight feeds
                        // scaleNameASC's pairing.
                        ssWeight = ssWeight.append(Utils.printHexString(data).replace(" ", ""));//收集数据

                        String filePath = new File("").getAbsolutePath().toString();
                        String deviceName = CeShi.getPro(filePath+"/"+"config.properties","deviceName");


                        // A non-empty scale type from the constructor wins, and deviceName chooses
                        // the parser only when it is empty. Each parser reassigns its second
                        // argument before use, so only ss affects the result.
                        if (!Utils.isEmpty(scaleName)){
                            if ("0".equals(scaleName)){
                                scaleNamePS1(ss, deviceName);
                            }else if ("1".equals(scaleName)){
                                scaleNameNewASC(ss, portData);
                            }else if ("2".equals(scaleName)){
                                scaleNameOS2X(ss, portData);
                            }else {
                                MessageDialog.show("无效参数！");
                            }
                            return;
                        }
                        if ("0".equals(deviceName)){
                            scaleNamePS1(ss, portData);
                        }else if ("1".equals(deviceName)){
                            scaleNameNewASC(ss, portData);
                        }else if ("2".equals(deviceName)){
                            scaleNameOS2X(ss, portData);
                        }else {
                            // ConfirmDialog is called on every data event until a known deviceName
                            // is configured.
                            ConfirmDialog.show("还没有设置电子称");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Event type 10 only prints a console message; any other event type is ignored.
                case 10:
                    System.out.println("与串口设备通讯中断");
                    break;
            }
        }
    }

    //新ASC协议
    private static void scaleNameNewASC(StringBuilder ss, String portData) {
        // Frames are bounded by the byte pair 0x0A 0x0D. The substring runs from the first marker
        // up to the last one, so it is longer than 2 only when at least two markers are buffered.
        if (ss.toString().contains("0A0D")) {
            String substring = ss.toString().substring(ss.toString().indexOf("0A0D"), ss.toString().lastIndexOf("0A0D"));
            if (substring.length() > 2){
                // Deletes up to the second-to-last marker. Example: with "0A0D" A "0A0D" B "0A0D",
                // A's frame is removed and ss keeps "0A0D" B "0A0D", so only the newest complete
                // frame remains and new data appends after its closing marker.
                ss.delete(0, ss.toString().indexOf("0A0D") + substring.lastIndexOf("0A0D"));
                ssWeight = new StringBuilder();
                // The converted text is the frame between the markers; trimming drops them, and
                // the first space-separated token is the reading.
                portData = Utils.convertHexToString(ss.toString()).trim();
                String[] split = portData.split(" ");
                portData = "" + split[0].trim();
                // 新协议电子秤单位是g
                String strData = BigDecimal.valueOf(Utils.parseDouble(portData)).divide(BigDecimal.valueOf(1000),3,BigDecimal.ROUND_HALF_UP).toString();
                textField.setText(strData);
            }
        }
    }

    /**
     * Takes a frame only when ss ends with the 0x0A 0x0D pair; the first reading is shown directly
     * while m is zero, then complete ssWeight frames fill weight1 and weight2 alternately.
     */
    @Deprecated
    private static void scaleNameASC(StringBuilder ss, String portData) {
        if (ss.toString().endsWith("0A0D")) {

            portData = Utils.convertHexToString(ss.toString()).trim();
            // Rebinds only the parameter; the listener's buffer keeps its contents.
            ss = new StringBuilder();

            String[] split = portData.replace(" ", ",").split(",");
            portData = "" + split[0].trim();

            if(m ==0){
                m++;
                if (portData.contains("-")){
                    portData = portData.substring(1, portData.length());
                    String decimals = Integer.parseInt(portData) % 1000 >= 100 ? Integer.parseInt(portData) % 1000 + "" :  String.format("%03d", Integer.parseInt(portData) % 1000);
                    textField.setText("-"+(Integer.parseInt(portData) / 1000 + "." + decimals).trim());

                }else {
                    String decimals = Integer.parseInt(portData) % 1000 >= 100 ? Integer.parseInt(portData) % 1000 + "" :  String.format("%03d", Integer.parseInt(portData) % 1000);
                    textField.setText((Integer.parseInt(portData) / 1000 + "." + decimals).trim());
                }

            }

        }

            // Example: after the first display m is 1, so the next complete frame goes to weight2
            // and m becomes 2, the one after goes to weight1 and m becomes 3, and so on.
            if((m%2)==0 && ssWeight.toString().endsWith("0A0D")){

                weight1 = Utils.convertHexToString(ssWeight.toString()).trim();
                ssWeight = new StringBuilder();
                String[] weight = weight1.replace(" ", ",").split(",");
                weight1 = "" +weight[0].trim();
                System.out.println("weight1:"+weight1);
                m++;
            }else if ((m%2)!=0 && ssWeight.toString().endsWith("0A0D")){

                weight2 = Utils.convertHexToString(ssWeight.toString()).trim();
                ssWeight = new StringBuilder();
                String[] weight2S = weight2.replace(" ", ",").split(",");
                weight2 = "" +weight2S[0].trim();
                System.out.println("weight2:"+weight2);
                m++;
            }

    }

    /**
     * Reads the text before the last "KG", so the newest reading in the buffer is used.
     */
    private static void scaleNamePS1(StringBuilder ss, String portData) {
        portData = Utils.convertHexToString(ss.toString());
        if (portData.contains("KG")) {
            String substring = portData.substring(0, portData.lastIndexOf("KG"));
            // Needs more than 7 characters before the unit; the weight is the last 7. Example:
            // "ST,GS  +01.250" before KG leaves "+01.250", which is shown.
            if (substring.length() > 7) {
                String weight = substring.substring(substring.length() - 7, substring.length()).trim().replaceAll(" ","");
                // The decimal part is not optional: "+1.250" passes, "1250" does not.
                Pattern pattern = Pattern.compile("^(\\-|\\+)?\\d+(\\.\\d+)");
                Matcher matcher = pattern.matcher(weight);
                if (matcher.matches()) {
                    textField.setText(weight);
                }
            }
        }
    }

    private static void scaleNameOS2X(StringBuilder ss, String portData) {
        portData = Utils.convertHexToString(ss.toString()).trim();
        String substring = null;
        // "kg" is tested first because any text with "kg" also contains "g".
        if (portData.contains("kg")) {
            substring = portData.substring(0, portData.lastIndexOf("kg"));
            if (substring.length()>7){
                String weight = substring.substring(substring.length()-7, substring.length()).trim();
                Pattern pattern = Pattern.compile("^(\\-|\\+)?\\d+(\\.\\d+)");
                Matcher matcher = pattern.matcher(weight);
                if (matcher.matches()) {
                    textField.setText(weight);
                }
            }
            // Rebinds only the parameter, so the listener's buffer keeps growing and lastIndexOf
            // keeps picking the newest unit mark.
            ss= new StringBuilder();
        } else if (portData.contains("g")){
            substring = portData.substring(0, portData.lastIndexOf("g"));
            if (substring.length()>8){
                String weight = substring.substring(substring.length()-8, substring.length()).trim();
                // Only an optional sign and digits pass, so a gram value such as "  1250" is
                // accepted and "1250.5" is rejected.
                Pattern pattern = Pattern.compile("^(\\-|\\+)?\\d+[0-9]*");
                Matcher isNum = pattern.matcher(weight);
                if(isNum.matches()){
                    // Integer grams divided by 1000 at scale 3 are exact, so HALF_DOWN never
                    // changes a digit; 1250 gives "1.250".
                    textField.setText(new BigDecimal(weight).divide(BigDecimal.valueOf(1000),3, BigDecimal.ROUND_HALF_DOWN).toString());
                }
            }
            ss= new StringBuilder();
        }
    }


}
