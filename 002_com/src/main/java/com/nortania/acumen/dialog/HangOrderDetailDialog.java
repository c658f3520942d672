/*
 * Read-only dialog that shows one held order: the order time and brand code at the top, the
 * waiter's name, an item table and a totals row. contentPanel lays everything out with a
 * left-aligned FlowLayout and relies on fixed preferred widths to force line breaks. It loads
 * users and order items through GetSqlite services. The three addLabelAndValue overloads build
 * either one text label or a row of three equal columns. The constructor stores the order before
 * initComponents runs, and contentPanel reads it.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HangOrderDetailDialog extends JDialog {

    private OrderInfoDto orderInfoDto;

    /**
     * Constructor
     */
    public HangOrderDetailDialog(OrderInfoDto orderInfoDto) {
        super(I18n.t("快餐挂单详情"));
        this.orderInfoDto = orderInfoDto;
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        JPanel contentPane = new JPanel();
        contentPane.setPreferredSize(new Dimension(600, 540));
        contentPane.setBackground(Color.WHITE);
        // Components flow left to right with 20 px horizontal and 8 px vertical gaps; a component
        // that does not fit the remaining width starts a new line.
        FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT, 20, 8);
        contentPane.setLayout(flowLayout);

        JLabel infoTitleLabel = new JLabel(I18n.t("下单时间：") + DateUtils.dateToDateStr(orderInfoDto.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        infoTitleLabel.setPreferredSize(new Dimension(380, 40));
        infoTitleLabel.setFont(FontConfig.yaheiFont_20);
        contentPane.add(infoTitleLabel);

        JButton btnOrderCode = JButtonBuilder.orangeButton(I18n.t("牌号：") + orderInfoDto.getAutoBrandCode(), 20);
        btnOrderCode.setPreferredSize(new Dimension(180, 35));
        btnOrderCode.setFont(FontConfig.yaheiFont_20);
        contentPane.add(btnOrderCode);

        // Separator: a 1 px high opaque label painted light gray, wide enough to take a line of
        // its own.
        JLabel separator1 = new JLabel();
        separator1.setPreferredSize(new Dimension(570, 1));
        separator1.setOpaque(true);
        separator1.setBackground(Color.LIGHT_GRAY);
        contentPane.add(separator1);

        List<UserEntity> userEntities = GetSqlite.getUserService().selectAll();
        // toMap throws if two users share an id; a null nickname is stored as an empty name.
        Map<Integer,String> userMap = userEntities.stream().collect(Collectors.toMap(UserEntity::getId, userEntity -> userEntity.getNickname() == null ? "" : userEntity.getNickname()));
        // The lookup gives null when the waiter id is not in the user list, and an empty string
        // when that user has no nickname; either case falls back to the logged-in session user's
        // name.
        String userName = userMap.get(orderInfoDto.getWaiterEmployeeId());
        addLabelAndValue(contentPane, I18n.t("挂单员工："), Utils.isEmpty(userName) ? Session.getUserName() : userName);

        JLabel separator5 = new JLabel();
        separator5.setPreferredSize(new Dimension(570, 1));
        separator5.setOpaque(true);
        separator5.setBackground(Color.LIGHT_GRAY);
        contentPane.add(separator5);

        // Header row of three 170 px columns for name, quantity and amount.
        addLabelAndValue(contentPane, I18n.t("菜品名称"), I18n.t("数量"), I18n.t("金额"));
        Integer id = orderInfoDto.getId();
        List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectOrderItemByOrderId(id);
        BigDecimal totalQty = BigDecimal.ZERO;
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setPreferredSize(new Dimension(580, 320));
        JPanel itemPane = new JPanel();
        // The panel keeps JPanel's default FlowLayout with 5 px gaps. Each item row is 3×170 + 4×5
        // = 530 px wide, so it fits in 560 and takes one 30 + 5 = 35 px line. The extra row adds
        // spare height, so 4 items give 175 px. With the 320 px scroll pane, about nine rows show
        // before scrolling starts.
        itemPane.setPreferredSize(new Dimension(560, 35 * (orderItemEntities.size() + 1)));
        itemPane.setBackground(Color.WHITE);
        for (OrderItemEntity orderItemEntity : orderItemEntities) {
            // Item quantities are summed into totalQty for the totals row; a null quantity would
            // throw in add.
            BigDecimal calcFreeNum = orderItemEntity.getCalcFreeNum();
            totalQty = totalQty.add(calcFreeNum);
            // Numbers print without trailing zeros or an exponent: 2.500 shows as 2.5, and 10.00
            // shows as 10 because toPlainString expands the 1E+1 that stripTrailingZeros leaves.
            addLabelAndValue(itemPane,
                    orderItemEntity.getFoodName(),
                    calcFreeNum.stripTrailingZeros().toPlainString(),
                    orderItemEntity.getAmount().stripTrailingZeros().toPlainString()
            );
        }
        scrollPane.setViewportView(itemPane);
        contentPane.add(scrollPane);
        JLabel separator4 = new JLabel();
        separator4.setPreferredSize(new Dimension(570, 1));
        separator4.setOpaque(true);
        separator4.setBackground(Color.LIGHT_GRAY);
        contentPane.add(separator4);
        // The amount total is the order's shouldmoney rather than a sum of the item amounts shown
        // above.
        addLabelAndValue(contentPane, I18n.t("合计"), totalQty.stripTrailingZeros().toPlainString(), orderInfoDto.getShouldmoney().stripTrailingZeros().toPlainString());

        return contentPane;
    }

    /**
     * Width depends on index: 3 gives 180 px, 2 gives 360 and 1 gives 600; any other value leaves
     * the label at its natural size. The label text and value are joined into one label.
     */
    private void addLabelAndValue(Container contentPane, String labelText, String value, int index) {
        JLabel label = new JLabel(labelText + value);
        label.setFont(FontConfig.baseFont);
        if (index == 3) {
            label.setPreferredSize(new Dimension(180, 30));
        } else if (index == 2) {
            label.setPreferredSize(new Dimension(360, 30));
        } else if (index == 1) {
            label.setPreferredSize(new Dimension(600, 30));
        }
        contentPane.add(label);
    }

    /**
     * One label holding the label text and value joined, fixed at 260×30, as used for the waiter
     * line.
     */
    private void addLabelAndValue(Container contentPane, String labelText, String value) {
        JLabel label = new JLabel(labelText + value);
        label.setFont(FontConfig.baseFont);
        label.setPreferredSize(new Dimension(260, 30));
        contentPane.add(label);
    }

    /**
     * Three labels that share one 170×30 preferred size form a name, quantity and amount row.
     */
    private void addLabelAndValue(Container contentPane, String nameText, String numberText, String amountText) {
        Dimension dimension = new Dimension(170, 30);
        JLabel labelName = new JLabel(nameText);
        labelName.setFont(FontConfig.baseFont);
        labelName.setPreferredSize(dimension);
        contentPane.add(labelName);

        JLabel labelNumber = new JLabel(numberText);
        labelNumber.setFont(FontConfig.baseFont);
        labelNumber.setPreferredSize(dimension);
        contentPane.add(labelNumber);

        JLabel labelAmount = new JLabel(amountText);
        labelAmount.setFont(FontConfig.baseFont);
        labelAmount.setPreferredSize(dimension);
        contentPane.add(labelAmount);
    }


    /**
     * The order must be non-null, because contentPanel reads its fields without checks.
     */
    public static void loadDialog(OrderInfoDto orderInfoDto) {
        new HangOrderDetailDialog(orderInfoDto);
    }
}
