/*
 * Declares print style template operations: list-based data exchange, refresh, lookups, a boolean
 * name check, and two kinds of delete by id.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.PrintStyleTemplateEntity;

import java.util.List;
import java.util.Map;

public interface IPrintStyleTemplateService {
    void dataExchange(List<PrintStyleTemplateEntity> printStyleTemplates);

    void refresh();

    List<PrintStyleTemplateEntity> selectParams(Map<String, Object> params);

    PrintStyleTemplateEntity selectByPrimaryKey(Integer id);

    boolean checkName(String name);

    /**
     * Separate from deleteByPrimaryKey, although both take only the id.
     */
    void deleteRemote(Integer id);

    void deleteByPrimaryKey(Integer id);
}
