/*
 * Spring service that passes each message-list call straight to the injected MessageListMapper and
 * adds no logic, checks or transaction boundaries of its own. Reads take either a free-form
 * parameter map or a Pages object. Writes insert, update, or delete by id, and the results are
 * whatever the mapper returns.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dao.MessageListMapper;
import com.nortania.acumen.pojo.MessageListEntity;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MessageListService {
	
	@Autowired
	private MessageListMapper messageListMapper;
	
	public List<MessageListEntity> getMessageListByParams(Map<String, Object> map) {
		return messageListMapper.getMessageListByParams(map);
	}

	public List<MessageListEntity> getMessageListByPage(Pages<?> pages) {
		return messageListMapper.getMessageListByPage(pages);
	}

	public void insertMessageList(MessageListEntity messageListEntity) {
		messageListMapper.insertMessageList(messageListEntity);
	}

	public void updateMessage(MessageListEntity messageListEntity) {
		messageListMapper.updateMessage(messageListEntity);
	}

	public void deleteMessage(Integer id) {
		messageListMapper.deleteMessage(id);
	}

}
