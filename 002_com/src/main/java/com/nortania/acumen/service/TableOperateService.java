/*
 * Applies table operations that arrive as JSON bodies or from the local UI to the local SQLite
 * store, and keeps the tablet side and the Swing table view in step. The operations are opening,
 * locking, unlocking and clearing a table, moving an order to another table, copying an order onto
 * other tables, moving dishes between tables, and pausing or resuming room-fee timing. Each path
 * reads the current table and order rows through the GetSqlite services, writes the changed rows
 * back, and then pushes the change through ScanCodeOrder when it came from the PC side. Most paths
 * end by reloading TableInfoPanel and writing an operate log. Table status 3 marks a table whose
 * order is in progress, and order status 1 marks an order that is still running, so several
 * methods look up the active order by these values.
 */
package com.nortania.acumen.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.PeriodDto;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.TimePeriodEntity;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MainPanel;
import com.nortania.base.panel.OrderTablePanel;
import com.nortania.base.panel.TableInfoPanel;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless holder of static operations; the only field is the logger.
 */
public class TableOperateService {

    private static Logger log = LoggerFactory.getLogger(TableOperateService.class);

    /**
     * Handles a remote table operation: operate 0 opens the table, 1 locks it, 2 unlocks it and 3
     * clears it. Other operate values, or a tableId with no table row, change nothing.
     */
    public static void serviceTableOperate(JSONObject body){
        log.info("serviceTableOperate:" + body.toJSONString());
        Integer tableId = body.getInteger("tableId");
        Integer userId = body.getInteger("userId");
        Integer operate = body.getInteger("operate");
        String remark = body.getString("remark");
        String mealsNumber = body.getString("mealsNumber");

        // The DTO carries the table status that decides below whether an order may be opened.
        TableInfoDto tableInfo = GetSqlite.getShopTableService().selectDtoByPrimaryKey(tableId);

        // Only the id and lock status are set on this entity, so the update in the lock and unlock
        // cases writes just those fields.
        ShopTableEntity tableEntity = new ShopTableEntity();
        if(tableInfo != null) {
            tableEntity.setId(tableInfo.getId());
            switch (operate){
                case 0 : //开台
                    // The current time period may be missing, in which case the order falls back
                    // to period ONE.
                    TimePeriodEntity entity = Common.getCurTimePeriod();
                    OrderEntity updateOrder = new OrderEntity();
                    updateOrder.setTableId(tableInfo.getId());
                    // An empty mealsNumber means one diner; a non-numeric value fails
                    // Integer.valueOf.
                    updateOrder.setMealsNumber(Utils.isEmpty(mealsNumber) ? 1 : Integer.valueOf(mealsNumber));
                    updateOrder.setRemarks(remark);
                    updateOrder.setPeriodId(entity == null ? Utils.ONE : entity.getPeriodId());
                    updateOrder.setBackOrderCount(Utils.ZERO);
                    updateOrder.setCashPledge(BigDecimal.ZERO);
                    updateOrder.setWaiterEmployeeId(userId);
                    updateOrder.setOrderSource(2);// 手机下单 堂食
                    // A new order is loaded into the order panel only when the table status is 0
                    // or 5. At status 3 it is also loaded, but only if the table has no running
                    // order.
                    if(Utils.ZERO.equals(tableInfo.getStatus()) || Integer.valueOf(5).equals(tableInfo.getStatus())){
                        OrderTablePanel.instance().loadOrderByOrderId(updateOrder, tableInfo, Boolean.FALSE, Boolean.TRUE);
                    }else if(Integer.valueOf(3).equals(tableInfo.getStatus())){
                        // Looks for running orders on this table, so a table that already has one
                        // is never opened a second time.
                        Map<String, Object> orderParam = new HashMap<>();
                        orderParam.put("tableid", tableInfo.getId());
                        orderParam.put("status", 1);
                        List<OrderEntity> activeOrders = GetSqlite.getOrderService().selectByParam(orderParam);
                        if(Utils.isEmpty(activeOrders)){
                            OrderTablePanel.instance().loadOrderByOrderId(updateOrder, tableInfo, Boolean.FALSE, Boolean.TRUE);
                        }
                    }
                    break;
                case 1: //锁台
                    tableEntity.setLockStatus(1);
                    break;
                case 2: //解锁
                    tableEntity.setLockStatus(0);
                    break;
                case 3:
                    // Passing TRUE skips the confirmation dialogs in cleanTable, because the
                    // request did not come from this screen.
                    cleanTable(tableInfo, Boolean.TRUE);
                    break;
            }

            // Only lock and unlock need this write; opening and clearing persist their changes
            // through their own calls.
            if(Utils.ONE.equals(operate) || Utils.TWO.equals(operate)){
                GetSqlite.getShopTableService().updateByPrimaryKey(tableEntity);

                //刷新本地页面
                TableInfoPanel.instance().load();
            }
        }
    }


