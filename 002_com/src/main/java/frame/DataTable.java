package frame;

import javax.swing.JTable;

/**
 * @Description 数据表格
 */
public class DataTable extends JTable {
}
