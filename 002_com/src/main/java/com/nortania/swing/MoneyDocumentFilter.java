/*
 * Document filter that keeps a text field to a signed decimal amount whose size is at most
 * 99999999.99. replace checks typed or pasted text, insertString checks only the resulting amount,
 * and remove keeps the decimal-point flag current. isExistence records whether the field holds a
 * decimal point. setDocumentFilter installs a new instance, so each field keeps its own flag.
 */
package com.nortania.swing;

import com.nortania.acumen.utils.Utils;

import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class MoneyDocumentFilter extends DocumentFilter {

	static final String PERIOD = ".";
	static final String NEGATIVE = "-";
	// 定义最大支持9999万
	static final double MAX_MONEY = 99999999.99;
	
	/**
	 * True while the field is believed to contain a decimal point.
	 */
	boolean isExistence = false;
	
	@Override
	public void replace(FilterBypass fb, int offset, int length, String text,
			AttributeSet attrs) throws BadLocationException {
		if (text == null) {
			text = "";
		}
		// A lone minus is accepted only at the start when no other minus remains, and it clears the period flag.
		if (NEGATIVE.equals(text)) {// 输入负号则直接重置状态，即：数据总是可输入状态
			String currentText = fb.getDocument().getText(0, fb.getDocument().getLength());
			String newText = currentText.substring(0, offset) + text + currentText.substring(offset + length);
			// Works on the text as it would look after the change. Typing "-" at the start of "12"
			// gives "-12" and is accepted; in "-5" it gives "--5", with a minus at index 1, and is
			// rejected.
			if (offset != 0 || newText.lastIndexOf(NEGATIVE) > 0) {
				return;
			}
			isExistence = false;
			super.replace(fb, offset, length, text, attrs);
			return;
		}
		// The whole text must match, so "12.5" and "-3" pass but ".5" does not. Empty text is a
		// deletion made through replace.
		if (Utils.isEmpty(text) || Pattern.compile("^-?\\d+\\.?\\d*").matcher(text).matches() || PERIOD.equals(text)) {
			String currentText = fb.getDocument().getText(0, fb.getDocument().getLength());
			String newText = currentText.substring(0, offset) + text + currentText.substring(offset + length);
			if (isAmountValid(newText)) {
				// Multi-character text sets the flag by whether it holds a period. A single
				// character or empty text that replaces a range containing the period clears the
				// flag.
				if(Utils.isNotEmpty(text) && text.length() > 1) {
					// 用于记录延时等手段替换为多位数字的情况，如：22.22替换为11.33
					isExistence = text.contains(PERIOD);
				}else if(fb.getDocument().getText(offset, length).contains(PERIOD)) {
					// 用于记录存在的小数点内容被删除的情况
					isExistence = false;
				}
				super.replace(fb, offset, length, text, attrs);
				return;
			}
		}
		
		if (!isExistence && offset > 0 && PERIOD.equals(text)) {
			String currentText = fb.getDocument().getText(0, fb.getDocument().getLength());
			String newText = currentText.substring(0, offset) + text + currentText.substring(offset + length);
			if (isAmountValid(newText)) {
				super.replace(fb, offset, length, text, attrs);
				isExistence = true;
			}
		}
	}

	@Override
	public void remove(FilterBypass fb, int offset, int length)
			throws BadLocationException {
		// Deleting a range that contains the period clears the flag.
		if(isExistence) {
			String delStr = fb.getDocument().getText(offset, length);
			isExistence = !delStr.contains(PERIOD);
		}
		super.remove(fb, offset, length);
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String string,
			AttributeSet attr) throws BadLocationException {
		String currentText = fb.getDocument().getText(0, fb.getDocument().getLength());
		// Only the amount is checked here, so text such as "12a" fails to parse and is dropped.
		String newText = currentText.substring(0, offset) + string + currentText.substring(offset);
		if (isAmountValid(newText)) {
			System.out.println(String.format("insertString...\tval:%s", string));
			super.insertString(fb, offset, string, attr);
		}
	}
	
    private boolean isAmountValid(String text) {
        // These partial inputs are allowed so a user can start typing "-" or ".".
        if (Utils.isEmpty(text) || text.equals(NEGATIVE) || text.equals(PERIOD)) {
            return true; // 允许空字符串、负号或小数点
        }

        try {
            // Minus signs are removed before the limit check, so "-99999999.99" passes and
            // "100000000" fails.
            String amountStr = text.replace(NEGATIVE, "");
            double amount = Double.parseDouble(amountStr);
            return amount <= MAX_MONEY; // 限制大小
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The field's document must be an AbstractDocument, or the cast throws.
     */
    public static void setDocumentFilter(JTextField textField) {
        MoneyDocumentFilter documentFilter = new MoneyDocumentFilter();
        ((AbstractDocument) textField.getDocument()).setDocumentFilter(documentFilter);
    }

}
