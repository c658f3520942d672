/*
 * Starts the desktop client: main makes the JVM prefer IPv4, runs a self-update step that can
 * unpack an archive over the application jar, then shows the login window. initialization applies
 * the Swing look settings from frameStyle and then calls the GetSqlite, Session and TodayAutoValue
 * initializers, at most once per successful run, guarded by the static isFirst flag.
 * SelectShopDialog calls initialization before it checks a login. updateZipFile backs up the jar
 * before unpacking, so it can restore the previous copy when the unpacked jar comes out too small.
 */
package main;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.TodayAutoValue;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.ZipUtils;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.Serializable;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;

public class Main {
	
	/**
	 * Path of the update archive, taken relative to Config.absolutePath; updateZipFile appends it
	 * to that directory.
	 */
	private static String updateFileName = "/update/hdMember.zip";
	/**
	 * Guards initialization so its setup runs once; it is only cleared after every step has
	 * succeeded.
	 */
	private static boolean isFirst=true;

	public static void main(String[] args) {
		// This property is read when the JVM's network stack starts, so it has to be set before
		// any networking class is used.
		System.setProperty("java.net.preferIPv4Stack", "true");// 全局配置走ipv4
		
		// Runs before the login window is shown, so any pending archive is unpacked first.
		updateZipFile();
        LoginFrame.instents().setVisible(true);
	}
	/**
	 * Any setup failure is printed and rethrown unchecked, so the caller stops at the failing step
	 * instead of going on with partial state.
	 */
	public static void initialization() {
		try {
			if (isFirst) {
				// Look-and-feel defaults are set first because UIManager values only affect
				// components created after they are put.
				frameStyle();
				GetSqlite.initialization();
                Session.initialization();
                TodayAutoValue.initialization();
                // Cleared last, so if any initializer above throws, the whole sequence is tried
                // again on the next call.
                isFirst=false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
	}
	
	//外观
	/**
     * 全局外观样式设置
     */
    public static void frameStyle() {
        // 按钮 重写默认样式
        BorderUIResource.CompoundBorderUIResource buttonDefaultBorder = (BorderUIResource.CompoundBorderUIResource)UIManager.getBorder("Button.border");
        // Keeps the current inner button border (its padding) and replaces only the outer part
        // with a line in BORDER_COLOR; the cast requires the look-and-feel to supply a compound
        // border for Button.border.
        buttonDefaultBorder = new BorderUIResource.CompoundBorderUIResource(BorderFactory.createLineBorder(App.Swing.BORDER_COLOR),
                buttonDefaultBorder.getInsideBorder());
        UIManager.put("Label.font",App.Swing.COMMON_FONT);
        UIManager.put("Button.font",App.Swing.COMMON_FONT);
        // Rollover highlighting is off, and both shadow keys get the same light tint, so the
        // pressed edge has one colour.
        UIManager.put("Button.rollover", false);
        UIManager.put("Button.darkShadow", new ColorUIResource(255,225,225));
        UIManager.put("Button.shadow", new ColorUIResource(255,225,225));
        UIManager.put("Button.border", buttonDefaultBorder);
        
        UIManager.put("RadioButton.font",App.Swing.COMMON_FONT);
        UIManager.put("CheckBox.font",App.Swing.COMMON_FONT);
        
        // 文字框 重写默认样式
        UIManager.put("TextField.border", App.Swing.TEXT_BORDER);
        UIManager.put("PasswordField.border", App.Swing.TEXT_BORDER);
        
        //提示
        UIManager.put("ToolTip.font", new Font("微软雅黑", Font.PLAIN, 15));
        UIManager.put("ToolTip.border", App.Swing.BUTTON_BORDER);
        UIManager.put("ToolTip.background", new ColorUIResource(253, 235, 223));
        UIManager.put("ToolTip.foreground", new ColorUIResource(123, 144, 156));
        
        //背景
        UIManager.put("Panel.background", App.Swing.PANE_BACKGROUND_COLOR);
        UIManager.put("Label.background", App.Swing.PANE_BACKGROUND_COLOR);
        
        //分割线前景色
        UIManager.put("Separator.foreground", new ColorUIResource(App.Swing.BORDER_COLOR));

        //滚动面板样式
        UIManager.put("ScrollPane.border", new ColorUIResource(App.Swing.BORDER_COLOR));
        // This second write replaces the entry above, so scroll panes end up with EMPTY_BORDER.
        UIManager.put("ScrollPane.border", App.Swing.EMPTY_BORDER);
        UIManager.put("ScrollPane.background", App.Swing.PANE_BACKGROUND_COLOR);
 
        //滚动条、滚动条头
        UIManager.put("ScrollBar.background", App.Swing.PANE_BACKGROUND_COLOR);
        UIManager.put("ScrollBar.darkShadow", App.Swing.PANE_BACKGROUND_COLOR);
        UIManager.put("ScrollBar.trackHighlight", App.Swing.PANE_BACKGROUND_COLOR);
        UIManager.put("ScrollBar.shadow", App.Swing.PANE_BACKGROUND_COLOR);
        UIManager.put("ScrollBar.highlight", App.Swing.PANE_BACKGROUND_COLOR);
        UIManager.put("ScrollBar.thumbShadow", new ColorUIResource(App.Swing.BORDER_COLOR));
        UIManager.put("ScrollBar.thumbHighlight", new ColorUIResource(App.Swing.BORDER_COLOR));
        // Gradient list of two ratios followed by three colours; with both ratios at 0.0 and all
        // three colours equal, the scroll-bar thumb is a flat fill.
        UIManager.put("ScrollBar.gradient", Arrays.asList(new Serializable[] { 0.0,0.0, 
                    new ColorUIResource(App.Swing.BORDER_COLOR), new ColorUIResource(App.Swing.BORDER_COLOR), new ColorUIResource(App.Swing.BORDER_COLOR) }));
        //滚动面板，滚动面包头
        UIManager.put("Viewport.background", new ColorUIResource(Color.WHITE));

        //日历控件边框
        UIManager.put("JXDatePicker.border", App.Swing.DATE_PICKER_BORDER);
        // The UI delegate is given by class name, so UIManager loads it reflectively when a date
        // picker is built and a renamed class is not caught at compile time.
        UIManager.put("DatePickerUI", "com.nortania.swing.ui.CustomDatePickerUI");
    }
    
    
    /**
     * Does nothing when the current version is "16". Otherwise it copies the live jar to
     * update/hdMember.jar, unpacks update/hdMember.zip into the application directory if it
     * exists, and copies the backup back when the result is under 3804553 bytes. Example: an
     * archive that leaves a 1048576-byte jar triggers the restore, while a 4194304-byte jar is
     * kept.
     */
    private static void updateZipFile() {
        String curVersion = ConfigProperties.getCurVersion();//当前版本

        String memberjarName = Config.absolutePath + "/hdMember.jar";
        String backupYcyunjarName = Config.absolutePath + "/update/hdMember.jar";

        if (!curVersion.equals("16")) {
            // The backup is taken before checking for the archive, so it holds the jar as it stood
            // before this unpack.
            FileUtils.copy(memberjarName, backupYcyunjarName, true);
            String fileName = Config.absolutePath + updateFileName;
            boolean existFile = FileUtils.existFile(fileName);
            if (existFile) {
                File file = new File(fileName);
                ZipUtils.unZip(file, Config.absolutePath);
                File ycyunFile = new File(memberjarName);
                // A jar missing after the unpack reports length 0, so it also triggers the
                // restore.
                if (ycyunFile.length() < 3804553L) {// 替换异常
                    FileUtils.copy(backupYcyunjarName, memberjarName, true);
                }
            }
        }

    }
}
