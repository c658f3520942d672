/*
 * Deletes flow records older than a configured number of days through seven mapper calls and
 * returns the sum of the row counts they report.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.FlowDataCleanMapper;
import com.nortania.acumen.service.FlowDataCleanService;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class FlowDataCleanServiceImpl implements FlowDataCleanService {

	private static final long DAY_MILLIS = 86400000L;

	@Resource
	private FlowDataCleanMapper flowDataCleanMapper;

	@Override
	public int cleanExpiredFlowData() {
		int retentionDays = ConfigProperties.getFlowDataRetentionDays();
		// retentionDays is widened to long before it is multiplied by DAY_MILLIS. For 30 days this
		// gives 2,592,000,000 ms, a value beyond int range.
		long cutoffTime = System.currentTimeMillis() - retentionDays * DAY_MILLIS;
		String cutoffText = DateUtils.dateToDateStr(new Date(cutoffTime), "yyyy-MM-dd HH:mm:ss");

		Map<String, Object> params = new HashMap<>();
		// The cutoff is passed both as epoch milliseconds and as yyyy-MM-dd HH:mm:ss text, so each
		// mapper statement can use either form.
		params.put("cutoffTime", cutoffTime);
		params.put("cutoffText", cutoffText);

		int deleteCount = 0;
		deleteCount += flowDataCleanMapper.deleteExpiredOrders(params);
		deleteCount += flowDataCleanMapper.deleteExpiredOrderItems(params);
		deleteCount += flowDataCleanMapper.deleteExpiredPaymentRecords(params);
		deleteCount += flowDataCleanMapper.deleteExpiredOperateLogs(params);
		deleteCount += flowDataCleanMapper.deleteExpiredPrintJobs(params);
		deleteCount += flowDataCleanMapper.deleteExpiredCatererReservationOrders(params);
		deleteCount += flowDataCleanMapper.deleteExpiredCatererFoodDetails(params);
		return deleteCount;
	}

}
