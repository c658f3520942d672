/*
 * Writes a list of entities to an .xls workbook. A subclass turns each entity into a row of
 * strings through getRowData. export puts a header row and then one row per list element on a
 * single sheet, and saves the workbook under path plus name. Errors from writing or closing are
 * printed, not thrown.
 */
package com.nortania.acumen.utils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public abstract class ExportExecl<T> {
    /**
     * Added to the file name when the name does not already end with it, matching the binary
     * format HSSFWorkbook writes.
     */
    static final String SUFFIX = ".xls";

    /**
     * 获取每一行实体的数据
     **/
    public abstract String[] getRowData(T t);

    //批量导出Excel
    public final void export(String name, String path, String[] headers, List<T> list)  {
        HSSFWorkbook workBook = new HSSFWorkbook();
        // 生成一个表格，设置表格名称
        HSSFSheet sheet = workBook.createSheet("Sheet");
        // 创建表格行,创建第一行表头
        HSSFRow row = sheet.createRow(0);
        // Header i goes in row 0, column i, so headers[i] labels the column where getRowData puts
        // element i of its array.
        for (int i = 0; i < headers.length; i++) {
            // 创建HSSFRichTextString对象
            HSSFRichTextString text = new HSSFRichTextString(headers[i]);
            // 创建单元格，设置值
            HSSFCell cell = row.createCell(i);
            cell.setCellValue(text);
        }

        // 添加数据,设置表格内容
        int index = 1;
        // index starts at 1 because row 0 holds the headers, so list element i lands in row i+1.
        // Each row gets as many cells as its own rowData has, whatever the header count.
        for (int i = 0; i < list.size(); i++) {
            // 创建行,每次循环+1
            row = sheet.createRow(index);
            // 创建对象，对象获取数据
            T t = list.get(i);
            String[] rowData = getRowData(t);

            //赋值
            for (int j = 0; j < rowData.length; j++) {
            	String text = rowData[j];
            	HSSFCell cell = row.createCell(j);
            	cell.setCellValue(text);
			}
            index++;
		}
        //生成表格并命名
        OutputStream out = null;
        try {
            // For example, "report" becomes "report.xls", while "report.xls" is left as it is.
            if(!name.endsWith(SUFFIX)){
                name+=SUFFIX;
            }
            // The path and name are joined with no separator, so path must end with one, e.g.
            // "/tmp/" plus "report.xls".
            String filePath = path.concat(name);
            out = new FileOutputStream(filePath);
            // 把建立好的工作簿写到磁盘文件中
            workBook.write(out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream and the workbook are closed in separate try blocks, so a failure closing
            // the stream still lets the workbook close.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                workBook.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
