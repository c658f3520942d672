/*
 * Callable that takes the next address from TestMain.getIp and sends it a ping DateBean through
 * NewClient. It returns that address on a "success" reply, and TimeoutTaskUtils.ERROR otherwise.
 */
package com.search.webservice;

import com.nortania.acumen.socket.DateBean;
import com.nortania.acumen.socket.NewClient;

import java.util.concurrent.Callable;

class PingTask implements Callable<String>{
	@Override
	public String call() throws Exception {
		String string = TestMain.getIp();
		try {
			DateBean bean = new DateBean();
			bean.setModel("ping");
			NewClient client = new NewClient(string);
			String reply = client.ping(bean);
			if (!"success".equals(reply)) {
				return TimeoutTaskUtils.ERROR;
			}else {
				return string;
			}
		} catch (Exception e) {
			return TimeoutTaskUtils.ERROR;
		}
		
	}
}
