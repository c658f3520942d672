/*
 * Shows a paged grid of the configured printers as bordered buttons and hands the chosen one to a
 * caller-supplied callback. loadDialog stores the callback and clears the selection in static
 * fields before constructing the dialog. The inner panel builds one button per printer from
 * ConfigProperties, nine per page. Clicking a button moves the orange border to it and records its
 * printer in specificPrint. Confirm reads that field and closes the dialog only once both it and
 * the callback are set.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.PageButtonPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class SelectPrinterDialog extends JBaseDialog2{


	/**
	 * Static, so it outlives any one dialog; loadDialog must set it before construction because
	 * the confirm listener reads it at click time.
	 */
	private static ICallback<PrintFoodCategory> callback;
	
	/**
	 * Static; loadDialog resets it to null for each dialog, so confirm passes nothing until a
	 * printer button sets it.
	 */
	private static PrintFoodCategory specificPrint = null;

	private PageButtonPanel<PrintFoodCategory> selectButtonPanel;

	public static void loadDialog(ICallback<PrintFoodCategory> callback) {
		SelectPrinterDialog.callback = callback;
		SelectPrinterDialog.specificPrint = null;
		new SelectPrinterDialog();
	}
	
	protected SelectPrinterDialog() {
		super(I18n.t("选择打印机"));
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		selectButtonPanel = new MessagePageButton();
		selectButtonPanel.setPreferredSize(new Dimension(550, 320));
		selectButtonPanel.setOpaque(false);
		selectButtonPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, App.Swing.BORDER_COLOR));

		btnConfirm.addActionListener(
				e -> {
					// With no printer chosen or no callback set, the click does nothing and the
					// dialog stays open.
					if(specificPrint != null && callback != null) {
						callback.confirm(specificPrint);
						dispose();
					}
				});

		return selectButtonPanel;
	}
	
	
	class MessagePageButton extends PageButtonPanel<PrintFoodCategory>{
		/**
		 * Counts every button this panel has built and is never decremented. Only the build where
		 * it matches Utils.ONE gets the preselection, so later page builds leave the current
		 * selection alone.
		 */
		int btnQty = 0;
		List<JButton> selectPrinterEntity = new ArrayList<>();
		Map<String, PrintFoodCategory> map = new HashMap<>(); 
		public MessagePageButton() {
			// The gap is applied to the content layout before initButtons runs, so the buttons are
			// laid out with it.
			hgap = 24;
			((FlowLayout)contentPanel.getLayout()).setHgap(hgap);
			super.initButtons();
		}
		

		@Override
		public List<PrintFoodCategory> getPageData() {
			
			return ConfigProperties.getPrinterList();
		}

		@Override
		public int getPageSize() {
			return 9;
		}

		@Override
		protected Dimension getBtnSize() {
			return new Dimension(150, 80);
		}

		@Override
		public JComponent getButton(PrintFoodCategory entity) {

			btnQty ++;
			JButton btn = new com.nortania.swing.JButton();
			btn.setIconTextGap(15);
			btn.setFont(FontConfig.blackFont_14);
			btn.setText("<html><p style=\"text-align:center;\">"+entity.getPrintnickname()+"</p><p style=\"text-align:center;\">"+entity.getPrintname()+"</p></html>");
			btn.setPreferredSize(btnSize);
			btn.setBackground(Color.WHITE); 
			btn.setName(entity.getPrintnickname());
			selectPrinterEntity.add(btn);
			// Keyed by nickname, so a later printer with the same nickname replaces the earlier
			// entry.
			map.put(entity.getPrintnickname(), entity);
			if(Utils.ONE.equals(btnQty)) {
				specificPrint = entity;
				btn.setBorder(BorderFactory.createLineBorder(App.Swing.COMMON_ORANGE));
			}else {
				btn.setBorder(BorderFactory.createLineBorder(Utils.RGB(228, 235, 238)));
			}
			btn.addActionListener(e ->{
				// Every button in the list is reset to the plain border first, so after the click
				// only the clicked one shows orange.
				selectPrinterEntity.forEach(allBtn ->{
					allBtn.setBorder(BorderFactory.createLineBorder(Utils.RGB(228, 235, 238)));
				});
				JButton btnSelect = (JButton)e.getSource();
				specificPrint = entity;
				btnSelect.setBorder(BorderFactory.createLineBorder(App.Swing.COMMON_ORANGE));
			});
			return btn;
		}
		
	}
}
