package com.nortania.swing;

import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/***
 * 整形数字文本域过滤器<br>
 * 1. 不允许使用除“数字”以外的字符<br>
 * 2. 用户自定义最大字符长度<br>
 */
public class NumberDocumentFilter extends DocumentFilter {
	
	/**
	 * 允许输入的最大位置
	 */
	int maxLenth;
	
	private NumberDocumentFilter(int maxLenth) {
		this.maxLenth = maxLenth;
	}
	
	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		// Null replacement text is dropped.
		if (text == null) return;
		// The resulting length is checked against maxLenth. Empty text is let through so
		// replace-based deletes still work.
		if ((fb.getDocument().getLength() - length + text.length() <= maxLenth && Pattern.compile("\\d+").matcher(text).matches()) || text.isEmpty())
			super.replace(fb, offset, length, text, attrs);
	}
	
	
	/**
	 * 绑定至文本框上
	 * @param textField
	 * @param maxLenth
	 */
	public static void setDocumentFilter(JTextField textField, int maxLenth){
		NumberDocumentFilter documentFilter = new NumberDocumentFilter(maxLenth);
		((AbstractDocument) textField.getDocument()).setDocumentFilter(documentFilter);
	}
	
	public static void setDocumentFilter(JTextField textField) {
		// The default limit is 99.
		setDocumentFilter(textField, 99);
	}
	
}
