/*
 * Keeps the local shop tables and table categories in step with data synced from the front end and
 * with open orders. Plain lookups and updates go straight to ShopTableMapper. upDateTableCategory
 * and upDateTable replace data inside transactions opened by hand from txManager. After a table
 * sync commits, tables left at status 3 are checked against the remote scan-code order list so
 * that missing orders get pulled in, and then the table panel reloads. selectDtoByParam joins
 * table rows with order data and writes corrections back, resetting the table status or closing
 * the order when the pay state and the table status disagree.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.changedata.TableCategoryEntity;
import com.nortania.acumen.changedata.TableEntity;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dao.OrderEntityMapper;
import com.nortania.acumen.dao.ShopTableMapper;
import com.nortania.acumen.dao.TableCategoryEntityMapper;
import com.nortania.acumen.dao.TableResevationEntityMapper;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.service.IShopTableService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.TableInfoPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
public class ShopTableServiceImpl implements IShopTableService {

    @Autowired
    private ShopTableMapper shopTableMapper;
    @Autowired
    private TableCategoryEntityMapper tableCategoryEntityMapper;
    @Autowired
    private OrderEntityMapper orderEntityMapper;
    @Autowired
    private DataSourceTransactionManager txManager;
    @Autowired
    private TableResevationEntityMapper tableResevationEntityMapper;

    private static Logger log = LoggerFactory.getLogger(ShopTableEntity.class);


    @Override
    public List<ShopTableEntity> getTable() {
        return shopTableMapper.getTable();
    }


    @Override
    public List<ShopTableEntity> getTableByFloor(int floor) {
        return shopTableMapper.getTableByFloor(floor);
    }

    @Override
    public List<ShopTableEntity> getTableByStauts(int status) {
        return shopTableMapper.getTableByStauts(status);
    }

    @Override
    public void changeTableStauts(Integer tableid, Integer status) {
        // Room fee status follows the new table status. A status of Utils.ZERO sends Utils.ZERO
        // along, and any other status sends -1. For example, changing table 5 to status 3 passes
        // (5, 3, -1) to the mapper.
        Integer roomFeeStatus=-1;
        if(Utils.ZERO.equals(status)){
            roomFeeStatus=Utils.ZERO;
        }
        shopTableMapper.changeTableStauts(tableid, status,roomFeeStatus);
    }

    @Override
    public List<ShopTableEntity> selectByParams(Map<String, Object> params) {
        return shopTableMapper.selectByParam(params);
    }

    @Override
    public synchronized Integer updateByPrimaryKey(ShopTableEntity entity) {
        return shopTableMapper.updateByPrimaryKey(entity);
    }

    @Override
    public synchronized Integer insertBySelective(ShopTableEntity entity) {
        shopTableMapper.insertBySelective(entity);
        // Returns whatever id the entity holds after the mapper call. insertTable and upDateTable
        // set the id before inserting, so for them it is that same id.
        return entity.getId();
    }

    @Override
    public ShopTableEntity selectByPrimaryKey(Integer tableId) {
        return shopTableMapper.selectByPrimaryKey(tableId);
    }
    // 删除台位
    @Override
    public Integer deleted(Integer tableId) {
        return shopTableMapper.deleted(tableId);
    }

    @Override
    public Integer updateJoinTableAndStatus(Integer joinTableId, Integer status) {
        // Uses the same room-fee rule as changeTableStauts: Utils.ZERO only when status is
        // Utils.ZERO, otherwise -1.
        Integer roomFeeStatus=-1;
        if(Utils.ZERO.equals(status)){
            roomFeeStatus=Utils.ZERO;
        }
        return shopTableMapper.updateJoinTableAndStatus(joinTableId, status,roomFeeStatus);
    }

    @Override
    public List<ShopTableEntity> selectByPages(Pages<?> page) {
        return shopTableMapper.selectByPages(page);
    }

    /**
     * 此接口可以做修改 也可用于新增分类调用
     */
    @Override
    public void upDateTableCategory(List<TableCategoryEntity> tableCategoryAll) {
        // The transaction is opened by hand so that the delete-all and every insert commit
        // together or roll back together.
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        TransactionStatus status = txManager.getTransaction(def);
        try {
            // All categories are removed first, so the list passed in becomes the complete set,
            // and an empty list leaves no categories at all.
            tableCategoryEntityMapper.deleteAll();
            // The counter for default titles only advances on unnamed entries. Names ["A", empty,
            // empty] give the titles A, 默认分类1 and 默认分类2.
            int i = 0;
            for (TableCategoryEntity tableCategoryEntity : tableCategoryAll) {
                ShopTableCategoryEntity shopTableCategoryEntity = new ShopTableCategoryEntity();
                shopTableCategoryEntity.setId(tableCategoryEntity.getId());
                shopTableCategoryEntity.setLowerCost(tableCategoryEntity.getLowerCost());
                shopTableCategoryEntity.setTeaFee(tableCategoryEntity.getTeaFee());
                // A null time-charge flag is stored as Utils.ZERO.
                shopTableCategoryEntity.setIsTimeCharge(tableCategoryEntity.getIsTimeCharge() == null ? Utils.ZERO : tableCategoryEntity.getIsTimeCharge());
                shopTableCategoryEntity.setTimeChargeIds(tableCategoryEntity.getTimeChargeIds());
                if (Utils.isEmpty(tableCategoryEntity.getName())) {
                    shopTableCategoryEntity.setTitle("默认分类" + (++i));
                } else {
                    shopTableCategoryEntity.setTitle(tableCategoryEntity.getName());
                }
                tableCategoryEntityMapper.insertCategory(shopTableCategoryEntity);
            }
            txManager.commit(status);
        } catch (Exception ex) {
            ex.printStackTrace();
            txManager.rollback(status);
        }
    }

    /**
     * 前台同步过来台位
     * @param table
     */
    @Override
    public void upDateTable(List<TableEntity> table) {
        // Same hand-managed transaction as the category update, but here unchecked failures are
        // rethrown after rollback.
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        TransactionStatus status = txManager.getTransaction(def);
        // Collects the ids of synced tables whose status is 3, for the missing-order sync that
        // runs after commit.
        List<Integer> tableIds = new ArrayList<>();
        try {
        shopTableMapper.deleteAll();
        // Loads the existing rows into a map by id, so each incoming table can choose between
        // update and insert.
        List<ShopTableEntity> shopTableEntities = shopTableMapper.selectByParam(Utils.EMPTY_MAP);
        Map<Integer,ShopTableEntity> map=new HashMap<>();
        if(Utils.isNotEmpty(shopTableEntities)){
            for (ShopTableEntity shopTableEntity : shopTableEntities) {
                map.put(shopTableEntity.getId(),shopTableEntity);
            }
        }
        // Each incoming table is copied field by field. Nulls in room-fee status, join table,
        // operate status and lock status become Utils.ZERO, a null stop-watch time becomes 0, and
        // isupload is always set to 1.
        for (TableEntity tableEntity : table) {
            Integer tableEntityId = tableEntity.getId();
            ShopTableEntity entity = map.get(tableEntityId);
            ShopTableEntity shopTableEntity = new ShopTableEntity();
            shopTableEntity.setTableNo(tableEntity.getTableNo() != null ?
                    Integer.valueOf(tableEntity.getTableNo()) : null);
            shopTableEntity.setId(tableEntityId);
            shopTableEntity.setTitle(tableEntity.getTitle());
            shopTableEntity.setFloor(tableEntity.getFloor());
            shopTableEntity.setStatus(tableEntity.getStatus());
            shopTableEntity.setCategory(tableEntity.getCategory());
            shopTableEntity.setMenuId(tableEntity.getMenuId());
            shopTableEntity.setSeatNum(tableEntity.getSeatNum());
            shopTableEntity.setIsupload(1);
            shopTableEntity.setRoomFeeStatus(tableEntity.getRoomFeeStatus() == null ?
                    Utils.ZERO : tableEntity.getRoomFeeStatus());
            shopTableEntity.setStopWatchTime(tableEntity.getStopWatchTime() == null ?
                    0L : tableEntity.getStopWatchTime().longValue());
            shopTableEntity.setJoinTableId(tableEntity.getJoinTableId() == null ? Utils.ZERO :
                    tableEntity.getJoinTableId());
            shopTableEntity.setOperateStatus(tableEntity.getOperateStatus() == null ?
                    Utils.ZERO : tableEntity.getOperateStatus());
            // createTime arrives as a timestamp and is stored as a yyyy-MM-dd HH:mm:ss string.
            shopTableEntity.setCreateTime(tableEntity.getCreateTime() == null ? null :
                    DateUtils.stampToDateStr(tableEntity.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
            shopTableEntity.setLockStatus(tableEntity.getLockStatus() == null ? Utils.ZERO : tableEntity.getLockStatus());

            // Tables whose id was found in the map are updated; all others are inserted with their
            // incoming id.
            if (entity != null) {
                updateByPrimaryKey(shopTableEntity);
            } else {
                insertBySelective(shopTableEntity);
            }
            if (Integer.valueOf(3).equals(shopTableEntity.getStatus())) {
                tableIds.add(tableEntityId);
            }
        }
        } catch (RuntimeException | Error ex) {
            txManager.rollback(status);
            throw ex;
        }
        // The commit happens before the order sync and the panel reload, so a failure in those
        // later steps cannot undo the saved table rows.
        txManager.commit(status);
        synTableOrder(tableIds);
        TableInfoPanel.instance().load();
    }

    /**
     * 同步缺失订单
     */
    private void synTableOrder(List<Integer> tableIds) {
        // Any exception, including one from the remote fetch, is printed and swallowed, so this
        // step does not make upDateTable throw.
        try {
            if (Utils.isEmpty(tableIds)) return;
            JSONObject shopTableOrder = ScanCodeOrder.getShopTableOrder();
            // The remote reply must be non-null, have returnCode "ok" and carry a non-empty result
            // array; otherwise nothing is synced.
            if (shopTableOrder == null) return;
            Map<Integer, JSONObject> tableOderMap = new HashMap<>();
            String returnCode = shopTableOrder.getString("returnCode");
            if (!"ok".equals(returnCode)) return;
            JSONArray result = shopTableOrder.getJSONArray("result");
            if (!Utils.isNotEmpty(result)) return;
            // Builds a map from tableId to orderMsg. A later entry for the same tableId replaces
            // an earlier one.
            for (int i = 0; i < result.size(); i++) {
                JSONObject jsonObject = result.getJSONObject(i);
                tableOderMap.put(jsonObject.getInteger("tableId"), jsonObject.getJSONObject("orderMsg"));
            }
            // Re-reads only the collected tables with status 3 through selectDtoByParam, which
            // first reconciles them with local orders. Tables that already have an unpaid local
            // order therefore carry an orderId and are skipped.
            Map<String, Object> map = Utils.getMap("tableIds", tableIds);
            map.put("status", 3);
            List<TableInfoDto> tableEntities = selectDtoByParam(map);
            for (TableInfoDto tableEntity : tableEntities) {
                Integer orderId = tableEntity.getOrderId();
                Integer id = tableEntity.getId();
                // Only tables without a local order get the remote order message handed to the
                // order service.
                if (orderId == null) {
                    JSONObject jsonObject = tableOderMap.get(id);
                    if (jsonObject != null) {
                        GetSqlite.getOrderService().synTableOrder(jsonObject);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Dto 参数查询
     * @param params
     * @return
     */
    @Override
    public List<TableInfoDto> selectByParam(Map<String, Object> params) {
        // Returns the mapper's rows as they are, without the order matching and status corrections
        // that selectDtoByParam applies.
        return shopTableMapper.selectDtoByParam(params);
    }

    @Override
    public List<TableInfoDto> selectDtoByParam(Map<String, Object> params) {
        List<TableInfoDto> tableData = shopTableMapper.selectDtoByParam(params);
        // An empty result returns before any order query or status change.
        if (Utils.isEmpty(tableData)) {
            return tableData;
        }
        // 处理役台状态
        Map<Integer,Integer> tableStatusMap=tableData.stream().collect(Collectors.toMap(t->t.getId(),t->t.getStatus()));
        Integer tableId = null;
        // When exactly one table comes back, the order query is limited to that table id.
        // Otherwise null is passed.
        if(tableData.size() == 1){
            tableId = tableData.get(0).getId();
        }
        List<OrderEntity> orderTableData=orderEntityMapper.selectOrderTableAdditional(tableId);

        tableData.forEach(e->{

            // Only the first order returned for a table is used.
            Optional<OrderEntity> findOrder=orderTableData.stream().filter(o->e.getId().equals(o.getTableId())).findFirst();
            if(findOrder.isPresent()){
                OrderEntity unionData = findOrder.get();
                Integer dataTableId = unionData.getTableId();// 台位
                // A null payid is treated as 0, which means unpaid.
                Integer payid = unionData.getPayid()==null?0:unionData.getPayid().intValue(); // 支付状态
                Integer tableStatus = tableStatusMap.get(dataTableId)==null ? 0 : tableStatusMap.get(unionData.getTableId());

                // An unpaid order forces the table to status 3 in the database, while the DTO's
                // own status is left as read. The DTO then gets the order's time, room-fee time,
                // id, waiter, stop time, amount and entity, and notDownItemCount is filled from
                // the order's memberId.
                if (Utils.ZERO.equals(payid)){
                    if(!Integer.valueOf(3).equals(tableStatus)){
                        changeTableStauts(dataTableId,3);
                    }

                    e.setOrderTime(unionData.getCreateTime());
                    e.setRoomFeeTime(unionData.getRoomFeeTime());
                    e.setOrderId(unionData.getId());
                    e.setWaiterEmployeeId(unionData.getWaiterEmployeeId());
                    e.setStopTimeStr(unionData.getStopTimeStr());
                    e.setOrderAmount(unionData.getShouldmoney());
                    e.setNotDownItemCount(unionData.getMemberId());
                    e.setOrderEntity(unionData);

                }else {
                    // Any other payid sets a table still at 3 back to 0, marks the order status 2
                    // through the order service, and shows the DTO as status 0 with
                    // notDownItemCount 0.
                    if(Integer.valueOf(3).equals(tableStatus)){
                        changeTableStauts(dataTableId,0);
                    }
                    OrderEntity ordersEntity =new OrderEntity();
                    ordersEntity.setId(unionData.getId());
                    ordersEntity.setStatus(2);
                    GetSqlite.getOrderService().updateByPrimaryKey(ordersEntity);

                    e.setStatus(0);
                    e.setNotDownItemCount(Utils.ZERO);
                }
            }else {
                // Tables with no matching order report notDownItemCount 0.
                e.setNotDownItemCount(Utils.ZERO);
            }
        });
        return tableData;
    }

    /**
     * Dto 根据主键id查询
     * @param tableId
     */
    @Override
    public TableInfoDto selectDtoByPrimaryKey(Integer tableId){
        // Goes through selectDtoByParam, so the single-row case limits the order query to this
        // table and the same corrections apply. Returns the first row, or null when none is found.
        List<TableInfoDto> results=selectDtoByParam(Utils.getMap("tableId",tableId));
        if (Utils.isNotEmpty(results)) {
            return results.get(0);
        }
        return null;
    }

    /**
     * Dto 预定台位查询(包含台位和营业时间)
     * @param params
     * @return
     */
    @Override
    public List<TableInfoDto> selectResevationTableByParams(Map<String,Object> params){
        return shopTableMapper.selectResevationTableByParams(params);
    }

    @Override
    public List<ShopTableEntity> getTableUpload() {
        return shopTableMapper.getTableUpload();
    }

    @Override
    public void updateUpload(Integer id) {
        shopTableMapper.updateUpload(id);
    }


    @Override
    public void insertTable(TableEntity tableEntity) {
        ShopTableEntity shopTableEntity = new ShopTableEntity();
        // Uses fixed defaults: room-fee status Utils.ZERO, stop-watch 0 and isupload 1. Unlike
        // upDateTable, it always inserts.
        shopTableEntity.setTableNo(tableEntity.getTableNo() != null ? Integer.valueOf(tableEntity.getTableNo()) : null);
        shopTableEntity.setId(tableEntity.getId());
        shopTableEntity.setTitle(tableEntity.getTitle());
        shopTableEntity.setFloor(tableEntity.getFloor());
        shopTableEntity.setStatus(tableEntity.getStatus());
        shopTableEntity.setCategory(tableEntity.getCategory());
        shopTableEntity.setMenuId(tableEntity.getMenuId());
        shopTableEntity.setSeatNum(tableEntity.getSeatNum());
        shopTableEntity.setIsupload(1);
        shopTableEntity.setRoomFeeStatus(Utils.ZERO);
        shopTableEntity.setStopWatchTime(0L);
        insertBySelective(shopTableEntity);
    }

    @Override
    public List<ShopTableEntity> getShopTableByParams(Map<String, Object> map) {
        List<ShopTableEntity> list = shopTableMapper.getShopTableByParams(map);
        return list;
    }

    @Override
    public void refreshTable() {
        log.info("refreshTable:" + DateUtils.nowDateTime());
        shopTableMapper.refreshTable();
    }

    @Override
    public void getTableIds(Pages<?> pages) {
        // Fuzzy-searches tables by tableTitle and puts the matching ids into the same params map
        // under tableIds. When no title is given or nothing matches, params are left unchanged.
        Map<String, Object> params = pages.getParams();
        Object tableTitle = params.get("tableTitle");
        if(Objects.nonNull(tableTitle)){
            //根据模糊查询，查出含有台位号的所有台位
            Map<String,Object> objectMap = Utils.getMap("search", tableTitle);
            List<ShopTableEntity> shopTableByParams = getShopTableByParams(objectMap);
            if(Utils.isNotEmpty(shopTableByParams)){
                List<Integer> tableIds = shopTableByParams.stream().map(ShopTableEntity::getId).collect(Collectors.toList());
                params.put("tableIds",tableIds);
                pages.setParams(params);
            }
        }
    }

}
