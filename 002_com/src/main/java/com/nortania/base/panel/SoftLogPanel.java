/*
 * Shows the software update log as a paged table. Each search sends a GET request to a configured
 * version endpoint, reads the response's data field as a JSON array of update entries, and turns
 * each entry into a row of time, version and HTML content. The panel is a lazily created single
 * instance that builds its table and runs the first search in the constructor; load() reruns that
 * search.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.dto.SoftUpdateDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.version.GetVersion;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JPageTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * 软件日志表
 */
public class SoftLogPanel extends JPanel implements ILoad {
	/**
	 * Filled by instance() on its first call; every later call returns this same panel.
	 */
	static SoftLogPanel logPanel;
	static final String COMPONENT_NAME = SoftLogPanel.class.getSimpleName();
	JDataTable<SoftUpdateDto> table;
	public SoftLogPanel() {
		this.setName(COMPONENT_NAME);//设置组件名
		this.setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		this.add(getContentPanel(), BorderLayout.CENTER);
		this.add(BackNavigationBarPanel.load("SettingPanel","升级日志"),BorderLayout.NORTH);
	}

	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		table = new JPageTable<SoftUpdateDto>() {
			@Override
			public List<SoftUpdateDto> getData(Pages<?> page) {
				List<SoftUpdateDto> softUpdateDtos = new ArrayList<>();
				try {
					String url = Config.getBlogVersion;
					// In caterer mode the caterer endpoint is used with a zoneName query;
					// zhenjiang is checked before nantong and wuxi is the fallback, so if both
					// flags are set the value is zhenjiang.
					if(ConfigProperties.checkCatererModel()){//餐饮模式区分城市
						String zoneName = "wuxi";
						if(Config.isZhenjiang) {
							zoneName = "zhenjiang";
						}else if(Config.isNantong){
							zoneName = "nantong";
						}
						url = Config.getBlogCatererVersion+"?zoneName="+zoneName;
					}
					// An empty reply leaves the list empty; any exception is printed and the
					// entries parsed up to that point are still returned.
					String sendGET = GetVersion.SendGET(url);
					if(Utils.isNotEmpty(sendGET)){
						ResponseDto responseDto = JSON.parseObject(sendGET, ResponseDto.class);
						JSONArray array = JSON.parseArray(String.valueOf(responseDto.getData()));
						for (int i = 0; i < array.size(); i++) {
							JSONObject data = array.getJSONObject(i);
							SoftUpdateDto updateDto = JSON.parseObject(data.toJSONString(), SoftUpdateDto.class);
							softUpdateDtos.add(updateDto);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				return softUpdateDtos;
			}

			@Override
			public String[] getRowData(SoftUpdateDto e) {
				String blog = e.getBlog();
				// Blog text holds entries separated by &, each rendered as a numbered HTML
				// paragraph ending in a semicolon, e.g. "a&b" becomes
				// <html><p>1：a;</p><p>2：b;</p></html>.
				String[] split = blog.split("&");
				StringBuilder builder = new StringBuilder();
				builder.append("<html>");

				int i = 0;
				for (String s : split) {
					i++;
					builder.append("<p>").append(i).append("：").append(s).append(";").append("</p>");
				}
				builder.append("</html>");

				return new String[]{
						DateUtils.dateToDateStr(e.getTime(),"yyyy-MM-dd HH:mm:ss"),
						e.getVersion(), builder.toString()
				};
			}

			@Override
			public String[] getColumnNames() {
				return new String[] { I18n.t("时间"), I18n.t("版本"), I18n.t("内容")};
			}

			@Override
			protected int[] getColumnWidth(){
				return new int[]{260, 200};
			}

			@Override
			public TableCellRenderer getCellRenderer(int row, int column){
				// Row height comes from splitting the rendered HTML on semicolons at 20 pixels per
				// piece: the two-entry example above gives three pieces and a 60-pixel row, one
				// more piece than entries because of the text after the last semicolon, and
				// semicolons inside the blog text add further pieces.
				if (column == 2){
					Object value = getValueAt(row, column);
					String[] split = String.valueOf(value).split(";");
					int height = 20;
					int rowHeight = height * split.length;
					SoftLogPanel.this.table.setRowHeight(row, rowHeight);
					//添加自定义渲染器
					TableCellRenderer renderer = new DefaultTableCellRenderer() {
						@Override
						public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
							// 设置文本左对齐
							setHorizontalAlignment(JLabel.LEFT);
							return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
						}
					};
					// A left-aligned renderer is installed on the content column on every lookup
					// of a content cell, before the lookup is handed to the superclass.
					SoftLogPanel.this.table.getColumnModel().getColumn(column).setCellRenderer(renderer);
				}
				return super.getCellRenderer(row, column);
			}

		};

		contentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);

		table.search();
		return contentPanel;
	}

	public static SoftLogPanel instance() {
		if(logPanel == null) {
			logPanel = new SoftLogPanel();
		}
		return logPanel;
	}
	@Override
	public void load() {
		// Reloads the list by running the same search that getContentPanel starts when the panel
		// is built.
		table.search();
	}
}
