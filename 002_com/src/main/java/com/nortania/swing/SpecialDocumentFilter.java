/*
 * Document filter that strips every character except letters and digits from inserted and
 * replacing text before it reaches the document, so typed, pasted and set text are all cleaned.
 */
package com.nortania.swing;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * 过滤特殊字符：只保留文字（含汉字、字母）和数字，标点、符号、空白及扫码枪带入的回车等控制字符都不录入
 */
public class SpecialDocumentFilter extends DocumentFilter {

	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
			throws BadLocationException {
		super.insertString(fb, offset, clean(string), attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException {
		super.replace(fb, offset, length, clean(text), attrs);
	}

	/** 去掉文字和数字以外的字符 */
	static String clean(String text) {
		// Null and empty text pass through unchanged; a replace whose text cleans to empty still
		// removes the given range.
		if (text == null || text.isEmpty()) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length());
		// Works on code points, so characters outside the basic plane are kept or dropped whole;
		// for example "A-1 2\r" becomes "A12".
		text.codePoints().filter(Character::isLetterOrDigit).forEach(sb::appendCodePoint);
		return sb.toString();
	}

	/**
	 * 为输入框安装过滤器
	 */
	public static void setDocumentFilter(JTextField textField) {
		((AbstractDocument) textField.getDocument()).setDocumentFilter(new SpecialDocumentFilter());
	}
}
