/*
 * Base for table selection: subclasses supply table data and act on the chosen table ids, with
 * single selection and no button styling by default.
 */
package com.nortania.acumen.common;

import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.pojo.ShopTableEntity;

import java.util.List;

import javax.swing.JButton;

/**
 * 选桌
 *
 */
public abstract class ASelectTable {

	public abstract List<TableInfoDto> getPageData();

	public abstract boolean confirm(List<Integer> tableIds, Integer flag);

	/**
	 * 是否可以选择多桌
	 */
	public boolean getIsMultiple() {
		// Subclasses override this to allow several tables to be chosen.
		return false;
	}

	public void setButtonStyle(ShopTableEntity entity, JButton button) {
	}

}
