/*
 * Builds the print-template settings screen: a left-tabbed pane with a member recharge receipt
 * form and a member consumption receipt form, each showing option controls beside a rendered
 * preview image. Both forms edit one set of static fields, styleBean and its heads, centres,
 * foots, footFoods and abreasts lists. setAll loads these from ConfigProperties under key print8
 * or print9, and save serializes them back through MiddleBean.updateProperties. Control listeners
 * rewrite list slots, then save, render sample data with MiddleBean.test and reload the preview
 * file. A tab switch must save the outgoing key before setAll loads the incoming one.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.print.MiddleBean;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.print.StyleBean;
import com.nortania.acumen.print.TestCode;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.event.PressedMouseListener;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Settings panel obtained through instance(). Its two forms are inner classes whose listeners
 * reach this panel's save() through PrintTemplatePanel.this. All template data lives in static
 * fields, so exactly one template type is loaded at a time, and printType records which one.
 */
public class PrintTemplatePanel extends JPanel {
  static final String COMPONENT_NAME = "PrintTemplatePanel";
  /**
   * Holds the panel built by instance() on first use; being static, it is shared by every caller
   * of instance().
   */
  static PrintTemplatePanel printTemplatePanel;
  
  /**
   * 打印模板
   */
  public PrintTemplatePanel() {
    // Called ahead of initComponents, whose two forms each render a preview through
    // MiddleBean.test while they are being constructed.
    MiddleBean.createPrintImage();
    this.setName(COMPONENT_NAME);
    this.setLayout(new BorderLayout());
    initComponents();
  }
  
