/*
 * Declares reading, adding and updating named sequence counters.
 */
package com.nortania.acumen.service;

public interface ISqliteSequenceService {
    Integer getConsumeMachineSeq(String consumeMachineSeq);

    Integer addConsumeMachineSeq(String consumeMachineSeq);

    Integer updateConsumeMachineSeq(Integer i, String consumeMachineSeq);

	/**
	 * Unlike the consume-machine methods, this sequence is read and written as a String.
	 */
	String getSeq(String orderOrReverse);

	void updateSeq(String orderOrReverse, String seq);
}
