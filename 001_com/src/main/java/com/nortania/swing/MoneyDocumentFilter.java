/*
 * Limits a text document to digits and at most one decimal point, tracking in isExistence whether
 * a point is already present. replace screens typed and pasted text, and remove clears the flag
 * when a deleted span holds the point. setDocumentFilter installs a new filter for each field, so
 * fields do not share the flag.
 */
package com.nortania.swing;

import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/***
 * 金额文本域过滤器 <br>
 * 1. 不允许使用除“数字”和一个小数点以外的字符<br>
 */
public class MoneyDocumentFilter extends DocumentFilter {
	
	
	static final String PERIOD = ".";
	
	boolean isExistence = false;
	
	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		if (text == null) {
			text = "";
		}
		// Non-empty text must be digits, optionally followed by one point and more digits; "12.5"
		// and "12." pass, but ".5" and "a" do not.
		if (!text.isEmpty() && !Pattern.compile("^\\d+\\.?\\d*").matcher(text).matches()) {
			// The only rejected text let through is a lone "." when no point exists and the offset
			// is not 0, so the value cannot start with a point.
			if(!isExistence && offset > 0 && PERIOD.equals(text)){
				super.replace(fb, offset, length, text, attrs);
				isExistence = true;
			}
			return;
		}
		// A multi-character insert, such as a paste, is refused if it would add a second point.
		if(text.length() > 1){
			//粘贴是调用
			String replacedStr = fb.getDocument().getText(offset, length);
			// kept is true when a point exists and the replaced span does not remove it; pasting
			// "1.5" over the "3" in "2.3" is refused for this reason.
			boolean kept = isExistence && !replacedStr.contains(PERIOD);
			if(kept && text.contains(PERIOD)){
				return;
			}
			isExistence = kept || text.contains(PERIOD);
		}else{
			// Single-character or empty replace: if the overwritten span held the point, a new one
			// may be typed.
			String delStr = fb.getDocument().getText(offset, length);
			if(delStr.contains(PERIOD)){
				//如果包含“.”则退格后可以输入
				isExistence = false;
			}
		}
		super.replace(fb, offset, length, text, attrs);
	}
	
	@Override
	public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
		if(isExistence){
			//如果包含“.”则退格后可以输入
			String delStr = fb.getDocument().getText(offset, length);
			isExistence = !delStr.contains(PERIOD);
		}
		super.remove(fb, offset, length);
	}
	
	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException{
		System.out.println(String.format("insertString...\tval:%s", string));
		super.insertString(fb, offset, string, attr);
	}
	
	/**
	 * 绑定至文本框上
	 * @param textField
	 */
	public static void setDocumentFilter(JTextField textField){
		MoneyDocumentFilter documentFilter = new MoneyDocumentFilter();
		((AbstractDocument) textField.getDocument()).setDocumentFilter(documentFilter);
	}
}
