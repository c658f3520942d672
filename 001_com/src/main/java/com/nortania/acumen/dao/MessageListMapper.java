/*
 * Declares reads of MessageListEntity lists, either by a parameter map or by a Pages object, plus
 * insert, update and Integer-keyed delete calls that are void, so no row count comes back.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.pojo.MessageListEntity;

import java.util.List;
import java.util.Map;

public interface MessageListMapper {

	/**
	 * 根据条件查询消息列表
	 */
	List<MessageListEntity> getMessageListByParams(Map<String, Object> params);

	/**
	 * 查询分页用
	 */
	List<MessageListEntity> getMessageListByPage(Pages<?> pages);

	void insertMessageList(MessageListEntity messageListEntity);
	void updateMessage(MessageListEntity messageListEntity);
	void deleteMessage(Integer id);
}
