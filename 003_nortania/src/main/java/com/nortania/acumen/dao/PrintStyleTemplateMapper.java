package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.PrintStyleTemplateEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
* 打印模板
*/
public interface PrintStyleTemplateMapper {
    /**删表*/
    void deleteAll();

    /**插入*/
    void insertSelect(PrintStyleTemplateEntity printStyleTemplate);

    /**更新*/
    void updateSelect(PrintStyleTemplateEntity printStyleTemplate);

    /**条件查询*/
    List<PrintStyleTemplateEntity> selectParams(Map<String, Object> param);

    /**通过id查询*/
    PrintStyleTemplateEntity selectByPrimaryKey(@Param("id") Integer id);

    /**通过id删除*/
    void deleteByPrimaryKey(@Param("id") Integer id);
}
