/*
 * Settings panel for how dish buttons look. The top area has a checkbox that turns a custom dish
 * background on or off and saves that choice. Next to it is a color button that saves the picked
 * color and rebuilds a preview of up to five dish buttons in jPanel1. The preview uses real dishes
 * from the database, or five samples when there are none. getStylePanel builds a second area for
 * the display style and four size increases, which is added to the layout but hidden. instance()
 * keeps one shared panel and on reuse calls load(), which selects the stored style and fills the
 * size fields from configuration.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ColorSelectDialog;
import com.nortania.acumen.dialog.NumberSmallDialog;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JFoodButton;
import com.nortania.swing.JRadioButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class FoodBackgroundPanel extends javax.swing.JPanel implements ILoad
{
    /**
     * Set as this panel's component name in the constructor.
     */
    static final String			COMPONENT_NAME	= "FoodBackgroundPanel";
    /**
     * Shared panel held by instance(); created on the first call and reused after.
     */
    static FoodBackgroundPanel	foodBackgroundPanel;
    static String				imagePath		= FileUtils.logoPath.concat("/").concat("customize_background.png");
    private JButton btnUpdate;
    private JPanel jPanelImageWidth;
    private JPanel jPanelImageHeight;
    private JPanel jPanelWordWidth;
    private JPanel jPanelWordHeight;
    private JRadioButton radImageShow;
    private JRadioButton radWordShow;
    private JTextField txtImageWidth;
    private JTextField txtImageHeight;
    private JTextField txtWordWidth;
    private JTextField txtWordHeight;
    private JCheckBox chkTS;
    private JButton jButton2;
    private JPanel jPanel1;
    private JPanel quickPaymentPanel;

    public FoodBackgroundPanel()
    {
        this.setName(COMPONENT_NAME);
        this.setBackground(new java.awt.Color(245, 245, 245));
        initComponents();
    }
    
    private void initComponents() {
    	// jPanel1 must exist before loadTable runs further down, since loadTable clears and
    	// refills it.
    	quickPaymentPanel = new javax.swing.JPanel();
    	chkTS = new JCheckBox();
    	jPanel1 = new javax.swing.JPanel();
        jButton2 = new JButton();
        quickPaymentPanel.setBorder(App.Swing.BOMMON_BORDER);

        quickPaymentPanel.setOpaque(false);

        chkTS.setFont(FontConfig.baseFont_13); // NOI18N
        chkTS.setText(I18n.t("启用菜品背景"));
        chkTS.setFocusable(false);
        chkTS.setOpaque(false);
        
        
        // Fills the preview with the currently saved color; the color button handler calls it
        // again after each change.
        loadTable();
        
        jButton2.setText(I18n.t("选择菜品背景"));
        jButton2.setForeground(Color.WHITE);
        jButton2.setBackground(App.Swing.COMMON_ORANGE);
        jButton2.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton2.addActionListener(e -> {
           // The dialog is seeded with the button's own orange background, not the saved color.
           // The result is encoded by Utils.RGB2Encode and stored under FOOD_BACKGROUND, which
           // loadTable reads back through Color.decode.
           Color background=jButton2.getBackground();
           Color color = ColorSelectDialog.loadDialog(background);
           String encode = Utils.RGB2Encode(color);
           ConfigProperties.setProperty(ConfigProperties.FOOD_BACKGROUND, encode);
           // Rebuilt at once so the preview shows the new color.
           loadTable();
        });
        
        GroupLayout quickPaymentPanelLayout = new GroupLayout(quickPaymentPanel);
        quickPaymentPanel.setLayout(quickPaymentPanelLayout);
        quickPaymentPanelLayout.setHorizontalGroup(
            quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                        .addComponent(chkTS, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        quickPaymentPanelLayout.setVerticalGroup(
            quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(chkTS, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(jButton2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                .addGap(20, 20, 20)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(18, Short.MAX_VALUE))
        );
        
        // A missing property falls back to "false"; Boolean.valueOf gives true only for "true" in
        // any letter case, so any other stored text leaves the box unchecked.
        chkTS.setSelected(Boolean.valueOf(ConfigProperties.getProperty(ConfigProperties.CUSTOMIZE_FOOD_BACKGROUND, String.valueOf(Boolean.FALSE))));
        // The color button and preview are shown only while the box is checked. The listener below
        // keeps them in step and writes the new state back to CUSTOMIZE_FOOD_BACKGROUND.
        jPanel1.setVisible(chkTS.isSelected());
        jButton2.setVisible(chkTS.isSelected());
        chkTS.addActionListener(e -> {
        	jPanel1.setVisible(chkTS.isSelected());
            jButton2.setVisible(chkTS.isSelected());
            ConfigProperties.setProperty(ConfigProperties.CUSTOMIZE_FOOD_BACKGROUND, String.valueOf(chkTS.isSelected()));
        });
        JPanel stylePanel = getStylePanel();
        // Built so its fields exist for load() and the update handler, but hidden, so the style
        // controls do not appear on this panel.
        stylePanel.setVisible(false);
        GroupLayout contentPanelLayout = new GroupLayout(this);
        this.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
        	contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,contentPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(quickPaymentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
                .addGroup(GroupLayout.Alignment.TRAILING,contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(stylePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap()));
        contentPanelLayout.setVerticalGroup(
        	contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addComponent(quickPaymentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(stylePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 246, Short.MAX_VALUE)));
        
    }
    
    
    /**
     * Each call builds a new panel and reassigns the fields to its controls, so load() and the
     * update handler act on the controls from the latest call.
     */
    public JPanel getStylePanel() {
    	JPanel foodStylePanel = new javax.swing.JPanel();
        JLabel jLabel12 = new javax.swing.JLabel();
        radImageShow = new JRadioButton();
        radWordShow = new JRadioButton();
        txtImageWidth = new JTextField();
        txtImageHeight = new JTextField();
        txtWordWidth = new JTextField();
        txtWordHeight = new JTextField();
        btnUpdate = new JButton();
        
        foodStylePanel.setBorder(App.Swing.BOMMON_BORDER);

        foodStylePanel.setOpaque(false);

        jLabel12.setFont(FontConfig.imitationBoldFont_18); // NOI18N
        jLabel12.setText(I18n.t("菜品样式："));

        // The group makes the two radio buttons exclusive, so selecting one deselects the other.
        ButtonGroup groupFoodStyle=new ButtonGroup();
        groupFoodStyle.add(radImageShow);

        radImageShow.setFont(FontConfig.baseFont_13); // NOI18N
        radImageShow.setText(I18n.t("图文显示"));
        radImageShow.setFocusable(false);
        radImageShow.setOpaque(false);
        
        groupFoodStyle.add(radWordShow);

        radWordShow.setFont(FontConfig.baseFont_13); // NOI18N
        radWordShow.setText(I18n.t("文字显示"));
        radWordShow.setFocusable(false);
        radWordShow.setOpaque(false);
        
        // Only radImageShow has a listener. Because the group is exclusive, selecting either
        // button changes radImageShow's state, so this one handler covers both. A change listener
        // also fires on hover and press, but it only reapplies visibility from isSelected, so
        // repeats do nothing new. The four panels it touches are assigned a few lines below,
        // before any selection can change.
        radImageShow.addChangeListener(e -> {
        	if(radImageShow.isSelected()) {
        		jPanelImageWidth.setVisible(true);
        		jPanelImageHeight.setVisible(true);
        		jPanelWordWidth.setVisible(false);
        		jPanelWordHeight.setVisible(false);
        	}else {
        		jPanelImageWidth.setVisible(false);
        		jPanelImageHeight.setVisible(false);
        		jPanelWordWidth.setVisible(true);
        		jPanelWordHeight.setVisible(true);
        	}
        });

        jPanelImageWidth = new JPanel();
        jPanelImageHeight = new JPanel();
        jPanelWordWidth = new JPanel();
        jPanelWordHeight = new JPanel();

        JLabel jLabelImageWidth = new javax.swing.JLabel();
        JLabel jLabelImageHeight = new javax.swing.JLabel();
        JLabel jLabelWordWidth = new javax.swing.JLabel();
        JLabel jLabelWordHeight = new javax.swing.JLabel();

        jLabelImageWidth.setText(I18n.t("图文宽度增加"));
        jLabelImageHeight.setText(I18n.t("图文高度增加"));
        jLabelWordWidth.setText(I18n.t("文字宽度增加"));
        jLabelWordHeight.setText(I18n.t("文字高度增加"));

        // One 80 by 35 preferred size shared by the four fields and the update button.
        Dimension dimension = new Dimension(80, 35);
        Font plainFont = FontConfig.baseFont;
        txtWordWidth.setPreferredSize(dimension);
        txtWordHeight.setPreferredSize(dimension);
        txtImageWidth.setPreferredSize(dimension);
        txtImageHeight.setPreferredSize(dimension);

        txtWordWidth.setFont(plainFont);
        txtWordHeight.setFont(plainFont);
        txtImageWidth.setFont(plainFont);
        txtImageHeight.setFont(plainFont);

        btnUpdate.setText(I18n.t("更新"));
        btnUpdate.setPreferredSize(dimension);
        btnUpdate.setBackground(App.Swing.COMMON_ORANGE);
        btnUpdate.setFont(FontConfig.baseFont_18);
        btnUpdate.setForeground(Color.WHITE);
        btnUpdate.addActionListener(e -> {
            // Each value goes through Utils.parseInteger and then Utils.numberArea, with bounds
            // Utils.ZERO and 200 for widths or 300 for heights. These match the limits stated in
            // the note label, and the result is stored under its ConfigPropertiesType key. All
            // four values are saved, whichever style is selected.
            Integer imageWidth = Utils.parseInteger(txtImageWidth.getText());
            imageWidth = Utils.numberArea(imageWidth,Utils.ZERO,200);
            ConfigProperties.addProperty(ConfigPropertiesType.FOOD_TYPE_IMAGE_WIDTH.toString(), imageWidth);

            Integer imageHeight = Utils.parseInteger(txtImageHeight.getText());
            imageHeight = Utils.numberArea(imageHeight,Utils.ZERO,300);
            ConfigProperties.addProperty(ConfigPropertiesType.FOOD_TYPE_IMAGE_HEIGHT.toString(), imageHeight);

            Integer wordWidth = Utils.parseInteger(txtWordWidth.getText());
            wordWidth = Utils.numberArea(wordWidth,Utils.ZERO,200);
            ConfigProperties.addProperty(ConfigPropertiesType.FOOD_TYPE_WORD_WIDTH.toString(), wordWidth);

            Integer wordHeight = Utils.parseInteger(txtWordHeight.getText());
            wordHeight = Utils.numberArea(wordHeight,Utils.ZERO,300);
            ConfigProperties.addProperty(ConfigPropertiesType.FOOD_TYPE_WORD_HEIGHT.toString(), wordHeight);

            StoreSettingEntity updateSetting = new StoreSettingEntity();
            // Only the style is set on a fresh entity handed to updateBySelective. Word display
            // stores 0 and image display stores 1, the same index order load() relies on.
            updateSetting.setFoodShowStyle(radWordShow.isSelected()?0:1);
            GetSqlite.getStoreSettingService().updateBySelective(updateSetting);

            // After saving, the dish selection panel is reloaded through Session and the preview
            // here is rebuilt.
            Session.loadSelectFoodsPanel();

            loadTable();
        });

        jPanelWordWidth.add(jLabelWordWidth);
        jPanelWordWidth.add(txtWordWidth);
        NumberSmallDialog.bindListenerForSelectAll(txtWordWidth, false);
        jPanelWordHeight.add(jLabelWordHeight);
        jPanelWordHeight.add(txtWordHeight);
        NumberSmallDialog.bindListenerForSelectAll(txtWordHeight, false);
        jPanelImageWidth.add(jLabelImageWidth);
        jPanelImageWidth.add(txtImageWidth);
        NumberSmallDialog.bindListenerForSelectAll(txtImageWidth, false);
        jPanelImageHeight.add(jLabelImageHeight);
        jPanelImageHeight.add(txtImageHeight);
        NumberSmallDialog.bindListenerForSelectAll(txtImageHeight, false);

        JLabel foodTypeRemark = new javax.swing.JLabel();
        foodTypeRemark.setForeground(new Color(255, 51, 0));
        foodTypeRemark.setText(I18n.t("注:只能在原有基础上增加宽高，最大宽度200，最大高度300"));

        GroupLayout foodStylePanelLayout = new GroupLayout(foodStylePanel);
        foodStylePanel.setLayout(foodStylePanelLayout);
        // Each width and height slot holds both the word panel and the image panel. GroupLayout
        // leaves out invisible components by default, so only the visible one of each pair takes
        // space.
        foodStylePanelLayout.setHorizontalGroup(
                foodStylePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(foodStylePanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(radImageShow, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(radWordShow, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanelWordWidth, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jPanelImageWidth, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanelWordHeight, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jPanelImageHeight, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addComponent(btnUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(foodTypeRemark)));
        foodStylePanelLayout.setVerticalGroup(
                foodStylePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(foodStylePanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(foodStylePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(foodStylePanelLayout.createSequentialGroup()
                                                .addGroup(foodStylePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE, false)
                                                        .addComponent(radImageShow, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
                                                        .addComponent(radWordShow, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jPanelWordWidth, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jPanelWordHeight, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jPanelImageWidth, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jPanelImageHeight, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(btnUpdate, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
                                                        .addComponent(foodTypeRemark, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                                .addGap(0, 2, Short.MAX_VALUE)))
                                .addContainerGap()));
        return foodStylePanel;
    }

    
    /**
     * On the first call the panel is only constructed, and the constructor does not run load().
     * The radio buttons and size fields stay unset until a later call or an explicit load().
     */
    public static FoodBackgroundPanel instance() {
        if (foodBackgroundPanel == null) {
        	foodBackgroundPanel = new FoodBackgroundPanel();
        } else {
        	foodBackgroundPanel.load();
        }
        return foodBackgroundPanel;
    }


    @Override
    public void load() {
        // The order matches the value the update button saves: 0 picks word display and 1 picks
        // image display. Any other stored value falls outside this two-element array and throws
        // ArrayIndexOutOfBoundsException.
        AbstractButton[] foodShowStyleButton = new AbstractButton[]{radWordShow,radImageShow};
        // doClick selects the button and fires the change listener, which already sets the panels'
        // visibility.
        foodShowStyleButton[Session.getStoreSetting().getFoodShowStyle()].doClick();

        // Hides the unused pair directly as well, based on the same stored style.
        if (Utils.ZERO.equals(Session.getStoreSetting().getFoodShowStyle())) {
            jPanelImageHeight.setVisible(false);
            jPanelImageWidth.setVisible(false);
        } else {
            jPanelWordHeight.setVisible(false);
            jPanelWordWidth.setVisible(false);
        }

        // Values come from configuration as strings and are shown unchanged.
        String imageWidth = ConfigProperties.getFoodImageWidth();
        String imageHeight = ConfigProperties.getFoodImageHeight();
        String wordWidth = ConfigProperties.getFoodWordWidth();
        String wordHeight = ConfigProperties.getFoodWordHeight();

        txtWordWidth.setText(wordWidth);
        txtWordHeight.setText(wordHeight);
        txtImageWidth.setText(imageWidth);
        txtImageHeight.setText(imageHeight);
    }
    
    
    private void loadTable() {
    	// Old buttons are removed first so repeat calls do not stack previews.
    	jPanel1.removeAll();
    	Color color=Color.WHITE;
    	// With no saved value the buttons stay white. A saved value must be in a form Color.decode
    	// accepts, such as "#RRGGBB" or a plain decimal number, or it throws
    	// NumberFormatException.
    	String foodBackgroundColor = ConfigProperties.getProperty(ConfigProperties.FOOD_BACKGROUND);
		if(foodBackgroundColor != null) {
			color=Color.decode(foodBackgroundColor);
		}
		 // 查询所有菜品信息（最多展示5条）
        List<FoodEntity> foodEntities = GetSqlite.getFoodService().getFoodAll();
        if (Utils.isNotEmpty(foodEntities)) {
            // With 8 dishes only indexes 0 to 4 are shown; with 3 dishes all three are shown and
            // no samples are added.
            for (int i = 0; i < foodEntities.size() && i < 5; i++) {
                FoodEntity foodEntity = foodEntities.get(i);
                // Writing the entity to JSON and parsing it back copies its properties into a
                // FoodDto by matching names.
                FoodDto foodDto = JSON.parseObject(JSON.toJSONString(foodEntity), FoodDto.class);
                JFoodButton<FoodDto> foodDtoJFoodButton = new JFoodButton<>(foodDto, App.Constant.ORDER_DISTANCE,color);
                jPanel1.add(foodDtoJFoodButton);
            }
        } else {
            // 初始化5个样例数据
            for (int i = 0; i < 5; i++) {
                // Reached only when the dish list is empty, so the preview still shows five
                // buttons.
                FoodDto foodDto = new FoodDto();
                switch (i) {
                    case 0:
                        foodDto.setName("西红柿炒蛋");
                        foodDto.setRetailPrice(BigDecimal.valueOf(15.00));
                        break;
                    case 1:
                        foodDto.setName("水煮鱼");
                        foodDto.setRetailPrice(BigDecimal.valueOf(85.00));
                        break;
                    case 2:
                        foodDto.setName("铁锅炖大鹅");
                        foodDto.setRetailPrice(BigDecimal.valueOf(76.00));
                        break;
                    case 3:
                        foodDto.setName("红薯叶");
                        foodDto.setRetailPrice(BigDecimal.valueOf(10.00));
                        break;
                    case 4:
                        foodDto.setName("鲍鱼鸡");
                        foodDto.setRetailPrice(BigDecimal.valueOf(55.00));
                        break;
                    default:
                        break;
                }
                foodDto.setSurplus(-1);
                JFoodButton<FoodDto> foodDtoJFoodButton = new JFoodButton<>(foodDto, App.Constant.ORDER_DISTANCE,color);
                jPanel1.add(foodDtoJFoodButton);
            }
        }
		jPanel1.setBackground(App.Swing.COMMON_DEE9FF);
		// updateUI reinstalls the panel's UI delegate, which revalidates and repaints it so the
		// replaced buttons appear.
		jPanel1.updateUI();
    }
}
