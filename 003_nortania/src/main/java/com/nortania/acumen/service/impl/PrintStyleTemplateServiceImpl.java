/*
 * Keeps a local copy of print style templates in step with a remote source and answers lookups on
 * it. refresh fetches the remote list through PrintStyleTemplateSynchronized; when that list is
 * non-empty, dataExchange deletes every local row and inserts the new templates one at a time.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.changedata.PrintStyleTemplateSynchronized;
import com.nortania.acumen.dao.PrintStyleTemplateMapper;
import com.nortania.acumen.pojo.PrintStyleTemplateEntity;
import com.nortania.acumen.service.IPrintStyleTemplateService;
import com.nortania.acumen.utils.Utils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PrintStyleTemplateServiceImpl implements IPrintStyleTemplateService {

    @Autowired
    private PrintStyleTemplateMapper printStyleTemplateMapper;

    @Override
    public void dataExchange(List<PrintStyleTemplateEntity> printStyleTemplateEntities) {
        // All rows go first; a null or empty list passed in directly leaves the table empty, while
        // refresh never passes one.
        printStyleTemplateMapper.deleteAll();
        if (Utils.isNotEmpty(printStyleTemplateEntities)) {
            for (PrintStyleTemplateEntity printStyleTemplateEntity : printStyleTemplateEntities) {
                printStyleTemplateMapper.insertSelect(printStyleTemplateEntity);
            }
        }
    }

    @Override
    public void refresh() {
        List<PrintStyleTemplateEntity> list = PrintStyleTemplateSynchronized.searchRemote();
        // An empty or null remote result keeps the current local templates.
        if (!Utils.isEmpty(list)) {
            dataExchange(list);
        }
    }

    @Override
    public List<PrintStyleTemplateEntity> selectParams(Map<String, Object> map) {
        return printStyleTemplateMapper.selectParams(map);
    }

    @Override
    public PrintStyleTemplateEntity selectByPrimaryKey(Integer id) {
        return printStyleTemplateMapper.selectByPrimaryKey(id);
    }

    @Override
    public boolean checkName(String templateName) {
        // True when any template with printStyle 2 already has this name; templates of other print
        // styles are not checked.
        Map<String, Object> map = Utils.getMap("printStyle", 2);
        map.put("templateName", templateName);
        return !Utils.isEmpty(selectParams(map));
    }

    @Override
    public void deleteRemote(Integer id) {
        // Only the local row is deleted here.
        deleteByPrimaryKey(id);
    }

    @Override
    public void deleteByPrimaryKey(Integer id) {
        printStyleTemplateMapper.deleteByPrimaryKey(id);
    }

}
