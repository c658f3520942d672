/*
 * Builds an undecorated, screen-centred dialog for editing one printer's saved settings: paper
 * width, excluded table categories, ticket splitting mode and excluded service scopes. Most
 * checkboxes and radio buttons are kept in static lists so that the confirm handler can read them
 * back. Confirm and delete both read the JSON array under the "print" key of config.properties in
 * the working directory. They match entries by printer name, write the array back, close the
 * dialog and ask PrintPabel to rebuild its printer list. The dialog closes itself whenever it
 * loses focus.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.CeShi;
import com.nortania.base.panel.PrintPabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.print.PrintService;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;

/**
 * 打印页面面板
 */
@Deprecated
public class PrintEditDialog extends JDialog{


    private static final long serialVersionUID = 1L;
    
    /**
     * Reassigned on each construction, and no checkboxes are added to it in the constructor. On
     * confirm, its unselected boxes supply category texts and names as excluded entries.
     */
    public static List<JCheckBox> foodCategoryList;
    
    /**
     * Holds the four scope boxes. A box that is left unselected is saved by its text into the
     * printer's printscope list.
     */
    public static List<JCheckBox> printscope;
    
    /**
     * Holds the width choice; on confirm, its selected item is written as the width string.
     */
    public static JComboBox<String> widthcomboBox;
    
    /**
     * One box per table category, named by the category id. Unselected boxes are saved as the
     * excluded-ids list.
     */
    public static List<JCheckBox> tableCategoryList;
    
    /**
     * Holds the three print-method buttons in order. The confirm handler maps the selected one
     * back to 0, 1 or 2 by its text.
     */
    public static List<JRadioButton> radioButtonlist;
    
    /**
     * Keeps the most recently created dialog; insteance overwrites it on each call.
     */
    private static PrintEditDialog editFoodDialog;

	/**
	 * Second row of the header. It is rebuilt when the LAN option is chosen, so it is static to be
	 * reachable from that listener.
	 */
	private static JPanel jPanel_north_2;
	
	private static JComboBox<String> comboBox;
	
	/**
	 * Created only inside the LAN listener. The test button reads it when the local option is not
	 * selected.
	 */
	private static JTextField iptextField;
	
	/**
	 * Checked by the test-print handler to choose between the local print-service lookup and the
	 * IP branch.
	 */
	JRadioButton localhost; 
	
	private JButton testPrintButton;
	
