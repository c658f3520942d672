/*
 * A text/value pair for option lists. The one-argument constructor also uses the text as the
 * value, which can be read back as a string or parsed as an Integer.
 */
package com.nortania.swing;

/**
 * 	@description Option 选项属性
 */
public class JOption {
	private String text;
	private Object value;

	public JOption() {
	}

	public JOption(String text, Object value) {
		this.text = text;
		this.value = value;
	}

	public JOption(String text) {
		this.text = text;
		this.value = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getStringValue() {
		return value == null ? null : value.toString();
	}

	public Integer getIntValue() {
		// Integer.valueOf throws NumberFormatException when the value's text is not a whole
		// number.
		return value == null ? null : Integer.valueOf(value.toString());
	}
	
	@Override
	public boolean equals(Object obj) {
		if(text==null)
			return false;
		if(obj instanceof JOption)
			return text.equals(((JOption)obj).text)||(value!=null&&value.equals(((JOption)obj).getValue()));
		else if(obj instanceof String)
			return text.equals(obj.toString())||(value!=null&&value.equals(obj));
		else
			return obj!=null&&obj==value;
	}

}