  /**
   * Constructing RechargeTemplatePanel loads print8 and constructing ConsumeTemplatePanel loads
   * print9 into the shared statics, and each form writes its key back with save() during
   * construction. The later setAll("print8") reloads the recharge data, so the statics match tab
   * 0, which JTabbedPane selects by default.
   */
  private void initComponents() {
    add(BackNavigationBarPanel.load("SettingPanel", "打印模板"), BorderLayout.NORTH);//title
    JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.LEFT);
    tabbedPane.setUI(new CustomTabbedPaneUI());
    tabbedPane.setFocusable(false);
    // Tab positions matter: the change listener below maps index 0 to print8 and index 1 to
    // print9, so reordering or inserting tabs means updating that switch as well.
    tabbedPane.addTab("会员充值单", new RechargeTemplatePanel());
    tabbedPane.addTab("会员消费单", new ConsumeTemplatePanel());
    add(tabbedPane, BorderLayout.CENTER);
    // Without this reload the statics would still hold print9, left by ConsumeTemplatePanel's
    // constructor, while the recharge tab is the one on screen.
    setAll("print8");
    // On each selection change, save() first writes the lists still loaded under the old
    // printType, and only then does setAll swap in the new type. In the reverse order, the
    // incoming template would be written back under its own key and any unsaved edits to the
    // outgoing one would be dropped. Example: moving from tab 0 to tab 1 saves print8, then loads
    // print9.
    tabbedPane.addChangeListener(e -> {
      int index=tabbedPane.getSelectedIndex();
      switch (index) {
        case 0:
          save();
          setAll("print8");
          break;
        case 1:
          save();
          setAll("print9");
          break;
        // Any other index leaves the loaded template and printType as they are.
        default:
          break;
      }
    });
  }
  
  /**
   * Builds the panel on the first call and returns that same object on every later call, so the
   * tabs, their controls and the listeners are created only once.
   */
  public static PrintTemplatePanel instance() {
    if(printTemplatePanel == null) {
      printTemplatePanel = new PrintTemplatePanel();
    }
    return printTemplatePanel;
  }
  private static Map<String, String> map = new HashMap<>();
  /**
   * Lists replaced wholesale by setAll and written in place by the forms' listeners. Slot
   * positions carry meaning: abreasts slot 0 is the shop name and slot 1 the title, footFoods
   * slots 0 to 3 are the four footer lines, and centres slots map to the content checkboxes as
   * worked out in each form's initOption. An empty string in a slot means that item is switched
   * off. heads and foots are only passed through save.
   */
  private static List<String> heads;
  private static List<String> centres;
  private static List<String> foots;
  private static List<String> footFoods;
  private static List<String> abreasts;
  private static List<FCommodity> fCommodities;
  /**
   * Template object loaded by setAll. The forms change it directly (paper size, logo and QR image
   * paths) and save serializes it.
   */
  private static StyleBean styleBean;
  /**
   * Key of the loaded template as last passed to setAll; save() writes under this key, so it must
   * name the type whose lists are currently loaded.
   */
  private static String printType;
  /**
   * 数据初始化
   */
  private static void setAll(String printType) {
    styleBean = ConfigProperties.getPrintStype(printType);
    if(styleBean == null) {
    }
    heads = styleBean.getHeads();
    centres = styleBean.getCentres();
    foots = styleBean.getFoots();
    footFoods = styleBean.getFootFoods();
    abreasts = styleBean.getAbreasts();
    PrintTemplatePanel.printType = printType;
  }
  
  //会员充值单
  class RechargeTemplatePanel extends JScrollPane {
    private ButtonGroup bgPrintWidth;
    private JCheckBox chkCustomShopLogo;
    private JCheckBox chkCustomShopLogoSize;
    private JCheckBox chkFoot1;
    private JCheckBox chkFoot2;
    private JCheckBox chkFoot3;
    private JCheckBox chkFoot4;
    private JCheckBox chkShopWechatQtcode;
    private JCheckBox cbxAccumulateIntegral;
    private JCheckBox cbxTheIntegral;
    /**
     * jCheckBox1 to jCheckBox9 and the two integral boxes control centres slots; for most of them
     * the name set in initComponents is the index the centers listener parses.
     */
    private JCheckBox jCheckBox1;
    private JCheckBox jCheckBox2;
    private JCheckBox jCheckBox3;
    private JCheckBox jCheckBox4;
    private JCheckBox jCheckBox5;
    private JCheckBox jCheckBox6;
    private JCheckBox jCheckBox7;
    private JCheckBox jCheckBox8;
    private JCheckBox jCheckBox9;
    private JCheckBox chkShopName;
    private JCheckBox chkPrintTitle;
    private JScrollPane jScrollPane1;
    private JLabel lblPrintResult;
    private JLabel lblShopLogo;
    private JLabel lblShopWechatLogo;
    private JRadioButton radWidth58;
    private JRadioButton radWidth76;
    private JRadioButton radWidth80;
    /**
     * The four footer fields each carry a name equal to their footFoods slot, 0 to 3, and so does
     * the matching chkFoot box.
     */
    private JTextField txtFoot1;
    private JTextField txtFoot2;
    private JTextField txtFoot3;
    private JTextField txtFoot4;
    private JTextField txtShopName;
    private JTextField txtPrintTitle;
    
    /**
     * Creates new form RechargeTemplatePanel
     */
    RechargeTemplatePanel() {
      // Loads print8 before initComponents, so the initOption call at its end reads the recharge
      // template rather than whatever was loaded before.
      setAll("print8");
      initComponents();
    }
    
    /**
     * Creates every control and lays them out with GroupLayout: a preview column on the left and
     * six stacked option panels on the right. It ends by calling initOption and then bindListener
     * on the controls it has made.
     */
    private void initComponents() {
      bgPrintWidth = new ButtonGroup();
      jScrollPane1 = new JScrollPane();
      JPanel contentPanel = new JPanel();
      lblPrintResult = new JLabel();
      JPanel jPanel1 = new JPanel();
      JLabel jLabel2 = new JLabel();
      radWidth58 = new JRadioButton();
      radWidth76 = new JRadioButton();
      radWidth80 = new JRadioButton();
      JPanel jPanel2 = new JPanel();
      JLabel jLabel5 = new JLabel();
      lblShopLogo = new JLabel();
      JLabel jLabel4 = new JLabel();
      chkCustomShopLogo = new JCheckBox();
      chkCustomShopLogoSize = new JCheckBox();
      JPanel jPanel8 = new JPanel();
      JLabel jLabel7 = new JLabel();
      jCheckBox2 = new JCheckBox();
      jCheckBox3 = new JCheckBox();
      jCheckBox4 = new JCheckBox();
      jCheckBox5 = new JCheckBox();
      jCheckBox6 = new JCheckBox();
      jCheckBox7 = new JCheckBox();
      jCheckBox8 = new JCheckBox();
      jCheckBox1 = new JCheckBox();
      jCheckBox9 = new JCheckBox();
      cbxTheIntegral = new JCheckBox();
      cbxAccumulateIntegral = new JCheckBox();
      JPanel jPanel5 = new JPanel();
      JLabel jLabel9 = new JLabel();
      txtFoot1 = new JTextField();
      txtFoot2 = new JTextField();
      txtFoot3 = new JTextField();
      txtFoot4 = new JTextField();
      chkFoot1 = new JCheckBox();
      chkFoot2 = new JCheckBox();
      chkFoot3 = new JCheckBox();
      chkFoot4 = new JCheckBox();
      JPanel jPanel6 = new JPanel();
      JLabel jLabel10 = new JLabel();
      lblShopWechatLogo = new JLabel();
      JLabel jLabel12 = new JLabel();
      chkShopWechatQtcode = new JCheckBox();
      
      //---- lblPrintResult ----
      lblPrintResult.setIcon(new ImageIcon("print_image/充值单80_画板 1.png"));
      lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
      // Preferred size 227 by 1300 sets the preview column's width; the content layout below fixes
      // its height at 1141.
      lblPrintResult.setPreferredSize(new Dimension(227, 1300));
      //======== jPanel1 ========
      
      jPanel1.setBackground(new Color(255, 255, 255));
      jPanel1.setBorder(App.Swing.BUTTON_BORDER);
      
      //---- jLabel2 ----
      jLabel2.setText("\u9009\u62e9\u5c0f\u7968\u89c4\u683c:");
      
      //---- radWidth58 ----
      radWidth58.setBackground(new Color(255, 255, 255));
      // The three width buttons share bgPrintWidth, so only one stays selected. 58mm is the
      // default until initOption selects the stored size.
      bgPrintWidth.add(radWidth58);
      radWidth58.setSelected(true);
      radWidth58.setText("58mm");
      
      //---- radWidth76 ----
      radWidth76.setBackground(new Color(255, 255, 255));
      bgPrintWidth.add(radWidth76);
      radWidth76.setText("76mm");
      
      //---- radWidth80 ----
      radWidth80.setBackground(new Color(255, 255, 255));
      bgPrintWidth.add(radWidth80);
      radWidth80.setText("80mm");
      
      GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup()
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addGap(108, 108, 108)
            .addComponent(jLabel2)
            .addGap(18, 18, 18)
            .addComponent(radWidth58)
            .addGap(18, 18, 18)
            .addComponent(radWidth76)
            .addGap(18, 18, 18)
            .addComponent(radWidth80)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup()
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(radWidth58, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
              .addComponent(radWidth76, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
              .addComponent(radWidth80, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
              .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap(10, Short.MAX_VALUE))
      );
      //======== jPanel2 ========
      
      jPanel2.setBackground(new Color(255, 255, 255));
      jPanel2.setBorder(App.Swing.BUTTON_BORDER);
      
      //---- jLabel5 ----
      jLabel5.setText("<html><span style=\"font-size:12px;\">&nbsp;\u5e97\u94faLOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">\u6253\u5370\u5e97\u94fa\u663e\u793a\u7684LOGO</span></html>"); // NOI18N
      jLabel5.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
      
      //---- lblShopLogo ----
      lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
      lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
      // Clicking the logo label opens the file dialog. A file ending in .jpg or .png
      // (case-sensitive, so photo.PNG is refused) is shown scaled to the label, copied into
      // print_image under its own name, recorded in styleBean, and ticks chkCustomShopLogo. Any
      // other non-empty pick shows an error message. bindListener adds a second mouse listener on
      // this label; AWT calls mouse listeners in the order they were added, so that
      // save-and-render runs after this handler.
      lblShopLogo.addMouseListener(new PressedMouseListener() {
        @Override
        public void mousePressed(MouseEvent e) {
          // AWT's FileDialog is modal, so setVisible(true) blocks until the user closes it, and
          // getFile() is read only after that.
          FileDialog fileDialog = new FileDialog(MainFrame.instance(), "选择logo图片", FileDialog.LOAD);
          fileDialog.setVisible(true);
          fileDialog.setMultipleMode(false);
          if (Utils.isNotEmpty(fileDialog.getFile()) && (fileDialog.getFile().endsWith(".jpg") || fileDialog.getFile().endsWith(".png"))) {
            lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile())); 
            ImageIcon image = new ImageIcon(lblShopLogo.getName()); 
            // Scales to the label's laid-out width and height at click time, while initOption
            // scales stored images to a fixed 120 by 120.
            image.setImage(image.getImage().getScaledInstance(lblShopLogo.getWidth(), lblShopLogo.getHeight(), Image.SCALE_DEFAULT)); 
            lblShopLogo.setIcon(image);
            // styleBean records the path of the copy inside print_image, not the original location
            // the user picked from.
            File toFile = new File("print_image/" + fileDialog.getFile());
            File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
            styleBean.setLogoIMG(toFile.getPath());
            FileUtils.copyFile(fromFile, toFile);
            // setSelected fires no ActionEvent, so the chkCustomShopLogo listeners do not run
            // here; the preview is refreshed by the second mouse listener instead.
            chkCustomShopLogo.setSelected(true);
          } else {
            // The message appears only when getFile() has text but fails the extension test above.
            if (Utils.isNotEmpty(fileDialog.getFile())) {
              MessageDialog.show("请选择图片文件!");
            }
          }
        }
      });
      
      //---- jLabel4 ----
      jLabel4.setForeground(App.Swing.COMMON_ORANGE);
      jLabel4.setText("\u70b9\u51fb\u4e0a\u4f20\u5e97\u94faLOGO\u56fe\u7247");
      
      //---- chkCustomShopLogo ----
      chkCustomShopLogo.setBackground(new Color(255, 255, 255));
      chkCustomShopLogo.setText("<html>\u6253\u5370\u81ea\u5b9a\u4e49\u5e97\u94faLOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"); // NOI18N
      
      GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
      jPanel2.setLayout(jPanel2Layout);
      jPanel2Layout.setHorizontalGroup(
        jPanel2Layout.createParallelGroup()
          .addComponent(jLabel5)
          .addGroup(jPanel2Layout.createSequentialGroup()
            .addGap(26, 26, 26)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(lblShopLogo, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup()
                  .addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)))
              .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      jPanel2Layout.setVerticalGroup(
        jPanel2Layout.createParallelGroup()
          .addGroup(jPanel2Layout.createSequentialGroup()
            .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
            .addGap(18, 18, 18)
            .addGroup(jPanel2Layout.createParallelGroup()
              .addComponent(lblShopLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
              .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(27, 27, 27)
                .addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jLabel4)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      //======== jPanel8 ========
      
      jPanel8.setBackground(new Color(255, 255, 255));
      jPanel8.setBorder(App.Swing.BUTTON_BORDER);
      
      //---- jLabel7 ----
      jLabel7.setText("<html><span style=\"font-size:12px;\">&nbsp;\u5185\u5bb9</span>&nbsp;&nbsp;<span style=\"color:gray;\">\u914d\u7f6e\u5546\u54c1\u4fe1\u606f\u3001\u5ba2\u6237\u79ef\u5206\u7b49</span></html>"); // NOI18N
      jLabel7.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
      
      //---- jCheckBox2 ----
      jCheckBox2.setBackground(new Color(255, 255, 255));
      jCheckBox2.setText("\u65f6\u95f4");
      // The names on the content boxes are the index the centers listener parses. From 3 upward
      // that index is stored one slot later in centres, so name 3 goes to slot 4, which leaves
      // slot 3 for the card-number text that jCheckBox1 controls.
      jCheckBox2.setName("0"); // NOI18N
      
      //---- jCheckBox3 ----
      jCheckBox3.setBackground(new Color(255, 255, 255));
      jCheckBox3.setText("\u64cd\u4f5c\u5458");
      jCheckBox3.setName("1"); // NOI18N
      
      //---- jCheckBox4 ----
      jCheckBox4.setBackground(new Color(255, 255, 255));
      jCheckBox4.setText("\u4f1a\u5458\u59d3\u540d");
      jCheckBox4.setName("2"); // NOI18N
      
      //---- jCheckBox5 ----
      jCheckBox5.setBackground(new Color(255, 255, 255));
      jCheckBox5.setText("\u50a8\u503c\u4f59\u989d");
      jCheckBox5.setName("3"); // NOI18N
      
      //---- jCheckBox6 ----
      jCheckBox6.setBackground(new Color(255, 255, 255));
      jCheckBox6.setText("\u5145\u503c\u91d1\u989d");
      jCheckBox6.setName("4"); // NOI18N
      
      //---- jCheckBox7 ----
      jCheckBox7.setBackground(new Color(255, 255, 255));
      jCheckBox7.setText("\u8d60\u9001\u91d1\u989d");
      jCheckBox7.setName("5"); // NOI18N
      
      //---- jCheckBox8 ----
      jCheckBox8.setBackground(new Color(255, 255, 255));
      jCheckBox8.setText("\u5145\u540e\u4f59\u989d");
      jCheckBox8.setName("6"); // NOI18N
      
      //---- jCheckBox1 ----
      jCheckBox1.setBackground(new Color(255, 255, 255));
      jCheckBox1.setText("\u9690\u85cf\u4f1a\u5458\u5361\u53f7");
      jCheckBox1.setName("2"); // NOI18N
      
      //---- cbxTheIntegral ----
      cbxTheIntegral.setBackground(new Color(255, 255, 255));
      cbxTheIntegral.setText("\u672c\u6b21\u79ef\u5206");
      // With the +1 shift, cbxTheIntegral (name 7) writes slot 8 and cbxAccumulateIntegral (name
      // 8) writes slot 9.
      cbxTheIntegral.setName("7"); // NOI18N
      
      //---- cbxAccumulateIntegral ----
      cbxAccumulateIntegral.setBackground(new Color(255, 255, 255));
      cbxAccumulateIntegral.setText("\u7d2f\u8ba1\u79ef\u5206");
      cbxAccumulateIntegral.setName("8"); // NOI18N
      
      //---- jCheckBox9 ----
      jCheckBox9.setBackground(new Color(255, 255, 255));
      jCheckBox9.setText("\u5907\u6ce8");
      // Name -1 sends this box to the centers branch that writes slot 10 directly instead of using
      // the shifted index.
      jCheckBox9.setName("-1"); // NOI18N
      
      GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
      jPanel8.setLayout(jPanel8Layout);
      jPanel8Layout.setHorizontalGroup(
        jPanel8Layout.createParallelGroup()
          .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
          .addGroup(jPanel8Layout.createSequentialGroup()
            .addGap(60, 60, 60)
            .addGroup(jPanel8Layout.createParallelGroup()
              .addComponent(cbxTheIntegral)
              .addComponent(jCheckBox2)
              .addComponent(jCheckBox5)
              .addComponent(jCheckBox8))
            .addGap(60, 60, 60)
            .addGroup(jPanel8Layout.createParallelGroup()
              .addComponent(cbxAccumulateIntegral)
              .addComponent(jCheckBox3)
              .addComponent(jCheckBox7)
              .addComponent(jCheckBox1))//隐藏会员卡号
            .addGap(60, 60, 60)
            .addGroup(jPanel8Layout.createParallelGroup()
              .addComponent(jCheckBox4)
              .addComponent(jCheckBox6)
              .addComponent(jCheckBox9))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      jPanel8Layout.setVerticalGroup(
        jPanel8Layout.createParallelGroup()
          .addGroup(jPanel8Layout.createSequentialGroup()
            .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
            .addGap(11, 11, 11)
            .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(jCheckBox2)
              .addComponent(jCheckBox3)
              .addComponent(jCheckBox4))
            .addGap(18, 18, 18)
            .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(jCheckBox5)
              .addComponent(jCheckBox7)
              .addComponent(jCheckBox6))
            .addGap(18, 18, Short.MAX_VALUE)
            .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(jCheckBox8)
              .addComponent(jCheckBox1)
              .addComponent(jCheckBox9))
            .addGap(18, 18, Short.MAX_VALUE)
            .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(cbxTheIntegral)
              .addComponent(cbxAccumulateIntegral))//累计积分
            .addContainerGap())
      );
      //======== jPanel5 ========
      
      jPanel5.setBackground(new Color(255, 255, 255));
      jPanel5.setBorder(App.Swing.BUTTON_BORDER);
      
      //---- jLabel9 ----
      jLabel9.setText("<html><span style=\"font-size:12px;\">&nbsp;\u5e95\u90e8\u6587\u5b57</span>&nbsp;&nbsp;<span style=\"color:gray;\">\u81ea\u5b9a\u4e49\u5e95\u90e8\u6587\u5b57</span></html>"); // NOI18N
      jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
      
      //---- chkFoot1 ----
      chkFoot1.setBackground(new Color(255, 255, 255));
      // initOption later sets every footer box from footFoods after padding it to four entries. A
      // stored empty line unticks and disables the pair but leaves this default text in the field.
      chkFoot1.setSelected(true);
      chkFoot1.setName("0"); // NOI18N
      
      //---- txtFoot1 ----
      txtFoot1.setText("\u8c22\u8c22\u60e0\u987e\uff0c\u6b22\u8fce\u4e0b\u6b21\u5149\u4e34");
      txtFoot1.setName("0"); // NOI18N
      
      //---- chkFoot2 ----
      chkFoot2.setBackground(new Color(255, 255, 255));
      chkFoot2.setSelected(true);
      chkFoot2.setName("1"); // NOI18N
      
      //---- txtFoot2 ----
      txtFoot2.setText("\u7535\u8bdd\uff1a0000-00000000");
      txtFoot2.setName("1"); // NOI18N
      
      //---- txtFoot3 ----
      txtFoot3.setText("");
      txtFoot3.setName("2"); // NOI18N
      
      //---- chkFoot3 ----
      chkFoot3.setBackground(new Color(255, 255, 255));
      chkFoot3.setSelected(true);
      chkFoot3.setName("2"); // NOI18N
      
      //---- txtFoot4 ----
      txtFoot4.setText("");
      txtFoot4.setName("3"); // NOI18N
      
      //---- chkFoot4 ----
      chkFoot4.setBackground(new Color(255, 255, 255));
      chkFoot4.setSelected(true);
      chkFoot4.setName("3"); // NOI18N
      
      GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
      jPanel5.setLayout(jPanel5Layout);
      jPanel5Layout.setHorizontalGroup(
        jPanel5Layout.createParallelGroup()
          .addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
          .addGroup(jPanel5Layout.createSequentialGroup()
            .addGap(61, 61, 61)
            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
              .addComponent(chkFoot1)
              .addComponent(chkFoot2)
              .addComponent(chkFoot3)
              .addComponent(chkFoot4))
            .addGap(33, 33, 33)
            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(txtFoot1, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
              .addComponent(txtFoot2)
              .addComponent(txtFoot3)
              .addComponent(txtFoot4))
            .addContainerGap(205, Short.MAX_VALUE))
      );
      jPanel5Layout.setVerticalGroup(
        jPanel5Layout.createParallelGroup()
          .addGroup(jPanel5Layout.createSequentialGroup()
            .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
            .addGap(10, 10, 10)
            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
              .addComponent(txtFoot1))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(chkFoot2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
              .addComponent(txtFoot2))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
              .addComponent(txtFoot3))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(chkFoot4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
              .addComponent(txtFoot4))
            .addGap(0, 10, Short.MAX_VALUE))
      );
      //======== jPanel6 ========
      
      jPanel6.setBackground(new Color(255, 255, 255));
      jPanel6.setBorder(App.Swing.BUTTON_BORDER);
      
      //---- jLabel10 ----
      jLabel10.setText("<html><span style=\"font-size:12px;\">&nbsp;\u516c\u4f17\u53f7\u4e8c\u7ef4\u7801</span>&nbsp;&nbsp;<span style=\"color:gray;\">\u6253\u5370\u663e\u793a\u5e97\u94fa\u516c\u4f17\u53f7\u4e8c\u7ef4\u7801</span></html>"); // NOI18N
      jLabel10.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
      
      //---- lblShopWechatLogo ----
      lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
      lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
      // Same flow as the logo picker, but the copied path goes to styleBean's official-accounts
      // image and chkShopWechatQtcode is ticked.
      lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
        @Override
        public void mousePressed(MouseEvent e) {
          FileDialog fileDialog = new FileDialog(MainFrame.instance(), "选择二维码图片", FileDialog.LOAD);
          fileDialog.setVisible(true);
          fileDialog.setMultipleMode(false);
          if (Utils.isNotEmpty(fileDialog.getFile()) && (fileDialog.getFile().endsWith(".jpg") || fileDialog.getFile().endsWith(".png"))) {
            lblShopWechatLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile())); 
            ImageIcon image = new ImageIcon(lblShopWechatLogo.getName()); 
            image.setImage(image.getImage().getScaledInstance(lblShopWechatLogo.getWidth(), lblShopWechatLogo.getHeight(), Image.SCALE_DEFAULT)); 
            lblShopWechatLogo.setIcon(image);
            File toFile = new File("print_image/" + fileDialog.getFile());
            File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
            styleBean.setOfficialAccountsImg(toFile.getPath());
            FileUtils.copyFile(fromFile, toFile);
            chkShopWechatQtcode.setSelected(true);
          } else {
            if (Utils.isNotEmpty(fileDialog.getFile())) {
              MessageDialog.show("请选择图片文件!");
            }
          }
        }
      });
      
      //---- jLabel12 ----
      jLabel12.setForeground(App.Swing.COMMON_ORANGE);
      jLabel12.setText("\u70b9\u51fb\u4e0a\u4f20\u516c\u4f17\u53f7\u4e8c\u7ef4\u7801\u56fe\u7247"); // NOI18N
      
      //---- chkShopWechatQtcode ----
      chkShopWechatQtcode.setBackground(new Color(255, 255, 255));
      chkShopWechatQtcode.setText("<html>\u6253\u5370\u5e97\u94fa\u516c\u4f17\u53f7\u4e8c\u7ef4\u7801<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"); // NOI18N
      // getTopPanel must run before the content layout below, which places the panel it returns.
      // It also creates chkShopName, chkPrintTitle and both top fields, which initOption and
      // bindListener use.
      JPanel topPanel = getTopPanel();
      GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
      jPanel6.setLayout(jPanel6Layout);
      jPanel6Layout.setHorizontalGroup(
        jPanel6Layout.createParallelGroup()
          .addComponent(jLabel10)
          .addGroup(jPanel6Layout.createSequentialGroup()
            .addGap(26, 26, 26)
            .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
              .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(jPanel6Layout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                  .addGroup(jPanel6Layout.createSequentialGroup()
                    .addComponent(chkShopWechatQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
                    .addContainerGap())))))
      );
      jPanel6Layout.setVerticalGroup(
        jPanel6Layout.createParallelGroup()
          .addGroup(jPanel6Layout.createSequentialGroup()
            .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
            .addGap(18, 18, 18)
            .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
              .addGroup(jPanel6Layout.createSequentialGroup()
                .addGap(27, 27, 27)
                .addComponent(chkShopWechatQtcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jLabel12)
            .addContainerGap(19, Short.MAX_VALUE))
      );
      
      // The preview sits at the left with 20 and 28 pixel gaps, and the option panels stack on the
      // right in the order width, logo, top, content, footer, QR code.
      GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
      contentPanel.setLayout(contentPanelLayout);
      contentPanelLayout.setHorizontalGroup(
        contentPanelLayout.createParallelGroup()
          .addGroup(contentPanelLayout.createSequentialGroup()
            .addGap(20, 20, 20)
            .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(28, 28, 28)
            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
              .addComponent(jPanel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(topPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap(115, Short.MAX_VALUE))
      );
      contentPanelLayout.setVerticalGroup(
        contentPanelLayout.createParallelGroup()
          .addGroup(contentPanelLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1141, GroupLayout.PREFERRED_SIZE)
              .addGroup(contentPanelLayout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(topPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .addContainerGap(27, Short.MAX_VALUE))
      );
      // initOption reads this array by position: 2 to 4 are jCheckBox2 to jCheckBox4, and 5 to 8
      // are jCheckBox5 to jCheckBox8. Reordering entries changes which box reflects which centres
      // slot.
      JCheckBox[] ininOption = {//Buttons
          chkCustomShopLogo,
          chkCustomShopLogoSize,
          jCheckBox2,
          jCheckBox3,
          jCheckBox4,
          jCheckBox5,
          jCheckBox6,
          jCheckBox7,
          jCheckBox8,
          chkFoot1,
          chkFoot2,
          chkFoot3,
          chkFoot4,
          jCheckBox1,
          jCheckBox9,
          cbxTheIntegral,
          cbxAccumulateIntegral};
      // initOption must run before bindListener. It pads footFoods, abreasts and centres to the
      // lengths the listeners index into (centres to 11 entries), and the first preview in
      // bindListener saves those padded lists.
      setViewportView(contentPanel);
      initOption(ininOption);
      bindListener();
    }
    /**
     * 打印顶部
     */
    private JPanel getTopPanel() {
      JPanel jPanel3 = new JPanel();
      chkShopName = new JCheckBox();
      chkPrintTitle = new JCheckBox();
      txtShopName = new JTextField();
      txtPrintTitle = new JTextField();
      jPanel3.setBackground(Color.WHITE);
      jPanel3.setBorder(App.Swing.BUTTON_BORDER);
      //---- jLabel6 ----
      JLabel jLabel6 = new JLabel();
      jLabel6.setText("<html><span style=\"font-size:12px;\">&nbsp;顶部</span></html>"); // NOI18N
      jLabel6.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
      //---- chkShopName ----
      chkShopName.setBackground(Color.WHITE);
      chkShopName.setSelected(true);
      chkShopName.setText("店名");
      chkShopName.setName("0"); // NOI18N
      //---- chkPrintTitle ----
      chkPrintTitle.setBackground(Color.WHITE);
      chkPrintTitle.setSelected(true);
      chkPrintTitle.setText("标题");
      chkPrintTitle.setName("1"); // NOI18N
      txtShopName.setName("shopName");
      txtPrintTitle.setName("printTitle");
      GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
      jPanel3.setLayout(jPanel3Layout);
      jPanel3Layout.setHorizontalGroup(
        jPanel3Layout.createParallelGroup()
        .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
        .addGroup(jPanel3Layout.createSequentialGroup()
          .addGap(25, 25, 25)
          .addComponent(chkShopName)
          .addComponent(txtShopName, 180, 180, 180)
          .addGap(25, 25, 25)
          .addComponent(chkPrintTitle)
          .addComponent(txtPrintTitle, 180, 180, 180)
          .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
      jPanel3Layout.setVerticalGroup(
        jPanel3Layout.createParallelGroup()
        .addGroup(jPanel3Layout.createSequentialGroup()
          .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
          .addGap(10, 10, 10)
          .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(chkShopName)
            .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
            .addComponent(chkPrintTitle)
            .addComponent(txtPrintTitle, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
          .addGap(0, 10, Short.MAX_VALUE)));
      
      return jPanel3;
      
      
    }
    /**
     * 绑定监听 注：请保证监听在最后面
     */
    private void bindListener() {
      //开始预览
      PrintTemplatePanel.this.save();
      // First preview: the save() call just above writes the padded lists under print8,
      // MiddleBean.test renders sample data 8 with styleBean, and the PNG at the fixed path is
      // read back. ImageIO.read decodes the file afresh on each call, whereas an ImageIcon built
      // from a file name goes through the Toolkit image cache and can show an older picture.
      FPrintBean fPrintBean = TestCode.getFPrintBean(8);
      MiddleBean.test(styleBean, fPrintBean);
      try {
        lblPrintResult.setIcon(new ImageIcon(ImageIO.read(new File("print_image/充值单80_画板 1.png"))));
      } catch (IOException e1) {
        e1.printStackTrace();
      }
      
      /**
       * 点击其它设置选项生成预览
       */
      ActionListener update = e -> {
        // Shared refresh: save the statics, render sample data 8 and reload the preview. It is
        // added to every toggle below before the slot-editing listeners. Swing's AbstractButton
        // notifies action listeners starting from the most recently added, so changes made by
        // centers, titleListener, radWidth and the others land before this save and render.
        PrintTemplatePanel.this.save();
        FPrintBean fPrintBean1 = TestCode.getFPrintBean(8);
        MiddleBean.test(styleBean, fPrintBean1);
        try {
          lblPrintResult.setIcon(new ImageIcon(ImageIO.read(new File("print_image/充值单80_画板 1.png"))));
        } catch (IOException e11) {
          e11.printStackTrace();
        }
      };
      
      // Every toggle in the form refreshes the preview, including the width buttons, whose
      // radWidth listener is added later and so sets the paper size first.
      Arrays.asList(new JToggleButton[]{
          chkCustomShopLogo,
          chkCustomShopLogoSize,
          jCheckBox2,
          jCheckBox3,
          jCheckBox4,
          jCheckBox5,
          jCheckBox6,
          jCheckBox7,
          jCheckBox8,
          chkFoot1,
          chkFoot2,
          chkFoot3,
          chkFoot4,
          jCheckBox1,
          radWidth58,
          radWidth80,
          chkShopWechatQtcode,
          radWidth76,
          jCheckBox9,
          chkShopName,
          chkPrintTitle,
          cbxTheIntegral,
          cbxAccumulateIntegral
      }).forEach(btn -> {
        btn.addActionListener(update);
      });
      //店铺logo
      lblShopLogo.addMouseListener(new PressedMouseListener() {
        @Override
        public void mousePressed(MouseEvent e) {
          // This second mouse listener runs after the picking handler added in initComponents.
          // After a successful pick it saves the new logo path and renders it; after a cancelled
          // dialog it just renders the unchanged data.
          PrintTemplatePanel.this.save();
          FPrintBean fPrintBean = TestCode.getFPrintBean(8);
          MiddleBean.test(styleBean, fPrintBean);
          try {
            lblPrintResult.setIcon(new ImageIcon(ImageIO.read(new File("print_image/充值单80_画板 1.png"))));
          } catch (IOException e1) {
            e1.printStackTrace();
          }
        }
      });
      //二维码
      lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
        @Override
        public void mousePressed(MouseEvent e) {
          // Same refresh after the QR code picker on lblShopWechatLogo.
          PrintTemplatePanel.this.save();
          FPrintBean fPrintBean = TestCode.getFPrintBean(8);
          MiddleBean.test(styleBean, fPrintBean);
          try {
            lblPrintResult.setIcon(new ImageIcon(ImageIO.read(new File("print_image/充值单80_画板 1.png"))));
          } catch (IOException e1) {
            e1.printStackTrace();
          }
        }
      });
      /**
       * 设置-底部文字Listener
       */
      ActionListener actionListener = e -> {
        // Footer checkbox handler. The box name gives the slot, the matching field is enabled to
        // follow the box, and the slot receives the field text when ticked or an empty string when
        // unticked. Example: unticking chkFoot2 (name 1) disables txtFoot2 and sets footFoods[1]
        // to an empty string.
        JCheckBox curBtn = (JCheckBox) e.getSource();
        int index = Integer.parseInt(curBtn.getName());
        JComponent[] txts = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
        JTextField[] txts2 = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
        txts[index].setEnabled(curBtn.isSelected());
        if (curBtn.isSelected()) {
          footFoods.set(index, txts2[index].getText());
        } else {
          footFoods.set(index, "");
        }
      };
      
      ActionListener actionListener1 = e -> {
      };
      //58、76、80mm Listener
      ActionListener radWidth = e -> {
        // The action command defaults to the button text, so 58mm, 76mm and 80mm map to Printer's
        // size constants. A command matching none of them leaves the paper size untouched.
        if (e.getActionCommand().equals("58mm")) {
          styleBean.setPaperSize(Printer.pager58Size);
        }
        if (e.getActionCommand().equals("80mm")) {
          styleBean.setPaperSize(Printer.pager80Size);
        }
        if (e.getActionCommand().equals("76mm")) {
          styleBean.setPaperSize(Printer.pager76Size);
        }
      };
      
      //--- txtFoot1 ~ txtFoot4 FocusListener
      FocusListener footFood = new FocusListener() {
        public void focusGained(FocusEvent e) {
        }
        @Override
        public void focusLost(FocusEvent e) {
          // When a footer field loses focus, its text goes straight into its slot and its box is
          // ticked. setSelected fires no ActionEvent, so nothing is rendered or saved until the
          // next toggle or tab switch.
          JTextField curBtn = (JTextField) e.getSource();
          int index = Integer.parseInt(curBtn.getName());
          JTextField[] txts2 = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
          JCheckBox[] che = {chkFoot1, chkFoot2, chkFoot3, chkFoot4};
          che[index].setSelected(true);
          footFoods.set(index, txts2[index].getText());
        }
      };
      
      /**
       * 设置-顶部
       */
      ActionListener titleListener = e -> {
        // Top checkbox handler that mirrors the footer one: name 0 is the shop name and name 1 the
        // title. For example, unticking chkPrintTitle disables txtPrintTitle and stores an empty
        // string in abreasts[1].
        JCheckBox curBtn = (JCheckBox) e.getSource();
        int index = Integer.parseInt(curBtn.getName());
        JTextField[] txts2 = {txtShopName, txtPrintTitle};
        txts2[index].setEnabled(curBtn.isSelected());
        if (curBtn.isSelected()) {
          abreasts.set(index, txts2[index].getText());
        } else {
          abreasts.set(index, "");
        }
      };
      //--- txtPrintTitle txtShopName FocusListener
      FocusListener txtTitle = new FocusListener() {
        public void focusGained(FocusEvent e) {
        }
        @Override
        public void focusLost(FocusEvent e) {
          // Chooses the slot from the field's own name: printTitle takes chkPrintTitle's name 1,
          // and shopName takes chkShopName's name 0. It then ticks that box and stores the text,
          // again without a preview refresh.
          JTextField curBtn = (JTextField) e.getSource();
          String curBtnName = curBtn.getName();
          String text = "";
          String name = "";
          if ("printTitle".equals(curBtnName)) {
            text = txtPrintTitle.getText();
            name = chkPrintTitle.getName();
            chkPrintTitle.setSelected(true);
          } else if ("shopName".equals(curBtnName)) {
            name = chkShopName.getName();
            text = txtShopName.getText();
            chkShopName.setSelected(true);
          }
          abreasts.set(Utils.parseInteger(name), text);
        }
      };
      /**
       * 设置-中间
       */
      ActionListener centers = e -> {
        // Content checkbox handler. A ticked box stores its own label text and an unticked box
        // stores an empty string. Names 0 to 2 use the slot as it is, names 3 to 8 are shifted one
        // slot later past slot 3, and -1 (jCheckBox9) uses slot 10. Example: ticking jCheckBox6
        // (name 4) stores txts2[4], its own text, in centres[5].
        JCheckBox curBtn = (JCheckBox) e.getSource();
        int index = Integer.parseInt(curBtn.getName());
        // Position n must hold the box named n, because the stored text is read from txts2[index].
        JCheckBox[] txts2 = {jCheckBox2, jCheckBox3, jCheckBox4, jCheckBox5, jCheckBox6, jCheckBox7,
            jCheckBox8, cbxTheIntegral, cbxAccumulateIntegral};
        if (curBtn.isSelected()) {
          // The index >= 3 test comes first, then -1; any remaining name has to be 0 to 2, or the
          // txts2 lookup goes out of range.
          if (index >= 3) {
            centres.set(index + 1, txts2[index].getText());
          } else if (index == -1) {//备注
            centres.set(10, jCheckBox9.getText());
          } else {
            centres.set(index, txts2[index].getText());
          }
        } else {
          if (index >= 3) {
            centres.set(index + 1, "");
          } else if (index == -1) {//备注
            centres.set(10, "");
          } else {
            centres.set(index, "");
          }
        }
      };
      
      //各事件绑定
      radWidth58.addActionListener(radWidth);
      // radWidth is added after update, so it is notified first and the paper size is set before
      // the refresh saves and renders.
      radWidth76.addActionListener(radWidth);
      radWidth80.addActionListener(radWidth);
      
      // jCheckBox1 is kept out of this list, and its own listener below writes slot 3. jCheckBox9
      // is included and reaches slot 10 through its name -1.
      Arrays.asList(new JCheckBox[]{
          jCheckBox2/*时间*/, jCheckBox3/*操作员*/, jCheckBox4/*会员姓名*/, jCheckBox5/*余额*/, jCheckBox6/*金额*/, jCheckBox7/*赠送金额*/, jCheckBox8/*充后余额*/, jCheckBox9, cbxTheIntegral/*本次积分*/, cbxAccumulateIntegral
      }).forEach(btn -> {
        btn.addActionListener(centers);
      });
      
      Arrays.asList(new JCheckBox[]{
          chkFoot1, chkFoot2, chkFoot3, chkFoot4
      }).forEach(btn -> {
        btn.addActionListener(actionListener);
      });
      
      // These focus listeners only update footFoods; a render happens on the next toggle.
      Arrays.asList(new JTextField[]{
          txtFoot1, txtFoot2, txtFoot3, txtFoot4
      }).forEach(btn -> {
        btn.addFocusListener(footFood);
      });
      
      Arrays.asList(new JCheckBox[]{
          chkPrintTitle, chkShopName
      }).forEach(btn -> {
        btn.addActionListener(titleListener);
      });
      
      Arrays.asList(new JTextField[]{
          txtPrintTitle, txtShopName
      }).forEach(txt -> {
        txt.addFocusListener(txtTitle);
      });
      /**
       * 隐藏会员号
       */
      jCheckBox1.addActionListener(e -> {
        // Through this box slot 3 is never emptied: ticking stores the literal 隐藏会员卡号 and
        // unticking stores 会员卡号. initOption ticks the box only for the first of the two.
        if (jCheckBox1.isSelected()) {
          centres.set(3, "隐藏会员卡号");
        } else {
          centres.set(3, "会员卡号");
        }
      });
      
      /**
       * 取消选择二维码时，清除二维码图片
       */
      chkShopWechatQtcode.addActionListener(e -> {
        // Unticking clears the stored QR path and restores the add placeholder. Ticking loads no
        // image, since images come only from the picker.
        if (!chkShopWechatQtcode.isSelected()) {
          lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
          styleBean.setOfficialAccountsImg("");
        }
      });
      /**
       * 取消选择自定义店铺LOGO时，清除LOGO图片
       */
      chkCustomShopLogo.addActionListener(e -> {
        // Unticking clears the stored logo path and restores the add placeholder; as with the QR
        // box, ticking alone loads nothing.
        if (!chkCustomShopLogo.isSelected()) {
          lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
          styleBean.setLogoIMG("");
        }
      });
    }
    /**
     * Copies the loaded template into the controls and pads the lists the listeners write to. An
     * empty image path shows the placeholder with the box unticked; any other path is shown at 120
     * by 120 with the box ticked. Both image getters must return non-null, and centres must hold
     * at least 8 entries, because centres.get(3) and List.add(8, …) below need that many.
     */
    void initOption(JCheckBox[] initOption) {
      if(styleBean.getLogoIMG().equals("")) {
        lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
        chkCustomShopLogo.setSelected(false);
      } else {
        chkCustomShopLogo.setSelected(true);
        ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
        image.setImage(image.getImage().getScaledInstance(120, 120,
            Image.SCALE_DEFAULT));
        lblShopLogo.setIcon(image);
      }
      if(styleBean.getOfficialAccountsImg().equals("")) {
        lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
        chkShopWechatQtcode.setSelected(false);
      } else {
        chkShopWechatQtcode.setSelected(true);
        ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
        image.setImage(image.getImage().getScaledInstance(120, 120,
            Image.SCALE_DEFAULT));
        lblShopWechatLogo.setIcon(image);
      }
      
      // Only exact matches with the 80 and 58 constants select those buttons; any other stored
      // value, including an unknown one, selects 76mm.
      if(styleBean.getPaperSize() == Printer.pager80Size.intValue()) {
        radWidth80.setSelected(true);
      } else if(styleBean.getPaperSize() == Printer.pager58Size.intValue()) {
        radWidth58.setSelected(true);
      } else {
        radWidth76.setSelected(true);
      }
      
      JTextField[] txts = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
      JCheckBox[] chks = {chkFoot1, chkFoot2, chkFoot3, chkFoot4};
      // Padding to four keeps footFoods.set(index, …) in the footer listeners within bounds; for
      // example, two stored lines become those two plus two empty slots. More than four entries
      // would run past the four-element arrays in the next loop.
      int footSize = footFoods.size();
      if(footSize < 4) {
        for (int i = footSize; i < 4; i++) {
          footFoods.add("");
        }
      }
      for (int i = 0; i < footFoods.size(); i++) {
        // Empty slot: box unticked and field disabled, with the default text left in place.
        // Non-empty slot: its text replaces the field text and the box is ticked.
        if(footFoods.get(i).equals("")) {
          chks[i].setSelected(false);
          txts[i].setEnabled(false);
        } else {
          txts[i].setText(footFoods.get(i));
          chks[i].setSelected(true);
        }
      }
      // Slots 0 to 2 drive initOption[2] to initOption[4], that is jCheckBox2 to jCheckBox4; any
      // non-empty text counts as ticked.
      for (int i = 0; i < 3; i++) {
        if(centres.get(i).equals("")) {
          initOption[i+2].setSelected(false);
        } else {
          initOption[i+2].setSelected(true);
        }
      }
      // From slot 4 to slot 7, the checkbox sits one position before the slot: centres[4] drives
      // initOption[5], which is jCheckBox5. This matches the +1 shift the centers listener applies
      // when writing. Slot 3 is skipped because jCheckBox1 handles it below. A non-empty entry
      // means checked.
      for (int i = 4; i < centres.size() && i < 8; i++) {
        if(centres.get(i).equals("")) {
          initOption[i+1].setSelected(false);
        } else {
          initOption[i+1].setSelected(true);
        }
      }
      
      
      JTextField[] titleTexts = {txtShopName, txtPrintTitle};
      JCheckBox[] titleChks = {chkShopName, chkPrintTitle};
      // Same padding for the two top slots, so titleListener and the focus listener can set index
      // 0 or 1. An empty list becomes two empty strings, and both top boxes start unticked with
      // their fields disabled.
      int aSize = abreasts.size();
      if(aSize < 2) {
        for (int i = aSize; i < 2; i++) {
          abreasts.add("");
        }
      }
      for (int i = 0; i < abreasts.size(); i++) {
        if(Utils.isEmpty(abreasts.get(i))) {
          titleChks[i].setSelected(false);
          titleTexts[i].setEnabled(false);
        } else {
          titleTexts[i].setText(abreasts.get(i));
          titleChks[i].setSelected(true);
        }
      }
      
      // Slot 3 ticks jCheckBox1 only for the exact literal its listener writes when ticked; any
      // other text leaves it unticked.
      if(centres.get(3).equals("隐藏会员卡号")) {
        jCheckBox1.setSelected(true);
      } else {
        jCheckBox1.setSelected(false);
      }
      
      // Slots 8 to 10 are created on first use with List.add(index, …), which needs the list to
      // already reach that index, so a list of 8 grows to 9, 10 and 11 over the three steps. A
      // newly inserted slot holds the box's label text while the box stays unticked. An existing
      // slot ticks its box only when it equals the label text, unlike slots 0 to 7, where any
      // non-empty text does.
      if(centres.size() < 9) {
        centres.add(8, cbxTheIntegral.getText());
        cbxTheIntegral.setSelected(false);
      } else if(centres.get(8).equals(cbxTheIntegral.getText())) {
        cbxTheIntegral.setSelected(true);
      } else {
        cbxTheIntegral.setSelected(false);
      }
      
      if(centres.size() < 10) {
        centres.add(9, cbxAccumulateIntegral.getText());
        cbxAccumulateIntegral.setSelected(false);
      } else if(centres.get(9).equals(cbxAccumulateIntegral.getText())) {
        cbxAccumulateIntegral.setSelected(true);
      } else {
        cbxAccumulateIntegral.setSelected(false);
      }
      
      //备注
      if(centres.size() < 11) {
        // Slot 10 belongs to jCheckBox9, the box the centers listener reaches through name -1.
        centres.add(10, jCheckBox9.getText());
        jCheckBox9.setSelected(false);
      } else if(centres.get(10).equals(jCheckBox9.getText())) {
        jCheckBox9.setSelected(true);
      } else {
        jCheckBox9.setSelected(false);
      }
    }
  }
  
  //会员消费单
  class ConsumeTemplatePanel extends JScrollPane {
    private ButtonGroup bgPrintWidth;
    private JCheckBox chkCustomShopLogo;
    private JCheckBox chkCustomShopLogoSize;
    private JCheckBox chkFoot1;
    private JCheckBox chkFoot2;
    private JCheckBox chkFoot3;
    private JCheckBox chkFoot4;
    private JCheckBox chkShopWechatQtcode;
    private JCheckBox cbxAccumulateIntegral;
    private JCheckBox jCheckBox1;
    private JCheckBox jCheckBox2;
    private JCheckBox jCheckBox3;
    private JCheckBox jCheckBox4;
    private JCheckBox jCheckBox5;
    private JCheckBox jCheckBox6;
    private JCheckBox jCheckBox7;
    private JCheckBox jCheckBox8;
    private JCheckBox jCheckBox9;
    private JCheckBox chkShopName;
    private JCheckBox chkPrintTitle;
    private JScrollPane jScrollPane1;
    private JLabel lblPrintResult;
    private JLabel lblShopLogo;
    private JLabel lblShopWechatLogo;
    private JRadioButton radWidth58;
    private JRadioButton radWidth76;
    private JRadioButton radWidth80;
    private JTextField txtFoot1;
    private JTextField txtFoot2;
    private JTextField txtFoot3;
    private JTextField txtFoot4;
    private JTextField txtShopName;
    private JTextField txtPrintTitle;
    
    /**
     * Creates new form ConsumeTemplatePanel
     */
    ConsumeTemplatePanel() {
      // Loads print9 so that initOption reads the consumption template; the outer initComponents
      // reloads print8 once both tabs exist.
      setAll("print9");
      initComponents();
    }
    
    /**
     * Same construction and layout as the recharge form; the differences lie in the content
     * checkboxes, their names and the preview file.
     */
    private void initComponents() {
      bgPrintWidth = new ButtonGroup();
      jScrollPane1 = new JScrollPane();
      JPanel contentPanel = new JPanel();
      lblPrintResult = new JLabel();
      JPanel jPanel1 = new JPanel();
      JLabel jLabel2 = new JLabel();
      radWidth58 = new JRadioButton();
      radWidth76 = new JRadioButton();
      radWidth80 = new JRadioButton();
      JPanel jPanel2 = new JPanel();
      JLabel jLabel5 = new JLabel();
      lblShopLogo = new JLabel();
      JLabel jLabel4 = new JLabel();
      chkCustomShopLogo = new JCheckBox();
      chkCustomShopLogoSize = new JCheckBox();
      JPanel jPanel8 = new JPanel();
      JLabel jLabel7 = new JLabel();
      jCheckBox2 = new JCheckBox();
      jCheckBox3 = new JCheckBox();
      jCheckBox4 = new JCheckBox();
      jCheckBox5 = new JCheckBox();
      jCheckBox6 = new JCheckBox();
      jCheckBox7 = new JCheckBox();
      jCheckBox8 = new JCheckBox();
      jCheckBox9 = new JCheckBox();
      jCheckBox1 = new JCheckBox();
      cbxAccumulateIntegral = new JCheckBox();
      JPanel jPanel5 = new JPanel();
      JLabel jLabel9 = new JLabel();
      chkFoot1 = new JCheckBox();
      txtFoot1 = new JTextField();
      chkFoot2 = new JCheckBox();
      txtFoot2 = new JTextField();
      txtFoot3 = new JTextField();
      chkFoot3 = new JCheckBox();
      txtFoot4 = new JTextField();
      chkFoot4 = new JCheckBox();
      JPanel jPanel6 = new JPanel();
      JLabel jLabel10 = new JLabel();
      lblShopWechatLogo = new JLabel();
      JLabel jLabel12 = new JLabel();
      chkShopWechatQtcode = new JCheckBox();
      
      //---- lblPrintResult ----
      lblPrintResult.setIcon(new ImageIcon("print_image/会员消费单80_画板 1.png"));
      lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
      // This form's preview file differs from the recharge one, and bindListener reads back this
      // same path after each render.
      lblPrintResult.setPreferredSize(new Dimension(227, 1300));
      //======== jPanel1 ========
      
      jPanel1.setBackground(new Color(255, 255, 255));
      jPanel1.setBorder(App.Swing.BUTTON_BORDER);
      
      //---- jLabel2 ----
      jLabel2.setText("\u9009\u62e9\u5c0f\u7968\u89c4\u683c:");
      
      //---- radWidth58 ----
      radWidth58.setBackground(new Color(255, 255, 255));
      bgPrintWidth.add(radWidth58);
      radWidth58.setSelected(true);
      radWidth58.setText("58mm");
      
      //---- radWidth76 ----
      radWidth76.setBackground(new Color(255, 255, 255));
      bgPrintWidth.add(radWidth76);
      radWidth76.setText("76mm");
      
      //---- radWidth80 ----
      radWidth80.setBackground(new Color(255, 255, 255));
      bgPrintWidth.add(radWidth80);
      radWidth80.setText("80mm");
      
      GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup()
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addGap(108, 108, 108)
            .addComponent(jLabel2)
            .addGap(18, 18, 18)
            .addComponent(radWidth58)
            .addGap(18, 18, 18)
            .addComponent(radWidth76)
            .addGap(18, 18, 18)
            .addComponent(radWidth80)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup()
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(radWidth58, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
              .addComponent(radWidth76, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
              .addComponent(radWidth80, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
              .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap(10, Short.MAX_VALUE))
      );
      //======== jPanel2 ========
      
      jPanel2.setBackground(new Color(255, 255, 255));
      jPanel2.setBorder(App.Swing.BUTTON_BORDER);
      
      //---- jLabel5 ----
      jLabel5.setText("<html><span style=\"font-size:12px;\">&nbsp;\u5e97\u94faLOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">\u6253\u5370\u5e97\u94fa\u663e\u793a\u7684LOGO</span></html>"); // NOI18N
      jLabel5.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
      
      //---- lblShopLogo ----
      lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
      lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
      // Same picker as in the recharge form: case-sensitive .jpg or .png check, copy into
      // print_image, path stored in the shared styleBean. styleBean holds print9 whenever this tab
      // is the selected one.
      lblShopLogo.addMouseListener(new PressedMouseListener() {
        @Override
        public void mousePressed(MouseEvent e) {
          FileDialog fileDialog = new FileDialog(MainFrame.instance(), "选择logo图片", FileDialog.LOAD);
          fileDialog.setVisible(true);
          fileDialog.setMultipleMode(false);
          if (Utils.isNotEmpty(fileDialog.getFile()) && (fileDialog.getFile().endsWith(".jpg") || fileDialog.getFile().endsWith(".png"))) {
            lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
            ImageIcon image = new ImageIcon(lblShopLogo.getName());
            image.setImage(image.getImage().getScaledInstance(lblShopLogo.getWidth(), lblShopLogo.getHeight(), Image.SCALE_DEFAULT));
            lblShopLogo.setIcon(image);
            File toFile = new File("print_image/" + fileDialog.getFile());
            File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
            styleBean.setLogoIMG(toFile.getPath());
            FileUtils.copyFile(fromFile, toFile);
            chkCustomShopLogo.setSelected(true);
          } else {
            if (Utils.isNotEmpty(fileDialog.getFile())) {
              MessageDialog.show("请选择图片文件!");
            }
          }
        }
      });
      
      //---- jLabel4 ----
      jLabel4.setForeground(App.Swing.COMMON_ORANGE);
      jLabel4.setText("\u70b9\u51fb\u4e0a\u4f20\u5e97\u94faLOGO\u56fe\u7247");
      
      //---- chkCustomShopLogo ----
      chkCustomShopLogo.setBackground(new Color(255, 255, 255));
      chkCustomShopLogo.setText("<html>\u6253\u5370\u81ea\u5b9a\u4e49\u5e97\u94faLOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"); // NOI18N
      
      GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
      jPanel2.setLayout(jPanel2Layout);
      jPanel2Layout.setHorizontalGroup(
        jPanel2Layout.createParallelGroup()
          .addComponent(jLabel5)
          .addGroup(jPanel2Layout.createSequentialGroup()
            .addGap(26, 26, 26)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(lblShopLogo, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup()
                  .addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)))
              .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      jPanel2Layout.setVerticalGroup(
        jPanel2Layout.createParallelGroup()
          .addGroup(jPanel2Layout.createSequentialGroup()
            .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
            .addGap(18, 18, 18)
            .addGroup(jPanel2Layout.createParallelGroup()
              .addComponent(lblShopLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
              .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(27, 27, 27)
                .addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jLabel4)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      //======== jPanel8 ========
      
      jPanel8.setBackground(new Color(255, 255, 255));
      jPanel8.setBorder(App.Swing.BUTTON_BORDER);
      
      //---- jLabel7 ----
      jLabel7.setText("<html><span style=\"font-size:12px;\">&nbsp;\u5185\u5bb9</span>&nbsp;&nbsp;<span style=\"color:gray;\">\u914d\u7f6e\u5546\u54c1\u4fe1\u606f\u3001\u5ba2\u6237\u79ef\u5206\u7b49</span></html>"); // NOI18N
      jLabel7.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
      
      //---- jCheckBox2 ----
      jCheckBox2.setBackground(new Color(255, 255, 255));
      jCheckBox2.setText("\u65f6\u95f4");
      // Names follow the recharge scheme, shifted from 3 upward: jCheckBox5 (3) goes to slot 4,
      // jCheckBox6 (4) to slot 5, jCheckBox7 (5) to slot 6 and cbxAccumulateIntegral (6) to slot
      // 7.
      jCheckBox2.setName("0"); // NOI18N
      
      //---- jCheckBox3 ----
      jCheckBox3.setBackground(new Color(255, 255, 255));
      jCheckBox3.setText("\u64cd\u4f5c\u5458");
      jCheckBox3.setName("1"); // NOI18N
      
      //---- jCheckBox4 ----
      jCheckBox4.setBackground(new Color(255, 255, 255));
      jCheckBox4.setText("\u4f1a\u5458\u59d3\u540d");
      jCheckBox4.setName("2"); // NOI18N
      
      //---- jCheckBox5 ----
      jCheckBox5.setBackground(new Color(255, 255, 255));
      jCheckBox5.setText("\u50a8\u503c\u4f59\u989d");
      jCheckBox5.setName("3"); // NOI18N
      
      //---- jCheckBox6 ----
      jCheckBox6.setBackground(new Color(255, 255, 255));
      jCheckBox6.setText("\u6d88\u8d39\u91d1\u989d");
      jCheckBox6.setName("4"); // NOI18N
      
      //---- jCheckBox7 ----
      jCheckBox7.setBackground(new Color(255, 255, 255));
      jCheckBox7.setText("\u672c\u6b21\u79ef\u5206");
      jCheckBox7.setName("5"); // NOI18N
      
      //---- jCheckBox1 ----
      jCheckBox1.setBackground(new Color(255, 255, 255));
      jCheckBox1.setText("隐藏会员卡号");
      jCheckBox1.setName("2"); // NOI18N
      
      //---- cbxAccumulateIntegral ----
      cbxAccumulateIntegral.setBackground(new Color(255, 255, 255));
      cbxAccumulateIntegral.setText("\u7d2f\u8ba1\u79ef\u5206");
      cbxAccumulateIntegral.setName("6"); // NOI18N
      
      //---- jCheckBox8 ----
      jCheckBox8.setBackground(new Color(255, 255, 255));
      jCheckBox8.setText("\u652f\u4ed8\u65b9\u5f0f");
      // Negative names select fixed slots: -1 here means slot 8, and -2 on jCheckBox9 means slot
      // 9.
      jCheckBox8.setName("-1"); // NOI18N
      
      //----jCheckBox9 ----
      jCheckBox9.setBackground(new Color(255, 255, 255));
      jCheckBox9.setText("备注");
      jCheckBox9.setName("-2"); // NOI18N
      
      GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
      jPanel8.setLayout(jPanel8Layout);
      jPanel8Layout.setHorizontalGroup(
        jPanel8Layout.createParallelGroup()
          .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
          .addGroup(jPanel8Layout.createSequentialGroup()
            .addGap(60, 60, 60)
            .addGroup(jPanel8Layout.createParallelGroup()
              .addComponent(cbxAccumulateIntegral)
              .addComponent(jCheckBox2)
              .addComponent(jCheckBox5)
              .addComponent(jCheckBox1))
            .addGap(77, 77, 77)
            .addGroup(jPanel8Layout.createParallelGroup()
              .addGroup(jPanel8Layout.createSequentialGroup()
                .addGroup(jPanel8Layout.createParallelGroup()
                  .addComponent(jCheckBox3)
                  .addComponent(jCheckBox6)
                  .addComponent(jCheckBox8))
                .addGap(79, 79, 79)
                .addGroup(jPanel8Layout.createParallelGroup()
                  .addComponent(jCheckBox7)
                  .addComponent(jCheckBox4)
                  .addComponent(jCheckBox9))))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      jPanel8Layout.setVerticalGroup(
        jPanel8Layout.createParallelGroup()
          .addGroup(jPanel8Layout.createSequentialGroup()
            .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
            .addGap(11, 11, 11)
            .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(jCheckBox2)
              .addComponent(jCheckBox3)
              .addComponent(jCheckBox4))
            .addGap(18, 18, 18)
            .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(jCheckBox5)
              .addComponent(jCheckBox7)
              .addComponent(jCheckBox6))
            .addGap(18, 18, Short.MAX_VALUE)
            .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(jCheckBox1)
              .addComponent(jCheckBox8)
              .addComponent(jCheckBox9))
            .addGap(18, 18, Short.MAX_VALUE)
            .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(cbxAccumulateIntegral))
            .addContainerGap())
      );
      //======== jPanel5 ========
      
      jPanel5.setBackground(new Color(255, 255, 255));
      jPanel5.setBorder(App.Swing.BUTTON_BORDER);
      
      //---- jLabel9 ----
      jLabel9.setText("<html><span style=\"font-size:12px;\">&nbsp;\u5e95\u90e8\u6587\u5b57</span>&nbsp;&nbsp;<span style=\"color:gray;\">\u81ea\u5b9a\u4e49\u5e95\u90e8\u6587\u5b57</span></html>"); // NOI18N
      jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
      
      //---- chkFoot1 ----
      chkFoot1.setBackground(new Color(255, 255, 255));
      chkFoot1.setSelected(true);
      // initOption sets these pairs from footFoods; an empty stored line unticks and disables its
      // pair and leaves this default text in place.
      chkFoot1.setName("0"); // NOI18N
      
      //---- txtFoot1 ----
      txtFoot1.setText("\u8c22\u8c22\u60e0\u987e\uff0c\u6b22\u8fce\u4e0b\u6b21\u5149\u4e34");
      txtFoot1.setName("0"); // NOI18N
      
      //---- txtFoot2 ----
      txtFoot2.setText("\u7535\u8bdd\uff1a0000-00000000");
      txtFoot2.setName("1"); // NOI18N
      
      //---- chkFoot2 ----
      chkFoot2.setBackground(new Color(255, 255, 255));
      chkFoot2.setSelected(true);
      chkFoot2.setName("1"); // NOI18N
      
      //---- txtFoot3 ----
      txtFoot3.setText("");
      txtFoot3.setName("2"); // NOI18N
      
      //---- chkFoot3 ----
      chkFoot3.setBackground(new Color(255, 255, 255));
      chkFoot3.setSelected(true);
      chkFoot3.setName("2"); // NOI18N
      
      //---- txtFoot4 ----
      txtFoot4.setText("");
      txtFoot4.setName("3"); // NOI18N
      
      //---- chkFoot4 ----
      chkFoot4.setBackground(new Color(255, 255, 255));
      chkFoot4.setSelected(true);
      chkFoot4.setName("3"); // NOI18N
      
      GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
      jPanel5.setLayout(jPanel5Layout);
      jPanel5Layout.setHorizontalGroup(
        jPanel5Layout.createParallelGroup()
          .addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
          .addGroup(jPanel5Layout.createSequentialGroup()
            .addGap(61, 61, 61)
            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
              .addComponent(chkFoot1)
              .addComponent(chkFoot2)
              .addComponent(chkFoot3)
              .addComponent(chkFoot4))
            .addGap(33, 33, 33)
            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(txtFoot1, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
              .addComponent(txtFoot2)
              .addComponent(txtFoot3)
              .addComponent(txtFoot4))
            .addContainerGap(205, Short.MAX_VALUE))
      );
      jPanel5Layout.setVerticalGroup(
        jPanel5Layout.createParallelGroup()
          .addGroup(jPanel5Layout.createSequentialGroup()
            .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
            .addGap(10, 10, 10)
            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
              .addComponent(txtFoot1))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(chkFoot2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
              .addComponent(txtFoot2))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
              .addComponent(txtFoot3))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(chkFoot4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
              .addComponent(txtFoot4))
            .addGap(0, 10, Short.MAX_VALUE))
      );
      //======== jPanel6 ========
      
      jPanel6.setBackground(new Color(255, 255, 255));
      jPanel6.setBorder(App.Swing.BUTTON_BORDER);
      
      //---- jLabel10 ----
      jLabel10.setText("<html><span style=\"font-size:12px;\">&nbsp;\u516c\u4f17\u53f7\u4e8c\u7ef4\u7801</span>&nbsp;&nbsp;<span style=\"color:gray;\">\u6253\u5370\u663e\u793a\u5e97\u94fa\u516c\u4f17\u53f7\u4e8c\u7ef4\u7801</span></html>"); // NOI18N
      jLabel10.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
      
      //---- lblShopWechatLogo ----
      lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
      lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
      // Same flow as the recharge form's QR picker; the copied path goes to the shared styleBean's
      // official-accounts image.
      lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
        @Override
        public void mousePressed(MouseEvent e) {
          FileDialog fileDialog = new FileDialog(MainFrame.instance(), "选择二维码图片", FileDialog.LOAD);
          fileDialog.setVisible(true);
          fileDialog.setMultipleMode(false);
          if (Utils.isNotEmpty(fileDialog.getFile()) && (fileDialog.getFile().endsWith(".jpg") || fileDialog.getFile().endsWith(".png"))) {
            lblShopWechatLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
            ImageIcon image = new ImageIcon(lblShopWechatLogo.getName());
            image.setImage(image.getImage().getScaledInstance(lblShopWechatLogo.getWidth(), lblShopWechatLogo.getHeight(), Image.SCALE_DEFAULT));
            lblShopWechatLogo.setIcon(image);
            File toFile = new File("print_image/" + fileDialog.getFile());
            File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
            styleBean.setOfficialAccountsImg(toFile.getPath());
            FileUtils.copyFile(fromFile, toFile);
            chkShopWechatQtcode.setSelected(true);
          } else {
            if (Utils.isNotEmpty(fileDialog.getFile())) {
              MessageDialog.show("请选择图片文件!");
            }
          }
        }
      });
      
      //---- jLabel12 ----
      jLabel12.setForeground(App.Swing.COMMON_ORANGE);
      jLabel12.setText("\u70b9\u51fb\u4e0a\u4f20\u516c\u4f17\u53f7\u4e8c\u7ef4\u7801\u56fe\u7247"); // NOI18N
      
      //---- chkShopWechatQtcode ----
      chkShopWechatQtcode.setBackground(new Color(255, 255, 255));
      chkShopWechatQtcode.setText("<html>\u6253\u5370\u5e97\u94fa\u516c\u4f17\u53f7\u4e8c\u7ef4\u7801<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"); // NOI18N
      // Must run before the content layout, which places the returned panel; it also creates the
      // top checkboxes and fields used by initOption and bindListener.
      JPanel topPanel = getTopPanel();
      
      GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
      jPanel6.setLayout(jPanel6Layout);
      jPanel6Layout.setHorizontalGroup(
        jPanel6Layout.createParallelGroup()
          .addComponent(jLabel10)
          .addGroup(jPanel6Layout.createSequentialGroup()
            .addGap(26, 26, 26)
            .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
              .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(jPanel6Layout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                  .addGroup(jPanel6Layout.createSequentialGroup()
                    .addComponent(chkShopWechatQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
                    .addContainerGap())))))
      );
      jPanel6Layout.setVerticalGroup(
        jPanel6Layout.createParallelGroup()
          .addGroup(jPanel6Layout.createSequentialGroup()
            .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
            .addGap(18, 18, 18)
            .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
              .addGroup(jPanel6Layout.createSequentialGroup()
                .addGap(27, 27, 27)
                .addComponent(chkShopWechatQtcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jLabel12)
            .addContainerGap(19, Short.MAX_VALUE))
      );
      
      GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
      contentPanel.setLayout(contentPanelLayout);
      contentPanelLayout.setHorizontalGroup(
        contentPanelLayout.createParallelGroup()
          .addGroup(contentPanelLayout.createSequentialGroup()
            .addGap(20, 20, 20)
            .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(28, 28, 28)
            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
              .addComponent(jPanel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(topPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap(115, Short.MAX_VALUE))
      );
      contentPanelLayout.setVerticalGroup(
        contentPanelLayout.createParallelGroup()
          .addGroup(contentPanelLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1141, GroupLayout.PREFERRED_SIZE)
              .addGroup(contentPanelLayout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(topPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .addContainerGap(27, Short.MAX_VALUE))
      );
      // initOption reads only positions 2 to 7 of this array, which are jCheckBox2 to jCheckBox7,
      // so those positions must keep that order.
      JCheckBox[] ininOption = {//Buttons
          chkCustomShopLogo,
          chkCustomShopLogoSize,
          jCheckBox2,
          jCheckBox3,
          jCheckBox4,
          jCheckBox5,
          jCheckBox6,
          jCheckBox7,
          chkFoot1,
          chkFoot2,
          chkFoot3,
          chkFoot4,
          jCheckBox1,
          jCheckBox8,
          jCheckBox9,
          cbxAccumulateIntegral};
      setViewportView(contentPanel);
      // initOption before bindListener, as in the recharge form. Here initOption does not pad
      // footFoods, so the stored template must already carry four footer slots for the footer
      // listeners' set calls.
      initOption(ininOption);
      bindListener();
    }
    /**
     * 获取顶部的打印信息
     */
    private JPanel getTopPanel() {
      // Builds the same top section as the recharge form, with the same names: checkbox names 0
      // and 1 for the abreasts slots, and shopName and printTitle for the focus listener.
      JPanel jPanel3 = new JPanel();
      chkShopName = new JCheckBox();
      chkPrintTitle = new JCheckBox();
      txtShopName = new JTextField();
      txtPrintTitle = new JTextField();
      jPanel3.setBackground(Color.WHITE);
      jPanel3.setBorder(App.Swing.BUTTON_BORDER);
      //---- jLabel6 ----
      JLabel jLabel6 = new JLabel();
      jLabel6.setText("<html><span style=\"font-size:12px;\">&nbsp;顶部</span></html>"); // NOI18N
      jLabel6.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
      //---- chkShopName ----
      chkShopName.setBackground(Color.WHITE);
      chkShopName.setSelected(true);
      chkShopName.setText("店名");
      chkShopName.setName("0"); // NOI18N
      //---- chkPrintTitle ----
      chkPrintTitle.setBackground(Color.WHITE);
      chkPrintTitle.setSelected(true);
      chkPrintTitle.setText("标题");
      chkPrintTitle.setName("1"); // NOI18N
      txtShopName.setName("shopName");
      txtPrintTitle.setName("printTitle");
      GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
      jPanel3.setLayout(jPanel3Layout);
      jPanel3Layout.setHorizontalGroup(
        jPanel3Layout.createParallelGroup()
        .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
        .addGroup(jPanel3Layout.createSequentialGroup()
          .addGap(25, 25, 25)
          .addComponent(chkShopName)
          .addComponent(txtShopName, 180, 180, 180)
          .addGap(25, 25, 25)
          .addComponent(chkPrintTitle)
          .addComponent(txtPrintTitle, 180, 180, 180)
          .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
      jPanel3Layout.setVerticalGroup(
        jPanel3Layout.createParallelGroup()
        .addGroup(jPanel3Layout.createSequentialGroup()
          .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
          .addGap(10, 10, 10)
          .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(chkShopName)
            .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
            .addComponent(chkPrintTitle)
            .addComponent(txtPrintTitle, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
          .addGap(0, 10, Short.MAX_VALUE)));
      
      return jPanel3;
      
      
    }
    /**
     * 添加事件监听
     * 注：必须监听在initOption后面
     */
    private void bindListener() {
      //开始预览
      PrintTemplatePanel.this.save();
      // First preview for this form: the save() just above writes print9, which the constructor
      // loaded, then sample data 9 is rendered and the consumption preview file is read back.
      FPrintBean fPrintBean = TestCode.getFPrintBean(9);
      MiddleBean.test(styleBean, fPrintBean);
      try {
        lblPrintResult.setIcon(new ImageIcon(ImageIO.read(new File("print_image/会员消费单80_画板 1.png"))));
      } catch (IOException e1) {
        e1.printStackTrace();
      }
      /**
       * 点击其它设置选项生成预览
       */
      ActionListener update = e -> {
        // Same refresh as in the recharge form with sample data 9. It is added before the
        // slot-editing listeners, so Swing notifies it after them.
        PrintTemplatePanel.this.save();
        FPrintBean fPrintBean1 = TestCode.getFPrintBean(9);
        MiddleBean.test(styleBean, fPrintBean1);
        try {
          lblPrintResult.setIcon(new ImageIcon(ImageIO.read(new File("print_image/会员消费单80_画板 1.png"))));
        } catch (IOException e11) {
          e11.printStackTrace();
        }
      };
      
      // jCheckBox8 is in this list because it is a content box in this form; every toggle
      // re-renders after its own data listener has run.
      Arrays.asList(new JToggleButton[]{
          chkCustomShopLogo,
          chkCustomShopLogoSize,
          jCheckBox2,
          jCheckBox3,
          jCheckBox4,
          jCheckBox5,
          jCheckBox6,
          jCheckBox7,
          chkFoot1,
          chkFoot2,
          chkFoot3,
          chkFoot4,
          jCheckBox1,
          radWidth58,
          radWidth80,
          chkShopWechatQtcode,
          jCheckBox8,
          radWidth76,
          jCheckBox9,
          chkShopName,
          chkPrintTitle,
          cbxAccumulateIntegral
      }).forEach(btn -> {
        btn.addActionListener(update);
      });
      //店铺logo
      lblShopLogo.addMouseListener(new PressedMouseListener() {
        @Override
        public void mousePressed(MouseEvent e) {
          // Runs after the picking handler added in initComponents, so a newly picked logo is
          // saved and rendered.
          PrintTemplatePanel.this.save();
          FPrintBean fPrintBean = TestCode.getFPrintBean(9);
          MiddleBean.test(styleBean, fPrintBean);
          try {
            lblPrintResult.setIcon(new ImageIcon(ImageIO.read(new File("print_image/会员消费单80_画板 1.png"))));
          } catch (IOException e1) {
            e1.printStackTrace();
          }
        }
      });
      //二维码
      lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
        @Override
        public void mousePressed(MouseEvent e) {
          // Same refresh after the QR code picker.
          PrintTemplatePanel.this.save();
          FPrintBean fPrintBean = TestCode.getFPrintBean(9);
          MiddleBean.test(styleBean, fPrintBean);
          try {
            lblPrintResult.setIcon(new ImageIcon(ImageIO.read(new File("print_image/会员消费单80_画板 1.png"))));
          } catch (IOException e1) {
            e1.printStackTrace();
          }
        }
      });
      /**
       * 设置-底部文字Listener
       */
      ActionListener actionListener = e -> {
        // Same footer handler as in the recharge form. It needs footFoods to hold at least index +
        // 1 entries, for example four for chkFoot4 (name 3).
        JCheckBox curBtn = (JCheckBox) e.getSource();
        int index = Integer.parseInt(curBtn.getName());
        JComponent[] txts = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
        JTextField[] txts2 = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
        txts[index].setEnabled(curBtn.isSelected());
        if (curBtn.isSelected()) {
          footFoods.set(index, txts2[index].getText());
        } else {
          footFoods.set(index, "");
        }
      };
      
      /**
       * 设置-顶部
       */
      ActionListener titleListener = e -> {
        // Top checkbox handler: names 0 and 1 select the shop-name and title slots of abreasts,
        // and the field is enabled to follow the box.
        JCheckBox curBtn = (JCheckBox) e.getSource();
        int index = Integer.parseInt(curBtn.getName());
        JTextField[] txts2 = {txtShopName, txtPrintTitle};
        txts2[index].setEnabled(curBtn.isSelected());
        if (curBtn.isSelected()) {
          abreasts.set(index, txts2[index].getText());
        } else {
          abreasts.set(index, "");
        }
      };
      
      ActionListener actionListener1 = e -> {
      };
      //58、76、80mm Listener
      ActionListener radWidth = e -> {
        // Each command can match at most one of these tests, so their order has no effect.
        if (e.getActionCommand().equals("58mm")) {
          styleBean.setPaperSize(Printer.pager58Size);
        }
        if (e.getActionCommand().equals("76mm")) {
          styleBean.setPaperSize(Printer.pager76Size);
        }
        if (e.getActionCommand().equals("80mm")) {
          styleBean.setPaperSize(Printer.pager80Size);
        }
      };
      //--- txtFoots FocusListener
      FocusListener footFood = new FocusListener() {
        public void focusGained(FocusEvent e) {
        }
        @Override
        public void focusLost(FocusEvent e) {
          // On focus loss the field's text goes to its slot and its box is ticked; no render or
          // save follows until the next toggle or tab switch.
          JTextField curBtn = (JTextField) e.getSource();
          int index = Integer.parseInt(curBtn.getName());
          JTextField[] txts2 = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
          JCheckBox[] che = {chkFoot1, chkFoot2, chkFoot3, chkFoot4};
          che[index].setSelected(true);
          footFoods.set(index, txts2[index].getText());
        }
      };
      //--- txtPrintTitle txtShopName FocusListener
      FocusListener txtTitle = new FocusListener() {
        public void focusGained(FocusEvent e) {
        }
        @Override
        public void focusLost(FocusEvent e) {
          // Picks slot 1 for printTitle and slot 0 for shopName through the checkbox names, ticks
          // that box and stores the text.
          JTextField curBtn = (JTextField) e.getSource();
          String curBtnName = curBtn.getName();
          String text = "";
          String name = "";
          if ("printTitle".equals(curBtnName)) {
            text = txtPrintTitle.getText();
            name = chkPrintTitle.getName();
            chkPrintTitle.setSelected(true);
          } else if ("shopName".equals(curBtnName)) {
            name = chkShopName.getName();
            text = txtShopName.getText();
            chkShopName.setSelected(true);
          }
          abreasts.set(Utils.parseInteger(name), text);
        }
      };
      
      /**
       * 设置-中间
       */
      ActionListener centers = e -> {
        // Names 0 to 2 write slots 0 to 2, names 3 to 6 are shifted to slots 4 to 7, -1 writes the
        // fixed literal 支付方式 to slot 8, and -2 writes jCheckBox9's text to slot 9. Example:
        // ticking cbxAccumulateIntegral (name 6) stores txts2[6], its own text, in centres[7].
        JCheckBox curBtn = (JCheckBox) e.getSource();
        int index = Integer.parseInt(curBtn.getName());
        // Position n must hold the box named n; cbxAccumulateIntegral sits at 6 to match its name.
        JCheckBox[] txts2 = {jCheckBox2, jCheckBox3, jCheckBox4, jCheckBox5, jCheckBox6, jCheckBox7
            , cbxAccumulateIntegral};
        
        if (curBtn.isSelected()) {
          if (index >= 3) {
            centres.set(index + 1, txts2[index].getText());
          } else if (index == -1) {//支付方式
            // Slot 8 gets this literal, not jCheckBox8's text, and initOption ticks jCheckBox8
            // only when slot 8 equals the same literal, so the two places must change together.
            centres.set(8, "支付方式");
          } else if (index == -2) {//备注
            centres.set(9, jCheckBox9.getText());
          } else {
            centres.set(index, txts2[index].getText());
          }
        } else {
          if (index >= 3) {
            centres.set(index + 1, "");
          } else if (index == -1) {//支付方式
            centres.set(8, "");
          } else if (index == -2) {//备注
            centres.set(9, "");
          } else {
            centres.set(index, "");
          }
        }
      };
      //各事件绑定
      radWidth58.addActionListener(radWidth);
      // Added after update, so the paper size is set before the refresh saves and renders.
      radWidth76.addActionListener(radWidth);
      radWidth80.addActionListener(radWidth);
      
      // jCheckBox1 stays out of this list because its own listener writes slot 3; the two negative
      // names reach slots 8 and 9.
      Arrays.asList(new JCheckBox[]{
          jCheckBox2/*时间*/, jCheckBox3/*操作员*/, jCheckBox4/*会员姓名*/, jCheckBox5/*余额*/, jCheckBox6/*金额*/, jCheckBox7/*本次积分*/, jCheckBox8/*支付方式*/, jCheckBox9/*备注*/, cbxAccumulateIntegral
      }).forEach(btn -> {
        btn.addActionListener(centers);
      });
      
      Arrays.asList(new JCheckBox[]{
          chkFoot1, chkFoot2, chkFoot3, chkFoot4
      }).forEach(btn -> {
        btn.addActionListener(actionListener);
      });
      
      Arrays.asList(new JTextField[]{
          txtFoot1, txtFoot2, txtFoot3, txtFoot4
      }).forEach(btn -> {
        btn.addFocusListener(footFood);
      });
      
      Arrays.asList(new JCheckBox[]{
          chkPrintTitle, chkShopName
      }).forEach(btn -> {
        btn.addActionListener(titleListener);
      });
      
      Arrays.asList(new JTextField[]{
          txtPrintTitle, txtShopName
      }).forEach(txt -> {
        txt.addFocusListener(txtTitle);
      });
      /**
       * 隐藏会员号
       */
      jCheckBox1.addActionListener(e -> {
        // As in the recharge form, slot 3 always gets one of two non-empty literals from this box,
        // and initOption ticks it only for 隐藏会员卡号.
        if (jCheckBox1.isSelected()) {
          centres.set(3, "隐藏会员卡号");
        } else {
          centres.set(3, "会员卡号");
        }
      });
      
      /**
       * 取消选择二维码时，清除二维码图片
       */
      chkShopWechatQtcode.addActionListener(e -> {
        // Unticking clears the stored QR path and restores the placeholder; an image only arrives
        // through the picker.
        if (!chkShopWechatQtcode.isSelected()) {
          lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
          styleBean.setOfficialAccountsImg("");
        }
      });
      /**
       * 取消选择自定义店铺LOGO时，清除LOGO图片
       */
      chkCustomShopLogo.addActionListener(e -> {
        // Unticking clears the stored logo path and restores the placeholder.
        if (!chkCustomShopLogo.isSelected()) {
          lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
          styleBean.setLogoIMG("");
        }
      });
    }
    /**
     * Works like the recharge form's initOption, with three differences: footFoods is read without
     * padding, the shifted loop covers slots 4 to 6, and the tail slots are 7
     * (cbxAccumulateIntegral), 8 (jCheckBox8, compared with a fixed literal) and 9 (jCheckBox9).
     */
    void initOption(JCheckBox[] initOption) {
      if(styleBean.getLogoIMG().equals("")) {
        lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
        chkCustomShopLogo.setSelected(false);
      } else {
        chkCustomShopLogo.setSelected(true);
        ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
        image.setImage(image.getImage().getScaledInstance(120, 120,
            Image.SCALE_DEFAULT));
        lblShopLogo.setIcon(image);
      }
      if(styleBean.getOfficialAccountsImg().equals("")) {
        lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
        chkShopWechatQtcode.setSelected(false);
      } else {
        chkShopWechatQtcode.setSelected(true);
        ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
        image.setImage(image.getImage().getScaledInstance(120, 120,
            Image.SCALE_DEFAULT));
        lblShopWechatLogo.setIcon(image);
      }
      
      // The 80 and 58 constants select those buttons; any other stored value selects 76mm.
      if(styleBean.getPaperSize() == Printer.pager80Size.intValue()) {
        radWidth80.setSelected(true);
      } else if(styleBean.getPaperSize() == Printer.pager58Size.intValue()) {
        radWidth58.setSelected(true);
      } else {
        radWidth76.setSelected(true);
      }
      
      JTextField[] txts = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
      JCheckBox[] chks = {chkFoot1, chkFoot2, chkFoot3, chkFoot4};
      // Loops over footFoods as stored. More than four entries would run past the four-element
      // arrays, and fewer leave the remaining pairs at their initComponents defaults.
      for (int i = 0; i < footFoods.size(); i++) {
        if(footFoods.get(i).equals("")) {
          chks[i].setSelected(false);
          txts[i].setEnabled(false);
        } else {
          txts[i].setText(footFoods.get(i));
          chks[i].setSelected(true);
        }
      }
      // Slots 0 to 2 drive jCheckBox2 to jCheckBox4 through initOption[2] to initOption[4]; any
      // non-empty text counts as ticked.
      for (int i = 0; i < 3; i++) {
        if(centres.get(i).equals("")) {
          initOption[i+2].setSelected(false);
        } else {
          initOption[i+2].setSelected(true);
        }
      }
      // From slot 4 to slot 6, centres[i] drives initOption[i+1], matching the +1 shift used when
      // writing. For example, centres[6] drives jCheckBox7.
      for (int i = 4; i < centres.size() && i < 7; i++) {
        if(centres.get(i).equals("")) {
          initOption[i+1].setSelected(false);
        } else {
          initOption[i+1].setSelected(true);
        }
      }
      
      
      JTextField[] titleTexts = {txtShopName, txtPrintTitle};
      JCheckBox[] titleChks = {chkShopName, chkPrintTitle};
      // Pads the two top slots so the title listeners can set index 0 or 1; missing slots start
      // empty, with the box unticked and the field disabled.
      int aSize = abreasts.size();
      if(aSize < 2) {
        for (int i = aSize; i < 2; i++) {
          abreasts.add("");
        }
      }
      for (int i = 0; i < abreasts.size(); i++) {
        if(Utils.isEmpty(abreasts.get(i))) {
          titleChks[i].setSelected(false);
          titleTexts[i].setEnabled(false);
        } else {
          titleTexts[i].setText(abreasts.get(i));
          titleChks[i].setSelected(true);
        }
      }
      // Ticks jCheckBox1 only for the exact literal its listener writes when ticked.
      if(centres.get(3).equals("隐藏会员卡号")) {
        jCheckBox1.setSelected(true);
      } else {
        jCheckBox1.setSelected(false);
      }

      // Slots 7 to 9 are created in order with List.add(index, …), each needing the list to reach
      // that index, so a list of 7 grows to 8, 9 and 10. A new slot holds the label text with the
      // box unticked; an existing slot ticks the box only when it equals that text.
      if(centres.size() < 8) {
        centres.add(7, cbxAccumulateIntegral.getText());
        cbxAccumulateIntegral.setSelected(false);
      } else if(centres.get(7).equals(cbxAccumulateIntegral.getText())) {
        cbxAccumulateIntegral.setSelected(true);
      } else {
        cbxAccumulateIntegral.setSelected(false);
      }
      // Compared with the same fixed literal the centers listener writes for name -1.
      if(centres.size() < 9) {
        centres.add(8, "支付方式");
        jCheckBox8.setSelected(false);
      } else if(centres.get(8).equals("支付方式")) {
        jCheckBox8.setSelected(true);
      } else {
        jCheckBox8.setSelected(false);
      }
      //备注
      if(centres.size() < 10) {
        // Slot 9 belongs to jCheckBox9, which the centers listener reaches through name -2.
        centres.add(9, jCheckBox9.getText());
        jCheckBox9.setSelected(false);
      } else if(centres.get(9).equals(jCheckBox9.getText())) {
        jCheckBox9.setSelected(true);
      } else {
        jCheckBox9.setSelected(false);
      }
    }
  }
  
  /**
   * Pushes the five shared lists back into styleBean, serializes the whole bean to a JSON string
   * with fastjson, and hands it to MiddleBean.updateProperties under printType. It runs before
   * every preview render and on every tab switch, so stored templates follow each toggle. Text
   * typed into fields reaches storage only at the next such call, because the focus listeners just
   * update the lists.
   */
  public void save() {
    styleBean.setAbreasts(abreasts);
    styleBean.setFoots(foots);
    styleBean.setCentres(centres);
    styleBean.setHeads(heads);
    styleBean.setFootFoods(footFoods);
    // fastjson serializes the bean through its getters, so values set straight on styleBean, such
    // as paper size and the image paths, go into the same string as the lists.
    String str = JSONObject.toJSONString(styleBean);
    // The key is the one setAll last recorded, which is why the tab listener calls save() before
    // setAll and not after it.
    new MiddleBean().updateProperties(printType, str);
  }
}