    public PrintEditDialog(PrintFoodCategory printName) {
        // Losing focus disposes the dialog, so clicking anywhere else discards unsaved edits.
        this.addWindowFocusListener(new WindowFocusListener() {
            @Override
            public void windowLostFocus(WindowEvent e) {
                dispose();
            }

            @Override
            public void windowGainedFocus(WindowEvent e) {
            }
        });
        this.setLayout(new BorderLayout());
        this.setSize(563,407);
        // Centres the 563x407 dialog. For example, on a 1920x1080 screen, x = (1920-563)/2 = 678
        // and y = (1080-407)/2 = 336, after integer division.
        int x = (Toolkit.getDefaultToolkit().getScreenSize().width - this.getSize().width) / 2;
        int y = (Toolkit.getDefaultToolkit().getScreenSize().height - this.getSize().height) / 2;
        this.setLocation(x, y);
        this.setUndecorated(true);
        testPrintButton = new JButton("测试打印");
        testPrintButton.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Test printing sends a page only to a local print service whose name equals the
				// printer being edited.
				if(localhost.isSelected()){
					// Every local service whose name equals the edited printer's name gets a test
					// page, so duplicate names would each print one.
					PrintService[] printService = PrinterJob.lookupPrintServices();
			        for (int i = 0; i < printService.length; i++) {
			            if (printName.getPrintname().equals(printService[i].getName())) {
			                new Print("success", "success", null, "测试页", printService[i].getName(), "", null);
			            }
			        }
		        }else{
		        	// In the non-local branch, the entered IP is only echoed to standard output.
		        	System.out.println(iptextField.getText());
		        }
			}
		});
        
		/**
         * 加入头部（北面）
         */
        JPanel jPanel_north = new JPanel();
        // Two equal rows: the title bar and the width/test row.
        jPanel_north.setLayout(new GridLayout(2, 1));
        //修改标题信息
        JPanel jPanel_north_1 = new JPanel();
        jPanel_north_1.setBackground(Color.gray);
        jPanel_north_1.setPreferredSize(new Dimension(563, 50));
        jPanel_north_1.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel_north_1.add(new JLabel("配置"+printName.getPrintname()));
        localhost = new JRadioButton("本地");
        localhost.setSelected(true);
        localhost.setName("localhost");
        final JRadioButton lan = new JRadioButton("局域网");
        lan.setName("lan");
        // localhost and lan share no ButtonGroup, so this listener deselects localhost by hand. It
        // then replaces the width row with an IP field plus the test button.
        lan.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				lan.setSelected(true);
				localhost.setSelected(false);
				jPanel_north_2.removeAll();
				jPanel_north_2.add(new JLabel("局域网ip:"));
				iptextField = new JTextField();
				iptextField.setPreferredSize(new Dimension(150,30));
				jPanel_north_2.add(iptextField);
				jPanel_north_2.add(testPrintButton);
				// Forces the row to lay out and repaint again after removeAll/add.
				jPanel_north_2.updateUI();
			}
		});
        
        jPanel_north.add(jPanel_north_1);
        
        jPanel_north_2 = new JPanel();
        jPanel_north_2.setPreferredSize(new Dimension(563, 50));
        jPanel_north_2.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel_north_2.add(new JLabel("打印宽度:"));
        widthcomboBox = new JComboBox<String>();
        widthcomboBox.setPreferredSize(new Dimension(120,30));
        widthcomboBox.addItem("80mm");
        widthcomboBox.addItem("58mm");
        widthcomboBox.setBackground(Color.white);
        widthcomboBox.setBorder(new MatteBorder(0, 0, 0, 0, Color.RED));
        // JComboBox is not editable here, so a saved width other than "80mm" or "58mm" is ignored
        // and the first item stays selected.
        widthcomboBox.setSelectedItem(printName.getWidth());
        jPanel_north_2.add(widthcomboBox);
        
        jPanel_north.add(jPanel_north_2);
      
        /**
         * 加入中间部分
         */
        JPanel jPanel_center = new JPanel();
        jPanel_center.setBackground(Color.red);
        // Four equal rows: table scope, food categories, print method and enabled scope.
        jPanel_center.setLayout(new GridLayout(4, 1));

        /**
         * 餐桌分类
         */
        JPanel jPanel_center_1 = new JPanel();
        jPanel_center_1.setLayout(new BorderLayout());
        jPanel_center_1.add(new JLabel("打印范围:"), BorderLayout.NORTH);

        JPanel jPanel_center_1_checkbox = new JPanel();
        jPanel_center_1_checkbox.setLayout(new FlowLayout(FlowLayout.LEFT));
        /**
         * 查询餐桌分类
         */
        List<ShopTableCategoryEntity> shopTableCategorys = GetSqlite.getTableCategoryService().selectByParams(new HashMap<String, Object>());
        // The saved list holds excluded table-category ids, matching what the confirm handler
        // stores for unselected boxes.
        List<String> tableCategoryid = printName.getTableCategoryid();
        tableCategoryList = new ArrayList<JCheckBox>();
        for (ShopTableCategoryEntity shopTableCategoryEntity : shopTableCategorys) {
        	JCheckBox jCheckBox = null;
        	// A category starts unchecked only when its id appears in the saved list. Otherwise,
        	// including when the list is empty, it starts checked.
        	if(tableCategoryid.size() != 0){        		
        		for (String id : tableCategoryid) {
        			if(id.equals(shopTableCategoryEntity.getId().toString())){
        				jCheckBox = new JCheckBox(shopTableCategoryEntity.getTitle());
        				break;
        			}else{
        				jCheckBox = new JCheckBox(shopTableCategoryEntity.getTitle(),true);
        			}
        		}
        	}else{
        		jCheckBox = new JCheckBox(shopTableCategoryEntity.getTitle(),true);
        	}
        	tableCategoryList.add(jCheckBox);
        	// The id is stored as the component name, so the confirm handler can save it without
        	// another query.
        	jCheckBox.setName(shopTableCategoryEntity.getId().toString());
            jPanel_center_1_checkbox.add(jCheckBox);
        }
        jPanel_center_1.add(jPanel_center_1_checkbox, BorderLayout.CENTER);

        foodCategoryList = new ArrayList<JCheckBox>();
        /**
         * 菜品分类
         */
        JPanel jPanel_center_2 = new JPanel();
        jPanel_center_2.setLayout(new BorderLayout());
        jPanel_center_2.add(new JLabel("打印分类:"), BorderLayout.NORTH);
        JPanel jPanel_center_2_checkbox = new JPanel();
        jPanel_center_2_checkbox.setLayout(new FlowLayout(FlowLayout.LEFT));
        if(SystemInfo.getisServer()){
        }
        jPanel_center_2.add(jPanel_center_2_checkbox, BorderLayout.CENTER);

        /**
         * 打印方式
         */
        jPanel_north_2.add(testPrintButton);
        JPanel jPanel_center_3 = new JPanel();
        jPanel_center_3.setLayout(new BorderLayout());
        jPanel_center_3.add(new JLabel("打印方式:"), BorderLayout.NORTH);
        JPanel jPanel_center_3_checkbox = new JPanel();
        jPanel_center_3_checkbox.setLayout(new FlowLayout(FlowLayout.LEFT));
        ButtonGroup buttonGroup1 = new ButtonGroup();
        radioButtonlist = new ArrayList<JRadioButton>();
        // Saved method 0, 1 or 2 preselects the matching button. Any other value leaves all three
        // unselected.
        int printMethod = printName.getPrintMethod();
        JRadioButton jRadioButton;
        if(printMethod == 0){
        	jRadioButton = new JRadioButton("一桌一单",true);
        }else{
        	jRadioButton = new JRadioButton("一桌一单");
        }
        
        JRadioButton jRadioButton2;
        if(printMethod == 1){
        	jRadioButton2 = new JRadioButton("一大类一单",true);
        }else{
        	jRadioButton2 = new JRadioButton("一大类一单");
        }
        
        JRadioButton jRadioButton3;
        if(printMethod == 2){
        	jRadioButton3 = new JRadioButton("一菜品一单",true);
        }else{
        	jRadioButton3 = new JRadioButton("一菜品一单");
        }
        // The group makes the three options mutually exclusive once the user clicks one.
        buttonGroup1.add(jRadioButton);
        buttonGroup1.add(jRadioButton2);
        buttonGroup1.add(jRadioButton3);
        
        radioButtonlist.add(jRadioButton);
        radioButtonlist.add(jRadioButton2);
        radioButtonlist.add(jRadioButton3);
        jPanel_center_3_checkbox.add(jRadioButton);
        jPanel_center_3_checkbox.add(jRadioButton2);
        jPanel_center_3_checkbox.add(jRadioButton3);
        jPanel_center_3.add(jPanel_center_3_checkbox, BorderLayout.CENTER);

        /**
         * 启用范围
         */
        JPanel jPanel_center_4 = new JPanel();
        jPanel_center_4.setLayout(new BorderLayout());
        jPanel_center_4.add(new JLabel("启用范围:"), BorderLayout.NORTH);
        JPanel jPanel_center_4_checkbox = new JPanel();
        jPanel_center_4_checkbox.setLayout(new FlowLayout(FlowLayout.LEFT));
        printscope = new ArrayList<JCheckBox>();
        printscope.add(new JCheckBox("堂食"));
        printscope.add(new JCheckBox("快餐"));
        printscope.add(new JCheckBox("外卖"));
        printscope.add(new JCheckBox("微信"));
        // For each scope box, ischeck becomes true when its text is in the saved list of excluded
        // scopes, and only then is the box left unchecked. With a null saved list, every box is
        // checked.
        boolean ischeck = false;
        List<String> savedScope = printName.getPrintscope();
        for (JCheckBox p : printscope) {
        	if(savedScope != null){
        		for (String string : savedScope) {
        			if(p.getText().equals(string)){
        				ischeck = true;
        				break;
        			}else{
        				ischeck = false;
        			}
        		}
        	}
        	if(!ischeck)
        		p.setSelected(true);
		}
        for (JCheckBox jCheckBox : printscope) {
        	jPanel_center_4_checkbox.add(jCheckBox);
		}
        jPanel_center_4.add(jPanel_center_4_checkbox, BorderLayout.CENTER);

        /**
         * 中间部分加入
         */
        jPanel_center.add(jPanel_center_1);
        jPanel_center.add(jPanel_center_2);
        jPanel_center.add(jPanel_center_3);
        jPanel_center.add(jPanel_center_4);

        //加入北面
        add(jPanel_north,BorderLayout.NORTH);
        //加入中间
        add(jPanel_center, BorderLayout.CENTER);
        // Selects the local option programmatically. No listener is attached to localhost, so the
        // header rows are left as built.
        localhost.doClick();
        /**
         * 加入南部（操作按钮）
         */
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        jPanel.setBackground(new Color(255, 204, 128));

        JButton jButton2 = useButton("取消");
        jButton2.setBackground(new Color(245, 116, 77));
        jButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JButton jButton3 = useButton("确定");
        jButton3.setBackground(new Color(0, 187, 110));
        jButton2.setForeground(Color.white);
        jButton3.setForeground(Color.white);
        jButton3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
            	// The config file path is relative to the process working directory, so the launch
            	// directory decides which file is edited.
            	String filePath = new File("").getAbsolutePath().toString();
            	String printlist = CeShi.getPro(filePath+"/"+"config.properties", "print");
            	List<PrintFoodCategory> parseArray = JSON.parseArray(printlist, PrintFoodCategory.class);
                    PrintFoodCategory printFoodCategory = new PrintFoodCategory();
                    List<String> foodCategoryname = new ArrayList<>();
                    List<String> id = new ArrayList<>();
                    List<String> myprintscope = new ArrayList<>();
                    List<String> tableCategoryid = new ArrayList<>();
                    // Every list collects the unselected items, so the saved object records
                    // exclusions rather than selections.
                    for (JCheckBox tab : tableCategoryList) {
                    	if(!tab.isSelected()){
                    		tableCategoryid.add(tab.getName());
                    	}
                	}
                    for (JCheckBox c : foodCategoryList) {
                    	if(!c.isSelected()){
                    		foodCategoryname.add(c.getText());
                    		id.add(c.getName());
                    	}
    				}
                    for (JCheckBox p : printscope) {
                    	if(!p.isSelected()){
                    		myprintscope.add(p.getText());
                    	}
    				}
                    int printmodel = 0;
                    for (JRadioButton red : radioButtonlist) {
						if(red.isSelected()){
							// Maps the text back to the saved code. For example, "一大类一单" gives 1,
							// and any text other than the first two labels gives 2.
							printmodel = ("一桌一单".equals(red.getText()))?0:(("一大类一单".equals(red.getText()))?1:2);
						}
					}
                    printFoodCategory.setPrintname(printName.getPrintname());
                    printFoodCategory.setFoodCategoryname(foodCategoryname);
                    printFoodCategory.setId(id);
                    printFoodCategory.setPrintscope(myprintscope);
                    printFoodCategory.setWidth(widthcomboBox.getSelectedItem().toString());
                    printFoodCategory.setTableCategoryid(tableCategoryid);
                    printFoodCategory.setPrintMethod(printmodel);
            	
                // The new entry replaces, in place, any entry whose printer name matches, so order
                // and length are kept. For example, for [A, B, C] with B edited, the result is [A,
                // B', C]. If the stored value does not parse into a list, ds stays null and that
                // is what gets serialized.
                PrintFoodCategory[] ds = null;
                if(parseArray != null){
                	 ds = new PrintFoodCategory[parseArray.size()];
                	 for (int i = 0;i < parseArray.size();i++) {
						if(parseArray.get(i).getPrintname().equals(printName.getPrintname())){
							ds[i] = printFoodCategory;
						}else{
							ds[i] = parseArray.get(i);
						}
                	 }
                }
                String jsonString = JSON.toJSONString(ds);
                CeShi.updatePro(filePath+"/"+"config.properties", "print",jsonString);
                dispose();
                // Runs after dispose so that the printer panel rebuilds from the file that was
                // just written.
                PrintPabel.instance().addPrint();
            }
        });
        JButton deleButton  = useButton("删除");    
        deleButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				String filePath = new File("").getAbsolutePath().toString();
            	String printlist = CeShi.getPro(filePath+"/"+"config.properties", "print");
            	List<PrintFoodCategory> parseArray = JSON.parseArray(printlist, PrintFoodCategory.class);
            	PrintFoodCategory[] ds = null;
                if(parseArray != null){
                	List<PrintFoodCategory> newList = new ArrayList<PrintFoodCategory>();
                	// Keeps every entry whose name differs from the edited printer. For example,
                	// [A, B, C] deleting B gives an array of two, [A, C].
                	for (int i = 0;i < parseArray.size();i++) {
						if(!parseArray.get(i).getPrintname().equals(printName.getPrintname())){
							newList.add(parseArray.get(i));
						}
                	}
                	ds = new PrintFoodCategory[newList.size()];
                	for (int i = 0;i < newList.size();i++) {
                		ds[i] = newList.get(i);
                	}
                }
            	
            	String jsonString = JSON.toJSONString(ds);
            	CeShi.updatePro(filePath+"/"+"config.properties", "print",jsonString);
            	dispose();
            	PrintPabel.instance().addPrint();
			}
		});
        jPanel.add(deleButton);
        jPanel.add(jButton2);
        jPanel.add(jButton3);

        add(jPanel, BorderLayout.SOUTH);
        setVisible(true);
    }

    /**
     * 创建并显示打印配置对话框
     */
    public static void insteance(PrintFoodCategory printName) {
        // The constructor already calls setVisible(true). A JDialog is modeless by default, so
        // this call returns at once and leaves the dialog shown.
        editFoodDialog = new PrintEditDialog(printName);
        editFoodDialog.setVisible(true);
    }

	/**
	 * Gives every footer button the same size and bold font, with no focus ring and a zero-width
	 * border.
	 */
	private JButton useButton(String string) {
        JButton jButton = new JButton(string);
        jButton.setPreferredSize(new Dimension(90, 40));
        jButton.setFont(new Font("Microsoft YaHei", Font.BOLD, 13));
        jButton.setFocusPainted(false);
        jButton.setBorder(new MatteBorder(0, 0, 0, 0, Color.RED));

        return jButton;
    }
    
}
