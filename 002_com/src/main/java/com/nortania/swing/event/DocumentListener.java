/*
 * Adapter that sends both text insertions and removals to the single abstract changeValue and
 * ignores attribute-only changes. It shares its simple name with the Swing interface, hence the
 * fully qualified implements.
 */
package com.nortania.swing.event;

import javax.swing.event.DocumentEvent;

/**
 * 文本变化监听：插入或删除文字时都调用 changeValue
 */
public abstract class DocumentListener implements javax.swing.event.DocumentListener {

	@Override
	public void insertUpdate(DocumentEvent e) {
		changeValue(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		changeValue(e);
	}

	/**
	 * 只是属性变化，文字未变，不触发
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	/**
	 * 文本内容变化
	 */
	public abstract void changeValue(DocumentEvent e);
}
