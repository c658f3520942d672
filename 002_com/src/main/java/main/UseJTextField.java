/*
 * Limits a text field to digits and dots, at most 15 characters, through a DocumentFilter
 * installed in the constructor; typed and pasted text both go through replace.
 */
package main;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * 服务器 IP 输入框：只接受数字和小数点，最长 15 个字符（xxx.xxx.xxx.xxx）
 */
public class UseJTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	/** IPv4 地址最大长度 */
	private static final int MAX_LENGTH = 15;

	public UseJTextField() {
		((AbstractDocument) getDocument()).setDocumentFilter(new IpDocumentFilter());
	}

	private static class IpDocumentFilter extends DocumentFilter {

		@Override
		public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
				throws BadLocationException {
			// An insert is treated as a replace of zero characters, so both kinds of edit share
			// one rule.
			replace(fb, offset, 0, string, attr);
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
				throws BadLocationException {
			String accepted = text == null ? "" : text.replaceAll("[^0-9.]", "");
			// Room is the length left once the replaced span is removed: with 13 characters and
			// nothing selected it is 2, so pasting 255 keeps 25.
			int room = MAX_LENGTH - (fb.getDocument().getLength() - length);
			if (accepted.length() > room) {
				accepted = accepted.substring(0, Math.max(0, room));
			}
			super.replace(fb, offset, length, accepted, attrs);
		}
	}
}
