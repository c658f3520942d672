/*
 * Builds the settings page for table display: a checkbox that turns custom table backgrounds on or
 * off, two buttons that pick the colors for unopened and opened tables, and a style section for
 * extra width, extra height and two font sizes. Every change is written straight into
 * ConfigProperties. The color buttons and the update button then call loadTable(), which rebuilds
 * a row of up to five sample JTableButtons in jPanel1 as a live preview. The panel is kept as one
 * shared instance: instance() builds it once, and afterwards calls load() to copy the stored style
 * values back into the inputs.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ColorSelectDialog;
import com.nortania.acumen.dialog.NumberSmallDialog;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
import com.nortania.swing.JTableButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class TableBackgroundPanel extends JPanel implements ILoad {

    /**
     * Used as the Swing component name set in the constructor.
     */
    static final String COMPONENT_NAME="TableBackgroundPanel";
    /**
     * Shared instance cached by instance(); null until its first call.
     */
    static TableBackgroundPanel tableBackgroundPanel;

    private JButton btnUpdate;
    private JPanel jPanelWordWidth;
    private JPanel jPanelWordHeight;
    private JPanel jPanelTableFont;
    private JPanel jPanelTimeFont;
    private JTextField txtWordWidth;
    private JTextField txtWordHeight;
    private JComboBox<JOption> txtTableFont;
    private JComboBox<JOption> txtTimeFont;

    private JCheckBox chkTS;
    private JButton jButton2;
    private JButton jButton3;
    private JPanel jPanel1;
    private JPanel quickPaymentPanel;

    public TableBackgroundPanel() {
        this.setName(COMPONENT_NAME);
        this.setBackground(new Color(245,245,245));
        initComponents();
    }

    /**
     * Builds the upper section (checkbox, two color buttons and the preview panel jPanel1), then
     * the style section from getStylePanel(), and stacks both in this panel with GroupLayout.
     * jPanel1 is created first because loadTable() fills it further down.
     */
    private void initComponents() {

        quickPaymentPanel = new JPanel();
        chkTS = new JCheckBox();
        jPanel1 = new JPanel();
        jButton2 = new JButton();
        jButton3 = new JButton();

        quickPaymentPanel.setBorder(App.Swing.BOMMON_BORDER);
        quickPaymentPanel.setOpaque(false);

        chkTS.setFont(FontConfig.baseFont_13); 
        chkTS.setText("启用桌台背景");
        chkTS.setFocusable(false);
        chkTS.setOpaque(false);
        
        // Fills the preview once during construction. Later rebuilds come from the color and
        // update buttons, each after its new setting has been stored.
        loadTable();

        jButton2.setText("未开台背景");
        jButton2.setForeground(Color.WHITE);
        jButton2.setBackground(App.Swing.COMMON_ORANGE);
        jButton2.setMargin(new Insets(2, 2, 2, 2));
        jButton2.addActionListener((ActionEvent e) -> {

        	// 未开台背景色 
        	Color background = jButton2.getBackground();
        	// The button's own background is passed as the dialog's starting color. The returned
        	// color is encoded by Utils.RGB2Encode and stored under the unopened-table background
        	// key, and then the preview is rebuilt.
        	Color color = ColorSelectDialog.loadDialog(background);
        	String encode = Utils.RGB2Encode(color);
        	ConfigProperties.setProperty(ConfigProperties.TABLE_UN_OPEN_BACKGROUND, encode);
        	
        	loadTable();
        });

        jButton3.setText("已开台背景");
        jButton3.setForeground(Color.WHITE);
        jButton3.setBackground(App.Swing.COMMON_ORANGE);
        jButton3.setMargin(new Insets(2, 2, 2, 2));
        jButton3.addActionListener((ActionEvent e) -> {

        	// 已开台背景色 
        	Color background = jButton3.getBackground();
        	// Same flow as the unopened-table button, but the encoding is stored under
        	// TABLE_OPEN_BACKGROUND.
        	Color color = ColorSelectDialog.loadDialog(background);
        	String encode = Utils.RGB2Encode(color);
        	ConfigProperties.setProperty(ConfigProperties.TABLE_OPEN_BACKGROUND, encode);
        	
        	loadTable();
        });

        // The checkbox and the two color buttons sit in one row at 190 px each with 18 px gaps,
        // and jPanel1 spans the full width beneath them.
        GroupLayout quickPaymentPanelLayout = new GroupLayout(quickPaymentPanel);
        quickPaymentPanel.setLayout(quickPaymentPanelLayout);
        quickPaymentPanelLayout.setHorizontalGroup(
                quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                                                .addComponent(chkTS, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // Each row item prefers a height of 30 px; jPanel1 follows after a 20 px gap at its own
        // preferred height.
        quickPaymentPanelLayout.setVerticalGroup(
                quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(chkTS, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(jButton2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(jButton3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                .addGap(20, 20, 20).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(18, Short.MAX_VALUE))
        );

        // Boolean.valueOf(String) yields true only for the text "true" in any letter case, so a
        // missing or malformed stored value (the default here is "false") leaves the feature off.
        chkTS.setSelected(Boolean.valueOf(ConfigProperties.getProperty(ConfigProperties.CUSTOMIZE_TABLE_BACKGROUND, String.valueOf(Boolean.FALSE))));
        // The preview and both color buttons are shown only while the checkbox is selected. The
        // listener below repeats the same three calls so that startup and clicks stay in step.
        jPanel1.setVisible(chkTS.isSelected());
        jButton2.setVisible(chkTS.isSelected());
        jButton3.setVisible(chkTS.isSelected());
        
        chkTS.addActionListener((ActionEvent ae) -> {
            jPanel1.setVisible(chkTS.isSelected());
            jButton2.setVisible(chkTS.isSelected());
            jButton3.setVisible(chkTS.isSelected());

            // Stores "true" or "false" at once, with no separate save step. The preview is not
            // rebuilt here, only shown or hidden.
            ConfigProperties.setProperty(ConfigProperties.CUSTOMIZE_TABLE_BACKGROUND, String.valueOf(chkTS.isSelected()));
        });

        // getStylePanel() also assigns the text field, combo box and update button fields, so it
        // has to run before load() can be used.
        JPanel stylePanel = getStylePanel();
        
        GroupLayout contentPanelLayout = new GroupLayout(this);
        this.setLayout(contentPanelLayout);
        // Both sections stretch to the panel width. The vertical trailing gap prefers 246 px and
        // can grow, which keeps the sections pinned to the top.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(quickPaymentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
                        .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(stylePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(quickPaymentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(stylePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 246, Short.MAX_VALUE))
        );
    }

    /**
     * Creates and returns the style section. Each call makes new components and reassigns the
     * fields, so load() and the update button act on the components from the latest call. The
     * constructor calls it once and adds the result to this panel.
     */
    public JPanel getStylePanel() {
    	
        JPanel foodStylePanel = new JPanel();
        JLabel jLabel12 = new JLabel();
        txtWordWidth = new JTextField();
        txtWordHeight = new JTextField();
        txtTableFont = new JComboBox<JOption>();
        txtTimeFont = new JComboBox<JOption>();

        foodStylePanel.setBorder(App.Swing.BOMMON_BORDER);
        foodStylePanel.setOpaque(false);

        jLabel12.setFont(FontConfig.imitationBoldFont_18);
        jLabel12.setText("桌台样式：");

        btnUpdate = new JButton();
        
        jPanelWordWidth = new JPanel();
        jPanelWordHeight = new JPanel();
        jPanelTableFont = new JPanel();
        jPanelTimeFont = new JPanel();
        
        JLabel jLabelWordWidth = new JLabel();
        JLabel jLabelWordHeight = new JLabel();
        JLabel jLabelTableFont = new JLabel();
        JLabel jLabelTimeFont = new JLabel();
        
        jLabelWordWidth.setText("宽度增加");
        jLabelWordHeight.setText("高度增加");
        jLabelTableFont.setText("桌号字体大小");
        jLabelTimeFont.setText("人数字体大小");

        // One shared 80x35 preferred size for the two text fields, both combo boxes and the update
        // button.
        Dimension dimension = new Dimension(80, 35);
        Font plainFont = FontConfig.baseFont;
        
        txtWordWidth.setPreferredSize(dimension);
        txtWordHeight.setPreferredSize(dimension);
        txtWordWidth.setFont(plainFont);
        txtWordHeight.setFont(plainFont);
        
        btnUpdate.setText("更新");
        btnUpdate.setPreferredSize(dimension);
        btnUpdate.setBackground(App.Swing.COMMON_ORANGE);
        btnUpdate.setFont(FontConfig.baseFont_18);
        btnUpdate.setForeground(Color.WHITE);

        // Stores all four style settings at once from the current inputs, then rebuilds the
        // preview.
        btnUpdate.addActionListener((ActionEvent e) -> {
            // 桌位宽度增加
        	Integer wordWidth = Utils.parseInteger(txtWordWidth.getText());
        	// The parsed text is passed to Utils.numberArea with Utils.ZERO and 200 as bounds,
        	// which matches the 200 maximum stated in the red note.
        	wordWidth = Utils.numberArea(wordWidth, Utils.ZERO, 200);       	
        	ConfigProperties.addProperty(ConfigProperties.TABLE_ADD_WIDTH, wordWidth);
            
            // 桌位高度增加
        	Integer wordHeight = Utils.parseInteger(txtWordHeight.getText());
        	// Height goes through the same 0 and 200 bounds as width.
        	wordHeight = Utils.numberArea(wordHeight, Utils.ZERO, 200);     
        	ConfigProperties.addProperty(ConfigProperties.TABLE_ADD_HEIGHT, wordHeight);
            
            // 桌号字体大小
            ConfigProperties.setProperty(ConfigProperties.TABLE_NAME_FONT_SIZE, txtTableFont.getSelectItemStringValue());
            // 人数字体大小
            ConfigProperties.setProperty(ConfigProperties.TABLE_NUMBER_FONT_SIZE, txtTimeFont.getSelectItemStringValue());
            
            // The rebuild runs once per click, after every key has been written.
            loadTable();
        });

        txtTableFont.setPreferredSize(dimension);
        txtTimeFont.setPreferredSize(dimension);
        txtTableFont.setFont(plainFont);
        txtTimeFont.setFont(plainFont);

        // Twelve font sizes from 16 to 50. Both combo boxes get this same list, and the update
        // button stores the selected entry's string value.
        JOption[] jOptions = new JOption[]{
                new JOption("16"),
                new JOption("18"),
                new JOption("20"),
                new JOption("22"),
                new JOption("24"),
                new JOption("28"),
                new JOption("30"),
                new JOption("34"),
                new JOption("38"),
                new JOption("42"),
                new JOption("46"),
                new JOption("50"),
        };
        txtTableFont.setModel(jOptions);
        txtTimeFont.setModel(jOptions);

        // Each small panel pairs a caption with its input so that the GroupLayout below can place
        // them together as one 100 px cell.
        jPanelWordWidth.add(jLabelWordWidth);
        jPanelWordWidth.add(txtWordWidth);
        jPanelWordHeight.add(jLabelWordHeight);
        jPanelWordHeight.add(txtWordHeight);
        jPanelTableFont.add(jLabelTableFont);
        jPanelTableFont.add(txtTableFont);
        jPanelTimeFont.add(jLabelTimeFont);
        jPanelTimeFont.add(txtTimeFont);
        
        NumberSmallDialog.bindListenerForSelectAll(txtWordWidth, false);
        NumberSmallDialog.bindListenerForSelectAll(txtWordHeight, false);
        
        JLabel foodTypeRemark = new JLabel();
        foodTypeRemark.setForeground(new Color(255, 51, 0));
        foodTypeRemark.setText("注:只能在原有基础上增加宽高，最大宽度200，最大高度200");
        
        GroupLayout foodStylePanelLayout = new GroupLayout(foodStylePanel);
        foodStylePanel.setLayout(foodStylePanelLayout);

        // The first row holds the title label, the width panel and the height panel at 100 px
        // each, with a growing gap pushing the red note to the right edge. The second row is
        // indented 120 px past the container gap and holds the two font-size panels and the update
        // button.
        foodStylePanelLayout.setHorizontalGroup(
                foodStylePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(foodStylePanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanelWordWidth, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanelWordHeight, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(foodTypeRemark))
                        .addGroup(foodStylePanelLayout.createSequentialGroup()
                        		.addContainerGap()
                        		.addGap(120)
                                .addComponent(jPanelTableFont, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanelTimeFont, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addGap(18,  18, 18)
                                .addComponent(btnUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // The two rows are stacked 18 px apart. The caption-and-field panels prefer a height of 75
        // px and the update button 60 px.
        foodStylePanelLayout.setVerticalGroup(
                foodStylePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(foodStylePanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(foodStylePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(foodStylePanelLayout.createSequentialGroup()
                                                .addGroup(foodStylePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jPanelWordWidth, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
                                                        .addComponent(jPanelWordHeight, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
                                                		.addComponent(foodTypeRemark, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                                .addGap(0, 2, Short.MAX_VALUE)))
                                .addGap(18)
                                .addGroup(foodStylePanelLayout.createSequentialGroup()
                                        .addGroup(foodStylePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE,false)
                                                .addComponent(jPanelTableFont, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
                                                .addComponent(jPanelTimeFont, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
                                                .addComponent(btnUpdate, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
                                                .addGap(0, 2, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        
		return foodStylePanel;
	}

    /**
     * The first call only constructs the panel. Each later call also runs load() to refresh the
     * style inputs from ConfigProperties before returning the same object.
     */
    public static TableBackgroundPanel instance() {
        if (tableBackgroundPanel == null) {
        	tableBackgroundPanel = new TableBackgroundPanel();
        } else {
        	tableBackgroundPanel.load();
        }
        return tableBackgroundPanel;
    }

    @Override
    public void load() {
        // Copies the four stored style values into the inputs; the stored size strings are passed
        // straight to setSelectedItem on the combo boxes.
        String tableAddWidth = ConfigProperties.getTableAddWidth();
        String tableAddHeight = ConfigProperties.getTableAddHeight();
        String tableNameFontSize = ConfigProperties.getTableNameFontSize();
        String tableNumberFontSize = ConfigProperties.getTableNumberFontSize();
        txtWordWidth.setText(tableAddWidth);
        txtWordHeight.setText(tableAddHeight);
        txtTimeFont.setSelectedItem(tableNumberFontSize);
        txtTableFont.setSelectedItem(tableNameFontSize);
    }

    
    /**
     * 载入桌位布局
     */
    private void loadTable() {
        // Clears the previous sample buttons first, so repeated calls replace them rather than
        // append to them.
        jPanel1.removeAll();
        
        List<ShopTableEntity> shopTableEntities = GetSqlite.getShopTableService().getTable();
        if(Utils.isNotEmpty(shopTableEntities)) {
        	
        	// Takes at most five stored tables, because the loop stops at the end of the list or
        	// after index 4, whichever comes first. A list of 3 yields 3 samples, and a list of 9
        	// yields 5.
        	for (int i = 0; i < shopTableEntities.size() && i <= 4; i++) {
				ShopTableEntity tableEntity = shopTableEntities.get(i);
				// A fastjson round trip (serialize the entity, then parse it as TableInfoDto)
				// copies the fields whose JSON names match. The status and amount changes below
				// therefore go to this separate object, not to the entity.
				TableInfoDto tableInfoDto = JSON.parseObject(JSON.toJSONString(tableEntity), TableInfoDto.class);
				// The first two samples (indexes 0 and 1) are forced to status 3, while later ones
				// keep their stored status.
				if(i <= 1) {
					tableInfoDto.setStatus(3);
				}
				// The order amount is set to the index, which gives the samples amounts from 0 to
				// 4.
				tableInfoDto.setOrderAmount(BigDecimal.valueOf(i));
				JTableButton btn = new JTableButton(tableInfoDto, String.valueOf(Boolean.TRUE));
				jPanel1.add(btn);
			}
        } else {
            // With no stored tables, five placeholders are made instead, all sharing the one
            // timestamp taken here.
            Date date = new Date();
            
        	for (int i = 0; i < 5; i++) {
	        	TableInfoDto tableInfoDto = new TableInfoDto();
	            tableInfoDto.setRoomFeeTime(date);
	            // Titles come out as "10000" to "10004" by appending the index to "1000".
	            tableInfoDto.setTitle("1000".concat(String.valueOf(i)));
	            // Same split as above: indexes 0 and 1 get status 3, and indexes 2 to 4 get
	            // Utils.ZERO.
	            if(i <= 1) {
	            	tableInfoDto.setStatus(3);
	            } else {
	            	tableInfoDto.setStatus(Utils.ZERO);
	            }
	            // The lock, pending-item and room-fee fields are all set to Utils.ZERO rather than
	            // left at the new object's defaults.
	            tableInfoDto.setLockStatus(Utils.ZERO);
				tableInfoDto.setNotDownItemCount(Utils.ZERO);
	            tableInfoDto.setRoomFeeStatus(Utils.ZERO);
	            tableInfoDto.setOrderAmount(BigDecimal.valueOf(i));
	            JTableButton btn = new JTableButton(tableInfoDto, String.valueOf(Boolean.TRUE));
	            jPanel1.add(btn);
			}
        }

        jPanel1.setBackground(App.Swing.COMMON_DEE9FF);
        // updateUI re-installs the panel's UI delegate, and through JComponent.setUI this also
        // revalidates and repaints the panel, so the newly added buttons are laid out.
        jPanel1.updateUI();
    }

}
