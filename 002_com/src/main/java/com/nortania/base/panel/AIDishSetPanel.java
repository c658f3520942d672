/*
 * Shows a settings panel that turns the AI dish feature on or off, reports the plugin's status and
 * pushes the local food list to the plugin. The checkbox listener saves the choice to
 * configuration, shows or hides the inner panel and, only when enabling, asks SFDishServer for the
 * plugin state. The sync button reads every food row from the local SQLite-backed service,
 * converts each row to a Dish and sends the whole list in one call. Both handlers parse the JSON
 * reply the same way and write connection failures into the shared pluginMessage label.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.aisf.Dish;
import com.nortania.acumen.aisf.SFDishServer;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JCheckBox;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * The panel owns four widgets that the listeners read after construction, so they are fields; the
 * header and info labels are locals because nothing touches them later.
 */
public class AIDishSetPanel extends JPanel {

    static final String COMPONENT_NAME = AIDishSetPanel.class.getSimpleName();

    /**
     * Filled by getInstance on its first call and returned afterwards; the public constructor can
     * still build further, separate instances.
     */
    static AIDishSetPanel aiDishSetPanel;

    private JButton btnSync;

    private JCheckBox chkEnableCard;

    private JPanel enableCardPanel;

    private JLabel pluginMessage;

    public AIDishSetPanel() {
        setName(COMPONENT_NAME);
        initComponents();
    }

    private void initComponents() {
        JLabel lblHeader = new JLabel();
        chkEnableCard = new JCheckBox();
        enableCardPanel = new JPanel();
        JLabel lblPluginInfo = new JLabel();
        btnSync = new JButton();
        pluginMessage = new JLabel();
        lblHeader.setFont(FontConfig.baseBoldFont_18);
        lblHeader.setText(I18n.t("AI社餐设置"));
        chkEnableCard.setFont(FontConfig.baseFont_14);
        chkEnableCard.setText(I18n.t("启用AI社餐:"));
        // The property is saved and visibility changed before the plugin call, so the setting
        // persists even when the plugin cannot be reached.
        chkEnableCard.addActionListener(e -> {
            boolean selected = chkEnableCard.isSelected();
            ConfigProperties.setProperty(ConfigProperties.AI_DISH_OPEN, String.valueOf(selected));
            enableCardPanel.setVisible(selected);
            try {
                // Unticking makes no plugin call, so pluginMessage keeps whatever it last showed.
                if (selected) {
                    String showPlugin = SFDishServer.showPlugin();
                    // A reply that is not a JSON object changes nothing, leaving the label as it
                    // was.
                    if (Utils.isJSONObject(showPlugin)) {
                        JSONObject object = JSON.parseObject(showPlugin);
                        String code = object.getString("code");
                        // Only the code "00000" gets the fixed localized text; any other code
                        // shows the reply's own message field.
                        if ("00000".equals(code)) {
                            pluginMessage.setText(I18n.t("插件启动中"));
                        } else {
                            pluginMessage.setText(object.getString("message"));
                        }
                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                String message = e1.getMessage();
                // The message can be null, so it is checked first; messages containing
                // "Connection" get a hint to start the plugin, and any other message is shown as
                // is.
                if (message != null && message.contains("Connection")) {
                    pluginMessage.setText(I18n.t("连接异常：请确认是否启动了插件"));
                } else {
                    pluginMessage.setText(e1.getMessage());
                }
            }
        });
        // The checkbox starts from the saved configuration value, which also decides the initial
        // visibility set further down.
        Boolean isView = ConfigProperties.aiDishOpen();
        chkEnableCard.setSelected(isView);
        lblPluginInfo.setFont(FontConfig.baseFont_14);
        lblPluginInfo.setText(I18n.t("插件信息:"));
        pluginMessage.setFont(FontConfig.baseFont_14);
        pluginMessage.setText("-");
        btnSync.setText(I18n.t("同步菜品"));
        btnSync.setForeground(Color.WHITE);
        btnSync.setBackground(App.Swing.COMMON_GREEN);
        btnSync.addActionListener(e -> {
            try {
                // An empty parameter map selects all foods; each one becomes a Dish with its code,
                // name, retail price and category name as the type.
                List<FoodDto> foodAll = GetSqlite.getFoodService().selectByParams(Utils.EMPTY_MAP);
                List<Dish> dishes = new ArrayList<>();
                for (FoodDto foodEntity : foodAll) {
                    Dish dish = new Dish();
                    dish.setCode(foodEntity.getCode());
                    dish.setName(foodEntity.getName());
                    dish.setPrice(foodEntity.getRetailPrice());
                    dish.setType(foodEntity.getCategoryName());
                    dishes.add(dish);
                }
                // The whole list goes in a single request; an empty food table sends an empty
                // list.
                String addOrUpdateDishes = SFDishServer.addOrUpdateDishes(dishes);
                if (Utils.isJSONObject(addOrUpdateDishes)) {
                    JSONObject object = JSON.parseObject(addOrUpdateDishes);
                    String code = object.getString("code");
                    // Success and plugin-side errors go to a dialog, while IOExceptions below go
                    // to the pluginMessage label instead.
                    if ("00000".equals(code)) {
                        MessageDialog.show(I18n.t("同步成功"));
                    } else {
                        MessageDialog.show(object.getString("message"));
                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                String message = e1.getMessage();
                if (message != null && message.contains("Connection")) {
                    pluginMessage.setText(I18n.t("连接异常,请确认是否启动了插件"));
                } else {
                    pluginMessage.setText(e1.getMessage());
                }
            }
        });
        // Must run after setSelected above so the inner panel matches the saved state on first
        // display.
        enableCardPanel.setVisible(chkEnableCard.isSelected());
        GroupLayout enableCardPanelLayout = new GroupLayout(enableCardPanel);
        enableCardPanel.setLayout(enableCardPanelLayout);
        // Button and info label share one column, then an 18-pixel gap and a 300-pixel message
        // column, with a trailing gap that may grow up to 256.
        enableCardPanelLayout.setHorizontalGroup(enableCardPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(enableCardPanelLayout.createSequentialGroup()
                        .addGroup(enableCardPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(btnSync, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(lblPluginInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(enableCardPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(pluginMessage, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 256, Short.MAX_VALUE))
        );
        // The button sits on its own 30-pixel row; the info label and message share the next row,
        // aligned on their baselines.
        enableCardPanelLayout.setVerticalGroup(enableCardPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(enableCardPanelLayout.createSequentialGroup()
                        .addGroup(enableCardPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addGroup(enableCardPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnSync, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(enableCardPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addGroup(enableCardPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblPluginInfo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(pluginMessage, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                )
        );
        GroupLayout contentPanelLayout = new GroupLayout(this);
        this.setLayout(contentPanelLayout);
        // The 100-pixel header sits at the left, with the checkbox and the inner panel stacked in
        // one column to its right.
        contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(lblHeader, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addComponent(chkEnableCard)
                                        .addContainerGap())
                                .addComponent(enableCardPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                )
        );
        // Header and checkbox share the top row; the final gap prefers 359 pixels and can grow,
        // keeping the content pinned to the top.
        contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(lblHeader, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(chkEnableCard, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(enableCardPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 359, Short.MAX_VALUE))
        );
    }

    /**
     * Creates the panel on the first call and returns that same object on every later call.
     */
    public static AIDishSetPanel getInstance() {
        if (aiDishSetPanel == null) {
            aiDishSetPanel = new AIDishSetPanel();
        }
        return aiDishSetPanel;
    }
}
