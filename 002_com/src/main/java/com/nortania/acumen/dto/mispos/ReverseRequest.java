/*
 * A void (撤销) request: the constructor presets the inherited appName and transId, so callers fill
 * only orgTraceNo and transOrderNo, neither of which is checked here.
 */
package com.nortania.acumen.dto.mispos;

public class ReverseRequest extends BaseRequest{
	
	private String orgTraceNo; //原凭证号
	
	private String transOrderNo;//交易订单号

	public ReverseRequest() {
		super.appName="农行收单应用";
		super.transId="撤销";
	}

	public String getOrgTraceNo()
	{
		return orgTraceNo;
	}

	public void setOrgTraceNo(String orgTraceNo)
	{
		this.orgTraceNo = orgTraceNo;
	}

	public String getTransOrderNo()
	{
		return transOrderNo;
	}

	public void setTransOrderNo(String transOrderNo)
	{
		this.transOrderNo = transOrderNo;
	}

}
