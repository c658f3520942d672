/*
 * Swing panel that lists the stored print areas as clickable cards beneath an add button and a
 * section label. getContentPanel builds the widgets and then calls loadPrinter, which fills the
 * static selectPrintAreaParams list from GetSqlite's print area service and adds one label per
 * entity. The add button calls PrintAreaSettingDialog.loadDialog with 0 and null. Clicking a card
 * finds its entity in that list by component name and calls loadDialog with 1 and the entity.
 * instance() creates one shared panel on first use and returns the same object afterwards.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONArray;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.PrintAreaSettingDialog;
import com.nortania.acumen.pojo.PrintAreaEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * @Description 打印区域设置
 */
public class PrintAreaSettingPanel extends JPanel {

	static final String COMPONENT_NAME = "PrintAreaSettingPanel";
	/**
	 * Shared instance returned by instance(), created the first time it is asked for.
	 */
	static PrintAreaSettingPanel printAreaSettingPanel;
	/**
	 * Result of the latest loadPrinter query; the card mouse listener searches it, so it always
	 * reflects the last reload.
	 */
	static List<PrintAreaEntity> selectPrintAreaParams;
	public static JSONArray printAreaEntities;
	
	public PrintAreaSettingPanel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		this.add(BackNavigationBarPanel.load("SettingPanel", "打印区域设置"), BorderLayout.NORTH);
		this.add(getContentPanel(), BorderLayout.CENTER);
	}

	/**
	 * Creates btnAdd, printerButtonPanel and printerButtonScrollPane, then calls loadPrinter,
	 * which needs printerButtonPanel to already exist.
	 */
	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel();
		btnAdd = new com.nortania.swing.JButton();
		JLabel jLabel2 = new JLabel();
		printerButtonScrollPane = new JScrollPane();
		printerButtonPanel = new JPanel();

		btnAdd.setText("打印区域");
		btnAdd.setFont(FontConfig.baseFont);
		btnAdd.setBackground(Color.WHITE);
		btnAdd.setBorder(App.Swing.BUTTON_BORDER);
		btnAdd.setHorizontalTextPosition(SwingConstants.CENTER);
		btnAdd.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnAdd.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
		btnAdd.addActionListener(e-> {
			PrintAreaSettingDialog.loadDialog(0,null);
		});

		jLabel2.setFont(FontConfig.baseFont_14);
		jLabel2.setText("打印区域模块");

		printerButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
		// The height is fixed at 1000, so the scroll pane never scrolls past it. Each FlowLayout
		// row takes 160 plus a 10 gap: five rows need 10 + 5×170 = 860, while a sixth would reach
		// 1030 and be cut off.
		printerButtonPanel.setPreferredSize(new Dimension(this.getWidth(), 1000));
		printerButtonScrollPane.setViewportView(printerButtonPanel);

		 // 布局
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addGap(20, 20, 20)
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(printerButtonScrollPane, GroupLayout.DEFAULT_SIZE, 920, Short.MAX_VALUE)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(btnAdd, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                                    )
                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 916, GroupLayout.PREFERRED_SIZE))
                            .addGap(0, 0, Short.MAX_VALUE)))
                    .addGap(20, 20, 20))
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addGap(20, 20, 20)
                    .addComponent(btnAdd, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(printerButtonScrollPane, GroupLayout.PREFERRED_SIZE, 1000, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(350, Short.MAX_VALUE))
        );
        
        loadPrinter();
        
		return contentPanel;
	}
	
	public void loadPrinter() {
		// Clears the old cards first so that repeated calls rebuild the list instead of adding
		// duplicates.
		printerButtonPanel.removeAll();
		
		selectPrintAreaParams = GetSqlite.getPrintAreaService().selectPrintAreaParams(Utils.EMPTY_MAP);
		// On a null or empty result no cards are added, but the panel is still refreshed below, so
		// it shows up empty.
		if (Utils.isNotEmpty(selectPrintAreaParams)) {
			JLabel lbl;
			for (PrintAreaEntity printAreaEntity : selectPrintAreaParams) {
				lbl= new JLabel();
				// The area name is the only link back to the entity when the card is clicked, so
				// it must match getPrintAreaName exactly.
				lbl.setName(printAreaEntity.getPrintAreaName());
				lbl.setFont(FontConfig.baseFont_14);
				lbl.setHorizontalAlignment(SwingConstants.CENTER);
				// The name goes in a heading. The remark is added with its "说明：" prefix only when
				// it is non-empty; otherwise the paragraph is left blank.
				lbl.setText(String.format("<html><div style=\"text-align: center;\"><h3>%s</h3>\n<div style=\"line-height: 30px;\"></div><p>%s</p></div></html>",
						printAreaEntity.getPrintAreaName(),Utils.isNotEmpty(printAreaEntity.getRemark())?("说明："+printAreaEntity.getRemark()):""));
				lbl.setVerticalAlignment(SwingConstants.TOP);
				lbl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(App.Swing.COMMON_ORANGE,5),BorderFactory.createLineBorder(App.Swing.BORDER_COLOR)));
				lbl.setPreferredSize(new Dimension(130, 160));
				lbl.addMouseListener(printMouser);
				printerButtonPanel.add(lbl);
			}
		}
		// Redraws the panel after its children change, so cards added or removed show up without a
		// resize.
		printerButtonPanel.updateUI();
	}
	
	MouseListener printMouser = new PrinterMouserListener();
	private com.nortania.swing.JButton btnAdd;
	private JPanel printerButtonPanel;
	private JScrollPane printerButtonScrollPane;
	
	class PrinterMouserListener extends PressedMouseListener {
		@Override
		public void mousePressed(MouseEvent e) {
			// Matching is by name with findFirst, so when two areas share a name the first one in
			// list order opens. When nothing matches, no dialog opens.
			Optional<PrintAreaEntity> findPrinter = selectPrintAreaParams.stream().filter(p->p.getPrintAreaName().equals(e.getComponent().getName())).findFirst();
			if(findPrinter.isPresent()) {
				PrintAreaSettingDialog.loadDialog(1,findPrinter.get());
			}
		}
	}

	/**
	 * Lazy creation is not synchronized, so a call from two threads at once could build two
	 * panels. Swing code normally runs on one thread.
	 */
	public static PrintAreaSettingPanel instance() {
		if (printAreaSettingPanel == null) {
			printAreaSettingPanel = new PrintAreaSettingPanel();
		}
		return printAreaSettingPanel;
	}

}
