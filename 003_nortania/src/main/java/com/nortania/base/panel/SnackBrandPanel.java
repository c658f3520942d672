/*
 * Shows the meal brand records in a settings screen and lets the user add, edit, delete or
 * batch-add them with four label buttons. The constructor builds everything once: a
 * back-navigation bar on top, a title row with an item count, a button row with a search field,
 * and a JDataTable whose getData pulls rows from the meal brand service. One shared
 * LabelMouseListener tells the buttons apart by component name and recounts rows after every
 * press. load(), from ILoad, calls the table's search, and instance() hands out one lazily created
 * panel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dialog.BrandEditDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.pojo.MealBrandEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

@SuppressWarnings("serial")
public class SnackBrandPanel extends JPanel implements ILoad
{

    /**
     * Set only by instance(); panels built directly with the constructor are separate objects and
     * never stored here.
     */
    static SnackBrandPanel snackBrandPanel;

    final static String COMPONENT_NAME = "SnackBrandPanel";

    /**
     * Written with a placeholder in getContentPanel, then rewritten from the table's row count
     * there and after every button press.
     */
    JLabel lblItemsCount;
    JDataTable<MealBrandEntity> table;

    public SnackBrandPanel()
    {
        setName(COMPONENT_NAME);
        setLayout(new BorderLayout());

        initComponents();
    }

    private void initComponents()
    {
        add(getContentPanel(), BorderLayout.CENTER);
        // Added after the content panel, but BorderLayout places children by constraint, so this
        // order does not change where either appears.
        add(BackNavigationBarPanel.load("SettingPanel", "快餐牌号"), BorderLayout.NORTH);
    }

    /**
     * 返回 content panel 包含公共的 content top panel
     *
     * @return content panel
     */
    public JPanel getContentPanel()
    {
        JPanel contentPanel = new JPanel(new BorderLayout());

        JLabel lblTitle = new JLabel("快餐牌号");
        // The "50" text is only a placeholder; the end of getContentPanel replaces it with the
        // real row count.
        lblItemsCount = new JLabel("共 50项");
        JPanel cTopPanel = new JPanel();
        cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
        cTopPanel.setBackground(Color.WHITE);

        GroupLayout ctopLayout = new GroupLayout(cTopPanel);
        cTopPanel.setLayout(ctopLayout);

        //@formatter:off
        ctopLayout.setHorizontalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(ctopLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
                .addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(30)));
        ctopLayout.setVerticalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
            .addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE));
        //@formatter:on

        JPanel cContentPanel = new JPanel(new BorderLayout());

        JPanel ccTopPanel = new JPanel(new GridLayout(1, 2));
        JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));

        // Each entry holds the visible text, the component name that LabelMouseListener switches
        // on, and an icon file under /images/; renaming the second value requires the matching
        // switch case to change too.
        String[][] btnValues = new String[][] { { "新增牌号", "addBrand", "新增.png" }, { "编辑牌号", "editBrand", "编辑.png" }, { "删除牌号", "deleteBrand", "删除.png" }, { "批量添加", "batchAdd", "快速添加.png" } };
        // One listener instance serves all four labels; it tells them apart by the pressed
        // component's name.
        MouseListener btnMouse = new LabelMouseListener();
        Dimension btnSize = new Dimension(100, 35);

        for (String[] btnVal : btnValues)
        {
            JLabel lbl = new JLabel();
            lbl.setText(btnVal[0]);
            lbl.setName(btnVal[1]);
            lbl.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
            lbl.setPreferredSize(btnSize);
            lbl.setBorder(App.Swing.BUTTON_BORDER);
            lbl.setFocusable(false);
            lbl.setHorizontalAlignment(SwingConstants.CENTER);
            lbl.setOpaque(true);
            lbl.setBackground(Color.WHITE);
            lbl.addMouseListener(btnMouse);
            cctLeftPanel.add(lbl);
        }

        JPanel ccRrightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 5));
        JText searchTxt = new JText(null, "搜索...");
        searchTxt.setBackground(Color.WHITE);
        searchTxt.setPreferredSize(new Dimension(210, 30));
        ccRrightPanel.add(searchTxt);

        ccTopPanel.add(cctLeftPanel);
        ccTopPanel.add(ccRrightPanel);

        table = new JDataTable<MealBrandEntity>()
        {
            @Override
            public List<MealBrandEntity> getData(Map<String, Object> params)
            {
                // The params map is ignored; every search asks the meal brand service for brands,
                // passing null as the status argument.
                List<MealBrandEntity> brands = GetSqlite.getMealBrandService().selectByStatus(null);
                return brands;
            }

            @Override
            public String[] getRowData(MealBrandEntity mealBrandEntity)
            {
                // Column 0 carries the raw brandId as text, which the listener reads back for edit
                // and delete; column 1 is a display form of the same id built by Utils.fillZero;
                // column 2 is the brand title.
                String[] rowData = { Utils.toString(mealBrandEntity.getBrandId()), Utils.fillZero(mealBrandEntity.getBrandId(), 3, 0), mealBrandEntity.getTitleName() };
                return rowData;
            }

            @Override
            public String[] getColumnNames()
            {
                String[] columnNames = { "brandId", "编号", "牌号名称" };
                return columnNames;
            }

            @Override
            public int[] getColumnWidth()
            {
                // The width of 0 goes with the brandId column, so the raw id takes no room on
                // screen but stays readable through getValueAt.
                return new int[] { 0, 120 };
            }

            @Override
            public int[] getColumnPosition()
            {
                return new int[] { getColumnCount() - 1, 2 };
            }
        };

        cContentPanel.add(ccTopPanel, BorderLayout.NORTH);
        cContentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);

        contentPanel.add(cTopPanel, BorderLayout.NORTH);
        contentPanel.add(cContentPanel, BorderLayout.CENTER);

        // Replaces the placeholder with whatever row count the table holds once it has been built.
        lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
        return contentPanel;
    }

    /**
     * Lazily creates the single shared panel; the first call runs the whole constructor, including
     * the table setup.
     */
    public static SnackBrandPanel instance()
    {
        if (snackBrandPanel == null)
        {
            snackBrandPanel = new SnackBrandPanel();
        }
        return snackBrandPanel;
    }

    class LabelMouseListener extends HoverMouseListener
    {
        @Override
        public void mousePressed(MouseEvent e)
        {
            // Read before the switch; -1 means no selection, and edit and delete then do nothing.
            final int rowIndex = table.getSelectedRow();
            // Cast so delete can drop the row from the model directly instead of querying the data
            // again.
            final DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
            switch (e.getComponent().getName())
            {
                case "addBrand":
                    BrandEditDialog.loadDialog();
                    break;
                case "editBrand":
                    if (rowIndex > -1)
                    {
                        // Parses the hidden column-0 text back into the Integer id expected by the
                        // edit dialog.
                        Integer brandId = Integer.valueOf(table.getValueAt(rowIndex, 0).toString());
                        BrandEditDialog.loadDialog(brandId);
                    }
                    break;
                case "deleteBrand":
                    if (rowIndex > -1)
                    {
                        Integer brandId = Integer.valueOf(table.getValueAt(rowIndex, 0).toString());
                        // Looks up orders that reference this brand; a brand is deleted only when
                        // this list is empty.
                        List<OrderEntity> orderInfo = GetSqlite.getOrderService().selectByParam(Utils.getMap("brandId", brandId));
                        // The && short-circuits, so the confirm dialog appears only when no linked
                        // orders exist.
                        if (Utils.isEmpty(orderInfo) && ConfirmDialog.show("你确定删除该牌号！"))
                        {
                            // Builds an entity holding only the id and isDeleted = 1, so the
                            // selective update marks the brand deleted instead of removing its
                            // record.
                            MealBrandEntity updateBrand = new MealBrandEntity();
                            updateBrand.setBrandId(brandId);
                            updateBrand.setIsDeleted(1);
                            GetSqlite.getMealBrandService().updateByPrimaryKeySelective(updateBrand);

                            MessageDialog.show("删除成功");
                            // Removes the row locally at the same index that was read, keeping the
                            // table in step with the database without another search.
                            tableModel.removeRow(rowIndex);
                        } else
                        {
                            // This branch is reached both when orders exist and when the user
                            // cancels the confirm; the size check makes only the first case show
                            // the message.
                            if (orderInfo.size() > 0)
                                MessageDialog.show("该牌号存在关联订单, 不允许删除!");
                        }
                    }
                    break;
                case "batchAdd":
                    // Batch add goes through the edit dialog's id entry point with -1 rather than
                    // a real brandId.
                    BrandEditDialog.loadDialog(-1);
                    break;
            }
            // Runs after every branch, so a removal above shows at once; for add and edit it
            // counts whatever the table holds when the dialog call returns.
            lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
        }

        @Override
        public void mouseEntered(MouseEvent e)
        {
            // Hover highlight; mouseExited restores the white background set when the labels were
            // built.
            e.getComponent().setBackground(Utils.RGB(220, 231, 225));
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            e.getComponent().setBackground(Color.WHITE);
        }
    }

    @Override
    public void load()
    {
        table.search();
    }
}
