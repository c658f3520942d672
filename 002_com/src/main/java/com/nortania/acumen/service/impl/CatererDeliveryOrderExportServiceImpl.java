/*
 * Reads, counts, pages and stores delivery order export rows through one mapper and parameter
 * maps. findOrderList adds paging keys to the page's own parameter map and uses that same map for
 * both the row query and the total count, then writes the total back into the page. insertList
 * adds only rows whose ids are not stored yet. updateEntity pushes a change to the remote side
 * before saving it locally.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dao.CatererDeliveryOrderExportMapper;
import com.nortania.acumen.dto.CatererDeliveryOrderExport;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.service.ICatererDeliveryOrderExportService;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CatererDeliveryOrderExportServiceImpl implements ICatererDeliveryOrderExportService {

    @Resource
    private CatererDeliveryOrderExportMapper mapper;


    @Override
    public List<CatererDeliveryOrderExport> selectByCondition(Map<String, Object> params) {
        return mapper.selectByCondition(params);
    }

    @Override
    public Integer selectStatusCount() {
        // Begin and end are both today's date, so only today's orders with status "00" are
        // counted.
        String nowDate = DateUtils.nowDate();
        Map<String, Object> map = Utils.getMap("beginTime", nowDate);
        map.put("endTime", nowDate);
        map.put("status", "00");
        return selectCountByCondition(map);
    }

    @Override
    public List<CatererDeliveryOrderExport> findOrderList(Pages<?> page) {
        Map<String, Object> params = page.getParams();
        // curPage starts at 1. For example, page 3 with pageSize 20 gives start 40 and limit 20,
        // which fetches rows 41 to 60.
        params.put("start", (page.getCurPage() - 1) * page.getPageSize());
        params.put("limit", page.getPageSize());
        List<CatererDeliveryOrderExport> deliveryOrderExports = selectByCondition(params);
        // The count reuses params, which now also holds start and limit. The total is stored on
        // page rather than returned.
        page.setTotalCount(selectCountByCondition(params));
        return deliveryOrderExports;
    }

    private Integer selectCountByCondition(Map<String, Object> params) {
        return mapper.selectCountByCondition(params);
    }

    @Override
    public void insertList(List<CatererDeliveryOrderExport> deliveryOrderExports) {
        // Inserts only incoming rows whose id is not stored yet. Rows that already exist are
        // skipped, not updated, whatever their catererName.
        List<Integer> ids = deliveryOrderExports.stream().map(CatererDeliveryOrderExport::getId).collect(Collectors.toList());
        // One query finds which incoming ids already exist. storedIds is not updated inside the
        // loop, so two incoming rows sharing a new id are both inserted.
        List<CatererDeliveryOrderExport> orderExports = selectByCondition(Utils.getMap("ids", ids));
        Set<Integer> storedIds = orderExports.stream().map(CatererDeliveryOrderExport::getId).collect(Collectors.toSet());
        for (CatererDeliveryOrderExport deliveryOrderExport : deliveryOrderExports) {
            if(!storedIds.contains(deliveryOrderExport.getId())){
                mapper.insertSelective(deliveryOrderExport);
            }
        }
    }

    @Override
    public void updateEntity(CatererDeliveryOrderExport selectedEntity) {
        //同步修改
        ResponseDto responseDto = MemberCatererSynchronized.deliveryExportOrderUpdate(selectedEntity);
        // The local update runs whatever the sync call returns: the meal has already been charged,
        // and the local status keeps the order from being delivered again. A failed sync is then
        // passed to the caller.
        mapper.updateByPrimaryKeySelective(selectedEntity);
        if (responseDto.isError()) {
            // updateEntity is not @Transactional, so this exception does not undo the local update
            // by itself. An empty sync message falls back to a localized network error text.
            throw new IllegalStateException(I18n.t("送餐状态同步失败：")
                    + (Utils.isEmpty(responseDto.getMessage()) ? I18n.t("网络连接异常") : responseDto.getMessage()));
        }
    }


}