    /**
     * 清理餐桌
     * @param selectEntity
     */
    public static void cleanTable(TableInfoDto selectEntity, Boolean isPush){
        // Picks one of three paths. The first is a table merged into another (operate status 2 and
        // not its own join target), which is deleted and split off. The second is a table with an
        // order in progress (status 3), whose order is deleted once it is confirmed. Any other
        // table has its status, room-fee status and stopwatch reset.
        if(!Integer.valueOf(3).equals(selectEntity.getStatus())
                && Utils.TWO.equals(selectEntity.getOperateStatus()) && !selectEntity.getId().equals(selectEntity.getJoinTableId())){
            //被合并的桌台
            GetSqlite.getShopTableService().deleted(selectEntity.getId());
            //判断是否只有主桌跟空桌
            Map<String, Object> params = Utils.getMap("operateStatus", 2);
            // Counts the tables still marked as merged into the same main table after this one is
            // removed.
            params.put("joinTableId", selectEntity.getJoinTableId());
            List<ShopTableEntity> untionTables = GetSqlite.getShopTableService().selectByParams(params);
            Integer mainTable = null;
            // When exactly one merged table remains, the main table's operate status is set back
            // to 0 and its join id to -999. mainTable becomes 1 so pcBreakUpTable is told to sync
            // the main table's name.
            if(untionTables.size() == 1){
                ShopTableEntity updateTable = new ShopTableEntity();
                updateTable.setId(selectEntity.getJoinTableId());
                updateTable.setOperateStatus(0);
                updateTable.setJoinTableId(-999);
                GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
                //同步被合并的主台名称
                mainTable = 1;
            }
            //PC拆台接口
            ScanCodeOrder.pcBreakUpTable(selectEntity.getId(), selectEntity.getTitle(), Integer.valueOf(1), mainTable);
            //刷新本地页面
            TableInfoPanel.instance().load(true);
        }else if(Integer.valueOf(3).equals(selectEntity.getStatus())){
            // Both the items and the order are loaded by the table's current order id. The order
            // must exist, because its cash pledge is read right away.
            List<OrderItemEntity> orderItem = GetSqlite.getOrderItemService().selectByOrderId(selectEntity.getOrderId());
            OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(selectEntity.getOrderId());
            boolean isExistsCashPledge = Utils.greaterZero(orderEntity.getCashPledge());
            boolean flag;
            // A pushed request clears the table without asking.
            if (isPush) {
                flag = true;
            }else{
                 // The three conditions are mutually exclusive: the first needs no items and no
                 // pledge, the second needs every item unsent, and the third needs no items with a
                 // pledge. So at most one confirmation dialog is shown. A table with sent items
                 // matches none of them and is never cleared here.
                 flag = (Utils.isEmpty(orderItem)
                        && !isExistsCashPledge && ConfirmDialog.show(I18n.t("确定要清台吗?")))
                        || (selectEntity.getNotDownItemCount().intValue() > 0
                        && selectEntity.getNotDownItemCount().intValue() == orderItem.size()
                        && ConfirmDialog.show(I18n.t("该桌台的存在未下单的菜品!<br>确定要清台吗?")))
                        || (Utils.isEmpty(orderItem) && isExistsCashPledge && ConfirmDialog.show(String.format(I18n.t("该桌台存在押金【%s】元<br>确定要清台吗?"), orderEntity.getCashPledge().toString())));
            }
            // Order of steps: delete the order, set the table to status 0, tell the tablet, then
            // reload the view.
            if(flag){
                OrderService.deletedOrder(selectEntity.getOrderId());
                GetSqlite.getShopTableService().changeTableStauts(selectEntity.getId(), 0);
                //平板删除订单接口
                ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), selectEntity.getId());
                //刷新本地页面
                TableInfoPanel.instance().load(true);
            }else{
                // A declined or unmatched clear returns before the operate log below, so nothing
                // is logged.
                return;
            }
        }else{
            // This path has no running order to delete, so only the table row is reset, including
            // the room-fee timer fields.
            ShopTableEntity tableEntity = new ShopTableEntity();
            tableEntity.setId(selectEntity.getId());
            tableEntity.setStatus(0);
            tableEntity.setRoomFeeStatus(Utils.ZERO);
            tableEntity.setStopWatchTime(0L);
            GetSqlite.getShopTableService().updateByPrimaryKey(tableEntity);

            //清台接口
            ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), selectEntity.getId());
            // Only this path shows a success message; the order-clearing path reloads silently.
            MessageDialog.show(I18n.t("清台成功!"));
            //刷新本地页面
            TableInfoPanel.instance().load(true);
        }
        // The log entry is written in every branch that cleared the table.
        Common.addOperateLog(9, "桌台-清台", selectEntity.getId(),
                String.format(I18n.t("桌台名称:【%s】清台"), selectEntity.getTitle()));
    }

    /**
     * Moves the running order of oldTableId to newTableId locally after the tablet moved it. Null
     * ids or the same id on both sides make it do nothing, and any failure is logged and
     * swallowed.
     */
    public static void tableOrderMove(JSONObject tableOrderMove) {
        log.info("tableOrderMove:" + tableOrderMove.toJSONString());
        Integer oldTableId = tableOrderMove.getInteger("oldTableId");
        Integer newTableId = tableOrderMove.getInteger("newTableId");
        String externalId = tableOrderMove.getString("externalId");
        // Both ids must be present and different. Otherwise the old table would be set to 0 and
        // then to 3, and the order would be rewritten onto the same table.
        if (oldTableId == null || newTableId == null || oldTableId.equals(newTableId)) {
            return;
        }
        try {
            // 查询PC本地源桌台的订单
            Map<String, Object> params = new HashMap<>();
            params.put("tableid", oldTableId);
            params.put("status", 1);
            // Running orders on the source table are those with status 1.
            List<OrderEntity> sourceOrders = GetSqlite.getOrderService().selectByParam(params);
            if (Utils.isEmpty(sourceOrders)) {
                log.warn("tableOrderMove abort: PC本地不存在旧桌进行中订单, oldTableId={}, newTableId={}, externalId={}", oldTableId, newTableId, externalId);
            } else {
                // Only the first running order is moved; any further rows stay on the old table.
                OrderEntity orderEntity = sourceOrders.get(0);
                // 将旧桌状态手动变为 未开台
                GetSqlite.getShopTableService().changeTableStauts(oldTableId, 0);
                // 将新桌状态变为 点餐中
                GetSqlite.getShopTableService().changeTableStauts(newTableId, 3);

                // 将新订单挂上平板的PK_ID
                if (Utils.isNotEmpty(externalId) && !externalId.equals(orderEntity.getExternalId())) {
                    // The tablet's id replaces the local external id only when one was sent and it
                    // differs.
                    orderEntity.setExternalId(externalId);
                }
                // 修改本地的订单桌台ID
                orderEntity.setTableId(newTableId);
                GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
            }

            // The view is reloaded only while the table panel is the one on screen, even when no
            // order was found.
            Component curShowPanel = MainPanel.getCurShowPanel();
            if(curShowPanel != null) {
                if ("TableInfoPanel".equals(curShowPanel.getName())) {
                    TableInfoPanel.instance().load();
                }
            }
        }catch (Throwable t) {
            // Throwable is caught, so a broken body or a failed database call never reaches the
            // caller.
            log.error("tableOrderMove error: " + tableOrderMove.toJSONString(), t);
        }
    }

    /**
     * 复制桌台
     * @param tableOrderCopy {
     *                       "copyTableId":xx,
     *                       "externalIdMap":{tableId:externalId, ...},
     *                       "operateId":x,
     *                       }
     */
    public static void tableOrderCopy(JSONObject tableOrderCopy) throws Exception {
        // Turns the externalIdMap of the copy request into two index-aligned lists, then copies
        // the source table's order onto every listed table without pushing.
        log.info("tableOrderCopy:" + tableOrderCopy.toJSONString());
        Integer copyTableId = tableOrderCopy.getInteger("copyTableId");
        Integer operateId = tableOrderCopy.getInteger("operateId");
        JSONObject externalIdMap = tableOrderCopy.getJSONObject("externalIdMap");
        // The map is required; each key is a target table id as a string, and its value is the
        // external id the tablet already gave that copy.
        Set<String> tableIdKeys = externalIdMap.keySet();
        List<Integer> tableIds = new ArrayList<>();
        List<String> externalIds = new ArrayList<>();
        // Index i keeps tableIds and externalIds aligned, so tableCopyOperate can pair the table
        // at position i with the external id at the same position.
        int i = 0;
        for (String tableIdKey : tableIdKeys) {
            Integer tableId = Utils.parseInteger(tableIdKey);
            tableIds.add(i, tableId);
            externalIds.add(i, externalIdMap.getString(tableIdKey));
            i++;
        }
        // The source table is loaded by id. Type ZERO means a plain copy with no merging.
        ShopTableEntity tableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(copyTableId);
        // isPush FALSE makes each copy reuse the tablet's external id and skips the kitchen print
        // and the push back to the tablet.
        tableCopyOperate(tableIds, externalIds, tableEntity, Boolean.FALSE, operateId, Utils.ZERO);
    }

    /**
     * 桌台复制公共方法
     * @param val
     * @param selectEntity
     */
    public static void tableCopyOperate(List<Integer> val, List<String> externalIds, ShopTableEntity selectEntity, Boolean isPush, Integer operateId, Integer type) {
        // 查询被复制桌的订单进行中
        Map<String, Object> params = new HashMap<>();
        // Copying needs the source table's running order (status 1); without one the method logs
        // and returns before touching any target.
        params.put("tableid", selectEntity.getId());
        params.put("status", 1);
        List<OrderEntity> sourceOrders = GetSqlite.getOrderService().selectByParam(params);
        if (Utils.isEmpty(sourceOrders)) {
            log.warn("tableCopyOperate abort: PC本地不存在源桌进行中订单, copyTableId={}, pasteTables={}, operateId={}", selectEntity.getId(), val, operateId);
            return;
        }
        // Only the first running order is copied, together with its items from
        // selectOrderItemByOrderId.
        OrderEntity orderInfo = sourceOrders.get(0);
        List<OrderItemEntity> itemEntities = GetSqlite.getOrderItemService().selectOrderItemByOrderId(orderInfo.getId());
        JSONArray jsonArray = new JSONArray();
        // Type ONE also merges the tables. The source becomes a main table joined to itself with
        // operate status 1, and its id heads the array later sent to pcMergeTable.
        if (Utils.ONE.equals(type)) {
            ShopTableEntity mainTable = new ShopTableEntity();
            mainTable.setId(selectEntity.getId());
            mainTable.setJoinTableId(selectEntity.getId());
            mainTable.setOperateStatus(1);
            GetSqlite.getShopTableService().updateByPrimaryKey(mainTable);
            jsonArray.add(selectEntity.getId());
        }
        StringBuilder pastTables = new StringBuilder();
        // val and externalIds are read by the same index, so externalIds must be at least as long
        // as val when isPush is false.
        for(int i= 0; i < val.size(); i++){
            Integer tableId = val.get(i);
            ShopTableEntity shopTableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(tableId);
            //加入到合并集合中
            if (Utils.ONE.equals(type)) {
                // Each target table is joined to the source and marked with operate status 1, in
                // the same way as the main table.
                jsonArray.add(tableId);
                ShopTableEntity mainTable = new ShopTableEntity();
                mainTable.setId(tableId);
                mainTable.setJoinTableId(selectEntity.getId());
                mainTable.setOperateStatus(1);
                GetSqlite.getShopTableService().updateByPrimaryKey(mainTable);
            }
            // Titles are collected with a leading comma, which substring(1) strips before logging.
            pastTables.append(",").append(shopTableEntity.getTitle());

            // Every copy gets its own order code.
            String autoOrderCode = GetSqlite.getBaseService().getAutoOrderCode();

            String externalId;
            // 复制
            if (isPush) {
                // A pushed copy makes its own external id: a 14-digit timestamp followed by a
                // random number from 100 to 998. For example, a random draw of 0 gives the suffix
                // 100, which makes a 17-character id.
                String nowDate = DateUtils.nowDate("yyyyMMddHHmmss");
                Integer random = new Random().nextInt(899) + 100;
                externalId = nowDate.concat(random.toString());
            } else {
                externalId = externalIds.get(i);
            }

            // One timestamp is shared by the copied order and all its items.
            Date date = new Date(System.currentTimeMillis());
            // 1、复制保存订单
            OrderEntity orderEntity = Utils.deepCopy(orderInfo, OrderEntity.class);
            orderEntity.setTableId(shopTableEntity.getId());
            orderEntity.setId(null);
            orderEntity.setCashPledge(BigDecimal.ZERO);
            orderEntity.setPayid(null);
            orderEntity.setPayOrderId(null);
            orderEntity.setOrderCode(autoOrderCode);
            orderEntity.setExternalId(externalId);
            orderEntity.setCreateTime(date);
            // saveOrder returns the new order id, and the items below are attached to it.
            Integer orderId = GetSqlite.getOrderService().saveOrder(orderEntity);

            // 2、复制保存最近的订单详情
            List<OrderItemEntity> orderItemEntities = Utils.deepCopy(itemEntities, OrderItemEntity.class);
            List<OrderItemEntity> groupOrderItem = new ArrayList<>();
            Map<Integer, Integer> oldNewMap = new HashMap<>();
            // Each copied item gets the new order id, no id of its own, the shared time and
            // canteen status TWO (not yet sent).
            for (OrderItemEntity orderItemEntity : orderItemEntities) {
                Integer itemType = orderItemEntity.getItemType();
                Integer id = orderItemEntity.getId();
                orderItemEntity.setOrderId(orderId);
                orderItemEntity.setId(null);
                orderItemEntity.setCreateTime(date);
                // 默认未下单
                orderItemEntity.setCanteenStatus(Utils.TWO);
                // 去掉 退菜数量大于0的
                BigDecimal qty = orderItemEntity.getQty();
                // A null return count counts as zero.
                BigDecimal returnFoodNumber = orderItemEntity.getReturnfoodnumber() == null ? BigDecimal.ZERO : orderItemEntity.getReturnfoodnumber();
                // Only items with more ordered than returned are kept, and at the remaining
                // quantity. For example, qty 3 with 1 returned is copied as 2, while qty 2 with 2
                // returned is skipped.
                if (qty.compareTo(returnFoodNumber) == 1) {
                    orderItemEntity.setQty(qty.subtract(returnFoodNumber));
                    // Items of type 5 are held back, because their orderItemId points at another
                    // item whose new id is known only after it is saved.
                    if (Integer.valueOf(5).equals(itemType)) {
                        groupOrderItem.add(orderItemEntity);
                    } else {
                        Integer itemId = GetSqlite.getOrderItemService().saveOrderItem(orderItemEntity);
                        oldNewMap.put(id, itemId);
                    }
                }
            }

            // Held-back items are saved last, with orderItemId remapped through oldNewMap to the
            // new id of the row they referred to. If that row was skipped, the lookup gives null.
            if (Utils.isNotEmpty(groupOrderItem)) {
                for (OrderItemEntity orderItemEntity : groupOrderItem) {
                    Integer orderItemId = orderItemEntity.getOrderItemId();
                    Integer newItemId = oldNewMap.get(orderItemId);
                    orderItemEntity.setOrderItemId(newItemId);
                    GetSqlite.getOrderItemService().saveOrderItem(orderItemEntity);
                }
            }

            // 3、推送是复制的需要下单
            if (Boolean.TRUE.equals(isPush)) {
                // 推送到后厨
                String remark = String.format(I18n.t("复制[%s]点餐"), selectEntity.getTitle());
                // 只打复制了的菜（已全部退掉的没有保存，id 为空）
                Print.printKitchen("堂食点单", shopTableEntity.getTitle(), remark, Utils.ZERO, orderEntity,
                        orderItemEntities.stream().filter(o -> o.getId() != null).collect(Collectors.toList()), null);
            }

            // 4、将复制的桌台的状态变为 点餐中
            GetSqlite.getShopTableService().changeTableStauts(tableId, 3);

            // A pushed copy is sent to the tablet as a new order. When merging, the id array
            // collected so far is sent after each target table.
            if (isPush) {
                // 5、平板推送同步下单
                ScanCodeOrder.pcToScanCode(orderEntity, orderItemEntities, orderEntity.getExternalId());
                // pcMergeTable gets operate flag 0 here, the same call that tableTurnFood uses
                // with flags 1 and 2 to split tables.
                if (Utils.ONE.equals(type)) {
                    // 推送并合并桌台
                    ScanCodeOrder.pcMergeTable(jsonArray, Integer.valueOf(0));
                }
            } else {
                // 4、刷新最新界面
                String copyRemark = String.format(I18n.t("复制[%s]点餐"), selectEntity.getTitle());
                // Dialogs and view reloads are posted to the Swing event thread, because this
                // method may run elsewhere.
                SwingUtilities.invokeLater(() -> {
                    MessageDialog.show(copyRemark);
                    if (MainPanel.getCurShowPanel() != null && "TableInfoPanel".equals(MainPanel.getCurShowPanel().getName())) {
                        TableInfoPanel.instance().load();
                    }
                });
            }
            // The operate log is posted to the Swing event thread once, after the last pasted table.
            String pastedTitles = pastTables.substring(1);
            // For an empty val the loop never runs, so no log is written.
            if (i == val.size() - 1) {
                SwingUtilities.invokeLater(() -> {
                    Common.addOperateLog(9, "桌台-复制",
                            null, operateId, null, String.format(I18n.t("复制桌台[%s],粘贴到：%s"), selectEntity.getTitle(), pastedTitles), null);
                    if (Utils.ONE.equals(type)) {
                        Common.addOperateLog(9, "桌台-并台",
                                selectEntity.getId(), String.format(I18n.t("桌台%s - %s：合并"), selectEntity.getTitle(), pastedTitles));
                    }
                });
            }
        }
    }

    /**
     * PC本地转菜接口
     * @param tableId 要转去的桌台id
     * @param orderItemEntityList
     * @param selectEntity 要转台的原桌台
     * @param externalId
     */
    public static void tableTurnFood(Integer tableId, List<OrderItemEntity> orderItemEntityList,
                                     TableInfoDto selectEntity, String externalId,
                                     Integer operateId, Boolean isPush){

        // Moves the given items from selectEntity's order to table tableId. They join that table's
        // running order when its status is 3, or a new order otherwise. The source order is voided
        // if nothing is left on it.
        TableInfoDto tableInfoDto = GetSqlite.getShopTableService().selectDtoByPrimaryKey(tableId);
        if(tableInfoDto == null){
            return;
        }
        // The target table's status decides whether to append to its running order or create one.
        Integer status = tableInfoDto.getStatus();
        // shouldmoney is the sum of the moved items' amounts. It is added to the target order and
        // later subtracted from the source order.
        BigDecimal shouldmoney = BigDecimal.ZERO;
        StringJoiner joiner = new StringJoiner(",");
        for(OrderItemEntity orderItemEntity : orderItemEntityList){
            joiner.add(orderItemEntity.getFoodName());
            shouldmoney = shouldmoney.add(orderItemEntity.getAmount());
        }
        // orderId becomes the id of the order that receives the items.
        Integer orderId = Utils.ZERO;
        OrderEntity newOrder = new OrderEntity();
        // Status 3 reuses the target's current order and only raises its amount due.
        if(Integer.valueOf(3).equals(status)){
            newOrder = GetSqlite.getOrderService().selectByPrimaryKey(tableInfoDto.getOrderId());
            newOrder.setShouldmoney(newOrder.getShouldmoney().add(shouldmoney));
            GetSqlite.getOrderService().updateByPrimaryKey(newOrder);
            orderId = newOrder.getId();
        }else{
            //新增一条
            newOrder.setShouldmoney(shouldmoney);
            // A new order starts as running (status 1), not deleted, for one diner, in the current
            // time period, with a fresh order code.
            newOrder.setTableId(tableId);
            newOrder.setCashPledge(BigDecimal.ZERO);
            newOrder.setPayOrderId(null);
            newOrder.setPayid(null);
            newOrder.setStatus(1);//进行中
            newOrder.setOrderType(0);
            newOrder.setIsDeleted(0);
            newOrder.setOrderSource(0);
            newOrder.setCreateTime(new Date());
            newOrder.setMealsNumber(1);
            newOrder.setOrderCode(GetSqlite.getBaseService().getAutoOrderCode());
            newOrder.setPeriodId(Common.getCurTimePeriodId(new Date()));
            // A pushed move makes a random external id; otherwise the caller's external id is
            // used.
            if (isPush) {
                newOrder.setExternalId(Utils.randomOrderCode());
            } else {
                newOrder.setExternalId(externalId);
            }
            newOrder.setWaiterEmployeeId(operateId);
            GetSqlite.getOrderService().saveOrder(newOrder);
            // The new order's id is read back from the entity after saving.
            orderId = newOrder.getId();
            // The target table is set to 3 and saved so later lookups find the new order.
            tableInfoDto.setStatus(3);//改成点餐中
            GetSqlite.getShopTableService().updateByPrimaryKey(tableInfoDto);
        }
        // Each moved item is compared with its stored row to choose a branch.
        for(OrderItemEntity orderItemEntity : orderItemEntityList){
            // The stored row is reloaded so remark3 and canteen status come from the database
            // rather than the caller's copy.
            OrderItemEntity itemEntity = GetSqlite.getOrderItemService().selectByPrimaryKey(orderItemEntity.getId());
            orderItemEntity.setRemark3(itemEntity.getRemark3());
            // 保持一致，例如：平板中的未下单菜品，可以直接转台（未下单）
            orderItemEntity.setCanteenStatus(itemEntity.getCanteenStatus());
            // A pushed move of part of a row splits it: the stored row keeps the rest, and a new
            // row with the moved quantity is inserted on the target order. A pushed move of the
            // whole row just moves the stored row. Every move that is not pushed updates the
            // caller's row in place.
            if(itemEntity.getQty().compareTo(orderItemEntity.getQty()) == 1 && isPush) {
                JSONArray array = new JSONArray();
                JSONArray newArray = new JSONArray();
                String discountObj = itemEntity.getDiscountObj();
                if (Utils.isJSONObject(discountObj)) {
                    JSONObject jsonObject = JSON.parseObject(discountObj);
                    Integer type = jsonObject.getInteger("type");
                    BigDecimal quantity = jsonObject.getBigDecimal("quantity");
                    BigDecimal totalAmount = jsonObject.getBigDecimal("totalAmount");
                    BigDecimal qty = quantity.subtract(orderItemEntity.getQty());
                    if (qty.compareTo(BigDecimal.ZERO) == 1) {
                        // The tablet's discount is split in proportion to the moved quantity,
                        // rounded down to two places. The moved row takes that part and the
                        // remaining entry keeps the rest. For example, quantity 3, totalAmount
                        // 10.00 and one unit moved leave quantity 2 at 6.67 and move quantity 1
                        // at 3.33.
                        BigDecimal discountAmount = totalAmount.multiply(orderItemEntity.getQty()).divide(quantity, 2, BigDecimal.ROUND_DOWN);
                        JSONObject object = new JSONObject();
                        object.put("type", type);
                        object.put("quantity", qty);
                        object.put("totalAmount", totalAmount.subtract(discountAmount));
                        array.add(object);

                        JSONObject newObject = new JSONObject();
                        newObject.put("type", type);
                        newObject.put("quantity", orderItemEntity.getQty());
                        newObject.put("totalAmount", discountAmount);
                        newArray.add(newObject);
                    }
                } else if (Utils.isJSONArray(discountObj)) {
                    JSONArray objects = JSON.parseArray(discountObj);
                    for (int i = 0; i < objects.size(); i++) {
                        JSONObject jsonObject = objects.getJSONObject(i);
                        Integer type = jsonObject.getInteger("type");
                        BigDecimal quantity = jsonObject.getBigDecimal("quantity");
                        BigDecimal totalAmount = jsonObject.getBigDecimal("totalAmount");

                        // In the array form the remaining quantity is reduced by the moved
                        // quantity, and the new entry gets the moved quantity with its proportional
                        // share. For example, quantity 4, totalAmount 8.00 and one unit moved
                        // leave 3 at 6.00 and move 1 at 2.00.
                        BigDecimal qty = quantity.subtract(orderItemEntity.getQty());
                        if (qty.compareTo(BigDecimal.ZERO) == 1) {
                            BigDecimal discountAmount = totalAmount.multiply(orderItemEntity.getQty()).divide(quantity, 2, BigDecimal.ROUND_DOWN);

                            JSONObject object = new JSONObject();
                            object.put("type", type);
                            object.put("quantity", qty);
                            object.put("totalAmount", totalAmount.subtract(discountAmount));
                            array.add(object);

                            JSONObject newObject = new JSONObject();
                            newObject.put("type", type);
                            newObject.put("quantity", orderItemEntity.getQty());
                            newObject.put("totalAmount", discountAmount);
                            newArray.add(newObject);
                        }
                    }
                }
                // The stored row loses the moved quantity and gifted count.
                itemEntity.setQty(itemEntity.getQty().subtract(orderItemEntity.getQty()));
                itemEntity.setGivefoodnumber(itemEntity.getGivefoodnumber().subtract(orderItemEntity.getGivefoodnumber()));
                // Its amount is recomputed as (qty − gifted) × (price + addCost). For example, qty
                // 3 with 1 gifted, price 10 and addCost 2 minus one moved unit gives (2 − 1) × 12
                // = 12.
                itemEntity.setAmount(itemEntity.getQty().subtract(itemEntity.getGivefoodnumber()).multiply(itemEntity.getPrice().add(itemEntity.getAddCost())));
                // Discount JSON is rewritten only when some discount entry still has quantity left
                // after the split.
                if (Utils.isNotEmpty(array)) {
                    itemEntity.setDiscountObj(JSON.toJSONString(array));
                    orderItemEntity.setDiscountObj(JSON.toJSONString(newArray));
                }

                GetSqlite.getOrderItemService().updateByPrimaryKey(itemEntity);

                orderItemEntity.setUnit(itemEntity.getUnit());
                orderItemEntity.setOrderId(orderId);
                // Clearing the id makes saveOrderItem insert the moved part as a new row on the
                // target order.
                orderItemEntity.setId(null);
                GetSqlite.getOrderItemService().saveOrderItem(orderItemEntity);
                // 拆出的套餐行带上自己的一份套内菜品
                List<OrderItemEntity> groupItems = orderItemEntity.getGroupItems();
                // The group items carried on the moved row are inserted for the new row, with
                // orderItemId set to the moved row's id.
                if (Utils.isNotEmpty(groupItems)) {
                    for (OrderItemEntity groupItem : groupItems) {
                        groupItem.setOrderId(orderId);
                        groupItem.setOrderItemId(orderItemEntity.getId());
                    }
                    GetSqlite.getOrderItemService().batchInsertFoodGroupItem(groupItems);
                }
            } else if (itemEntity.getQty().compareTo(orderItemEntity.getQty()) == 0 && isPush) {
                // The whole stored row moves by changing its order id, so its id stays the same.
                itemEntity.setOrderId(orderId);
                GetSqlite.getOrderItemService().updateByPrimaryKey(itemEntity);
                turnGroupItems(orderItemEntity, orderId);
            } else {
                // Every move that is not pushed ends here. The caller's entity is written back
                // with the stored unit and the target order id, so its quantity and amount replace
                // the stored ones.
                orderItemEntity.setUnit(itemEntity.getUnit());
                orderItemEntity.setOrderId(orderId);
                GetSqlite.getOrderItemService().updateByPrimaryKey(orderItemEntity);
                turnGroupItems(orderItemEntity, orderId);
            }

        }

        // The source order is reloaded by the source table's order id, and the moved amount is
        // taken off it.
        OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(selectEntity.getOrderId());
        // With nothing left due and no pledge above zero, the source order is voided (status 9,
        // deleted 1).
        orderEntity.setShouldmoney(orderEntity.getShouldmoney().subtract(shouldmoney));
        //如果原订单没有菜品与押金的话，则作废原订单
        if(orderEntity.getShouldmoney().compareTo(BigDecimal.ZERO) <= 0
                && BigDecimal.ZERO.compareTo((orderEntity.getCashPledge()==null ? BigDecimal.ZERO : orderEntity.getCashPledge())) >= 0){
            // Voiding the order also tells the tablet and frees the source table.
            orderEntity.setStatus(9);
            orderEntity.setIsDeleted(1);
            //平板作废订单
            ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), orderEntity.getTableId());

            // A source table in a merge (operate status 1) must leave the merge once its order is
            // void.
            if(Utils.ONE.equals(selectEntity.getOperateStatus())){
                //清空主台与加台
                Map<String, Object> params = Utils.getMap("joinTableId",selectEntity.getJoinTableId());
                // Finds all tables of the same merge group.
                params.put("operateStatus", Utils.ONE);
                List<ShopTableEntity> selectByParams = GetSqlite.getShopTableService().selectByParams(params);
                // With two or fewer tables, or when the source is the main table (id equals
                // joinTableId), the whole group is dissolved: every member gets -999 for operate
                // status and join id, and pcMergeTable gets flag 1. Otherwise only the source
                // leaves, and pcMergeTable gets flag 2 with its id.
                if((Utils.isNotEmpty(selectByParams) && selectByParams.size() <= 2)
                        || (Utils.isNotEmpty(selectByParams)
                        && selectByParams.size() > 2 && selectEntity.getId().equals(selectEntity.getJoinTableId()))){
                    for(ShopTableEntity shopTableEntity: selectByParams){
                        shopTableEntity.setOperateStatus(-999);
                        shopTableEntity.setJoinTableId(-999);
                        GetSqlite.getShopTableService().updateByPrimaryKey(shopTableEntity);
                    }
                    //PC拆台接口
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.add(selectEntity.getJoinTableId());
                    ScanCodeOrder.pcMergeTable(jsonArray, Integer.valueOf(1));
                }else{
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.add(selectEntity.getId());
                    ScanCodeOrder.pcMergeTable(jsonArray, Integer.valueOf(2));
                }
                // The source DTO gets the same -999 values so that the update below does not put
                // the merge back.
                selectEntity.setJoinTableId(-999);
                selectEntity.setOperateStatus(-999);
            }
            //将原桌台状态设置为未开台
            selectEntity.setStatus(0);
            // Besides status 0, the room-fee status and stopwatch are reset so a later opening
            // starts a fresh timer.
            selectEntity.setRoomFeeStatus(Utils.ZERO);
            selectEntity.setStopWatchTime(0L);
            GetSqlite.getShopTableService().updateByPrimaryKey(selectEntity);
        }
        // The source order is saved in every case, with its reduced amount and, when voided, its
        // new status.
        GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);

        // The confirmation names the target table and is shown on the calling thread.
        MessageDialog.show(String.format(I18n.t("菜品已转到 %s 桌台"), tableInfoDto.getTitle()));

        if (isPush) {
            // A pushed move sends the target order with its items reloaded from the database, so
            // any split rows are included.
            List<OrderItemEntity> newOrderItem = GetSqlite.getOrderItemService().selectByOrderId(orderId);

            //将数据同步到平板
            ScanCodeOrder.pcToScanCode(newOrder, newOrderItem, newOrder.getExternalId());

            //如果原订单前有菜品则当转菜订单处理,重新将原订单菜推送到平板
            if (Utils.ZERO.equals(orderEntity.getIsDeleted())) {
                // When the source order survives, its remaining items are pushed too, so the
                // tablet drops the moved dishes.
                List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectByOrderId(selectEntity.getOrderId());
                ScanCodeOrder.pcToScanCode(orderEntity, orderItemEntities, orderEntity.getExternalId());
            }
        }
        // The log runs on the Swing event thread, and the turn-food print is sent for the moved
        // items.
        SwingUtilities.invokeLater( ()-> {Common.addOperateLog(9, "桌台转菜",
                null, operateId, null, String.format(I18n.t("桌台[%s],转移菜品到：%s"), selectEntity.getTitle(), tableInfoDto.getTitle()), null);});
        //转台打印
        Printer.turnFoodPrint(orderItemEntityList,  tableId, selectEntity.getId(),  null);
        //刷新最新界面
        if(MainPanel.getCurShowPanel() != null && "TableInfoPanel".equals(MainPanel.getCurShowPanel().getName())){
            // The table view reloads only while it is the panel on screen.
            TableInfoPanel.instance().load();
        }
    }

    /**
     * 整行转走的套餐：套内菜品随它转到新订单
     */
    private static void turnGroupItems(OrderItemEntity orderItemEntity, Integer orderId) {
        // Only the order id of each group item changes; their link to the parent row stays,
        // because the parent keeps its id.
        List<OrderItemEntity> groupItems = orderItemEntity.getGroupItems();
        if (Utils.isNotEmpty(groupItems)) {
            for (OrderItemEntity groupItem : groupItems) {
                groupItem.setOrderId(orderId);
                GetSqlite.getOrderItemService().updateByPrimaryKey(groupItem);
            }
        }
    }

    /**
     * PC-平板转菜
     * @param tableOrderCopy
     * @throws Exception
     */
    public static void tableTurnFoodPush(JSONObject tableOrderCopy) throws Exception {
        // Handles a dish move that started on the tablet: tableId is the source, toTableId the
        // target, and orderItems holds objects with an id.
        Integer tableId = tableOrderCopy.getInteger("tableId");
        Integer toTableId = tableOrderCopy.getInteger("toTableId");
        JSONArray orderItems = tableOrderCopy.getJSONArray("orderItems");
        Integer operateId = tableOrderCopy.getInteger("operateId");
        String externalId = tableOrderCopy.getString("externalId");
        // Each element is turned into a string and parsed again, so plain objects and JSONObjects
        // both yield their id.
        List<Integer> ids = orderItems.stream().map(o->JSON.parseObject(String.valueOf(o)))
                .map(jsonObject -> jsonObject.getInteger("id")).collect(Collectors.toList());
        // The moved items are loaded from the database by id, so their stored quantities are used
        // and each is moved whole.
        List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectByParam(Utils.getMap("ids", ids));
        TableInfoDto tableInfoDto = GetSqlite.getShopTableService().selectDtoByPrimaryKey(tableId);
        if(tableInfoDto != null){
            // isPush FALSE keeps the tablet's external id for any new order and does not push the
            // result back. Every item takes the in-place update branch.
            tableTurnFood(toTableId, orderItemEntities, tableInfoDto, externalId, operateId, Boolean.FALSE);
        }
    }

    /**
     * 房费计时修改订单信息
     * @param tableId
     * @param status
     */
    public static void updateRoomStatus(Integer tableId, Integer status){
        // Status 2 pauses room-fee timing and 1 resumes it; any other status only resets the
        // stopwatch. The table must exist, because the DTO is used without a check.
        TableInfoDto tableInfoDto = GetSqlite.getShopTableService().selectDtoByPrimaryKey(tableId);
        //修改是否开启房费计时 1开 2暂停
        tableInfoDto.setRoomFeeStatus(status);
        OrderEntity orderEntity = tableInfoDto.getOrderEntity();
        // Both pause and resume rewrite the order's stopTimeStr, a JSON array of pause periods.
        if(Utils.TWO.equals(status) || Utils.ONE.equals(status)){
            PeriodDto periodDto = new PeriodDto();
            String stopTimeStr = tableInfoDto.getStopTimeStr();
            List<PeriodDto> periodDtos = new LinkedList<>();
            if(Utils.TWO.equals(status)){
                //暂停
                Date roomFeeTime = tableInfoDto.getRoomFeeTime();
                // On pause, the minutes since roomFeeTime become the stopwatch value.
                Long lessMinuteNow = DateUtils.lessMinuteNow(roomFeeTime);
                tableInfoDto.setStopWatchTime(lessMinuteNow);
                periodDto.setBeginTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
                periodDto.setEndTime(periodDto.getBeginTime());
                // A new period is opened, with begin and end both set to now, and appended to any
                // earlier periods.
                if(Utils.isNotEmpty(stopTimeStr) && Utils.isJSONArray(stopTimeStr)){
                    periodDtos = JSON.parseArray(stopTimeStr, PeriodDto.class);
                }
                periodDtos.add(periodDto);
            }else{
                //开始
                Long stopWatchTime = tableInfoDto.getStopWatchTime()==null? Long.valueOf(0) : tableInfoDto.getStopWatchTime();
                // On resume, roomFeeTime is moved back by the paused minutes, so the timer
                // continues from the stored count. For example, a stopwatch of 30 gives a
                // roomFeeTime 30 minutes before now.
                int amount = BigDecimal.valueOf(stopWatchTime).multiply(BigDecimal.valueOf(-1)).intValue();
                Date date = DateUtils.addMinute(amount);
                orderEntity.setRoomFeeTime(date);
                // With existing periods, the last one is closed at now. With none, a single period
                // from the new roomFeeTime to now is recorded.
                if(Utils.isNotEmpty(stopTimeStr) && Utils.isJSONArray(stopTimeStr)) {
                    periodDtos = JSON.parseArray(stopTimeStr, PeriodDto.class);
                    int lastIndex = periodDtos.size() - 1;
                    PeriodDto dto = periodDtos.get(lastIndex);
                    dto.setEndTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
                    periodDtos.set(lastIndex, dto);
                }else{
                    periodDto.setBeginTime(DateUtils.dateToDateStr(date, "yyyy-MM-dd HH:mm:ss"));
                    periodDto.setEndTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
                    periodDtos.add(periodDto);
                }
                // The pool task keyed by the order id is removed when timing resumes.
                ThreadPool.removeTask(orderEntity.getId().toString());
            }
            // Only the order's roomFeeTime and periods are saved here; the stopwatch value goes
            // with the table row below.
            orderEntity.setStopTimeStr(JSON.toJSONString(periodDtos));
            GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
        }else{
            // Statuses other than 1 and 2 leave the order untouched and only zero the stopwatch.
            tableInfoDto.setStopWatchTime(0L);
        }
        // The table row is always written, with the new room-fee status and any stopwatch change.
        GetSqlite.getShopTableService().updateByPrimaryKey(tableInfoDto);
    }
}
