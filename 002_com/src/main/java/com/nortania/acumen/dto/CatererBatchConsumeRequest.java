/*
 * Pairs an Integer zbs with the list xfpl of CatererConsumeRequest entries; neither is validated,
 * and the setter keeps the caller's list itself.
 */
package com.nortania.acumen.dto;

import java.util.List;

public class CatererBatchConsumeRequest {

	private Integer zbs;
	private List<CatererConsumeRequest> xfpl;

	public Integer getZbs() {
		return zbs;
	}

	public void setZbs(Integer zbs) {
		this.zbs = zbs;
	}

	public List<CatererConsumeRequest> getXfpl() {
		return xfpl;
	}

	public void setXfpl(List<CatererConsumeRequest> xfpl) {
		this.xfpl = xfpl;
	}
}
