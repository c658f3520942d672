/*
 * Holds paging state for a query: the requested page, page size, total row count, the derived page
 * total, the result list and a parameter map. setTotalCount derives totalPage from the count and
 * the current page size. getOffset turns the current page into a zero-based row offset. prev,
 * next, first and last move curPage between 1 and totalPage. Set the page size before
 * setTotalCount, because the page total is computed from the size at that moment.
 */
package com.nortania.acumen.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页信息
 */
public class Pages<T> {

	// 当前页
	Integer curPage = 1;

	// 页面大小
	Integer pageSize = 10;

	// 总数
	Integer totalCount = 0;

	// 总页数
	Integer totalPage = 0;

	// 结果集
	List<T> results;

	// 参数
	Map<String, Object> params = new HashMap<>();

	public Integer getCurPage() {
		return curPage;
	}

	public void setCurPage(Integer curPage) {
		this.curPage = curPage;
	}

	public Integer getPageSize() {
		// A size of zero or less is replaced by 10 and stored, so the offset and page-total
		// arithmetic always works with a positive size.
		if (this.pageSize <= 0) {
			this.pageSize = 10;
		}
		return this.pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public Integer getTotalPage() {
		return totalPage;
	}

	public List<T> getResults() {
		return results;
	}

	public void setResults(List<T> results) {
		this.results = results;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	// 获取offset
	public Integer getOffset() {

		Integer cp = 1;
		// A null or non-positive page counts as page 1. For example, curPage 3 with size 10 gives
		// an offset of (3-1)*10 = 20.
		if (curPage != null && curPage > 0) {
			cp = curPage;
		}
		Integer ps = this.getPageSize();
		return (cp - 1) * ps;
	}

	// 上一页
	public void prev() {
		if (this.curPage > 1) {
			this.curPage--;
		}
	}

	// 下一页
	public void next() {
		// totalPage stays 0 until setTotalCount runs, so next does nothing before then.
		if (this.curPage < this.totalPage) {
			this.curPage++;
		}
	}

	// 首页
	public void first() {
		this.curPage = 1;
	}

	// 尾页
	public void last() {
		this.curPage = this.totalPage;
	}

	// 设置总条目
	public void setTotalCount(Integer totalCount) {

		if (totalCount != null && totalCount > 0) {

			this.totalCount = totalCount;

			Integer pageSize = this.getPageSize();
			// This is a ceiling division. For example, 25 rows with size 10 gives 25/10 = 2, and
			// the remainder of 5 raises it to 3.
			this.totalPage = totalCount / pageSize;
			if (totalCount % pageSize != 0) {
				this.totalPage++;
			}

		} else {

			this.totalCount = 0;
			// A null, zero or negative count still reports one page, so last() lands on page 1.
			this.totalPage = 1;

		}

	}

	// 增加参数
	public void putParam(String key, Object value) {
		this.params.put(key, value);
	}

	// 有上一页
	public boolean hasPrev() {
		return this.totalPage > 1 && this.curPage > 1;
	}

	// 有下一页
	public boolean hasNext() {
		return this.totalPage > 1 && this.curPage < this.getTotalPage();
	}
}
