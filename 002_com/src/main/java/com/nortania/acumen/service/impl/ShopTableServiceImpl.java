/*
 * Maintains the local table (dining-table) records and their categories, and joins them with their
 * current orders for display. Two methods rebuild local data from remote lists:
 * upDateTableCategory and upDateTable, each inside a manually managed transaction. After a table
 * rebuild, tables in status 3 are checked against remote open orders, and any table that still has
 * no local order gets one synced in. selectDtoByParam both reads and repairs data. It moves table
 * status between 0 and 3 and marks paid orders as status 2, depending on the order attached to
 * each table. Status changes, updates and inserts are synchronized on this instance.
 */
package com.nortania.acumen.service.impl;

import static com.nortania.acumen.utils.Utils.EMPTY_MAP;
import static com.nortania.acumen.utils.Utils.ZERO;
import static com.nortania.acumen.utils.Utils.getMap;
import static com.nortania.acumen.utils.Utils.isEmpty;
import static com.nortania.acumen.utils.Utils.isNotEmpty;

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
import com.nortania.acumen.i18n.I18n;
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

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
public class ShopTableServiceImpl implements IShopTableService {

    @Resource
    private ShopTableMapper  shopTableMapper;

    @Resource
    private TableCategoryEntityMapper tableCategoryEntityMapper;
    
    @Resource
    private OrderEntityMapper orderEntityMapper;

    @Resource
    private DataSourceTransactionManager txManager;

    @Resource
    private TableResevationEntityMapper tableResevationEntityMapper;

    /**
     * The logger is named after ShopTableEntity, not this class, so its lines appear under that
     * name.
     */
    private static Logger log = LoggerFactory.getLogger(ShopTableEntity.class);

    @Override
    public List<ShopTableEntity> getTable() {
        return shopTableMapper.getTable();
    }


    @Override
    public List<ShopTableEntity> getTableByFloor(int i) {
        return shopTableMapper.getTableByFloor(i);
    }

    @Override
    public List<ShopTableEntity> getTableByStauts(int i) {
        return shopTableMapper.getTableByStauts(i);
    }

    @Override
    public synchronized void changeTableStauts(Integer tableid, Integer status) {
        // The room-fee status sent with the change is 0 only when the new status is 0, and -1
        // otherwise. For example, status 3 sends -1 and status 0 sends 0.
        Integer roomFeeStatus=-1;
        if(ZERO.equals(status)) {
        	roomFeeStatus=0;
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
        // The id returned is whatever the entity holds after the mapper call, so an id the mapper
        // fills in on insert is what the caller sees.
        shopTableMapper.insertBySelective(entity);
        return entity.getId();
    }

    @Override
    public ShopTableEntity selectByPrimaryKey(Integer tableId) {
        return shopTableMapper.selectByPrimaryKey(tableId);
    }

    @Override
    public Integer deleted(Integer tableId) {
        return shopTableMapper.deleted(tableId);
    }

    @Override
    public Integer updateJoinTableAndStatus(Integer joinTableId, Integer status) {
        // The same rule as changeTableStauts applies here: status 0 pairs with room-fee status 0,
        // and any other status pairs with -1.
        Integer roomFeeStatus=-1;
        if(ZERO.equals(status)) {
        	roomFeeStatus=0;
        }
        return shopTableMapper.updateJoinTableAndStatus(joinTableId,status,roomFeeStatus);
    }

    @Override
    public List<ShopTableEntity> selectByPages(Pages<?> page) {
        return shopTableMapper.selectByPages(page);
    }

    @Override
    public void upDateTableCategory(List<TableCategoryEntity> tableCategoryAll) {
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        // 设置事务的传播行为为PROPAGATION_REQUIRED
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        // 获取事务状态
        TransactionStatus status = txManager.getTransaction(def);
        try {
            //先清空数据再重新插入
            tableCategoryEntityMapper.deleteAll();
            // Counts only the unnamed categories, so the first two unnamed ones are titled with
            // suffixes 1 and 2 whatever their positions in the list.
            int i = 0;
            for (TableCategoryEntity tableCategoryEntity : tableCategoryAll) {
                ShopTableCategoryEntity tableCategoryEntity2 =new ShopTableCategoryEntity();
                tableCategoryEntity2.setId(tableCategoryEntity.getId());
                tableCategoryEntity2.setLowerCost(tableCategoryEntity.getLowerCost());
                tableCategoryEntity2.setTeaFee(tableCategoryEntity.getTeaFee());
                // A missing time-charge flag is stored as ZERO rather than null.
                tableCategoryEntity2.setIsTimeCharge(tableCategoryEntity.getIsTimeCharge()==null?ZERO:tableCategoryEntity.getIsTimeCharge());
                tableCategoryEntity2.setTimeChargeIds(tableCategoryEntity.getTimeChargeIds());
                if(Utils.isEmpty(tableCategoryEntity.getName())) {
                	i++;
                	tableCategoryEntity2.setTitle(I18n.t("默认分类")+i);
				}else {
					tableCategoryEntity2.setTitle(tableCategoryEntity.getName());
				}
                tableCategoryEntityMapper.insertCategory(tableCategoryEntity2);
            }
            // 事务提交
            txManager.commit(status);
        } catch (Exception e) {
        	// Any exception, including one from a null list, is printed and swallowed after
        	// rollback, so the caller never sees the failure.
        	e.printStackTrace();
            // 出现异常则事务回滚
            txManager.rollback(status);
        }
    }


    /**
     * 更新台桌信息
     * @param tableList
     */
    @Override
    public void upDateTable(List<TableEntity> tableList) {
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        // 设置事务的传播行为为PROPAGATION_REQUIRED
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        // 获取事务状态
        TransactionStatus status = txManager.getTransaction(def);
        // Collects the ids of tables arriving with status 3. They are checked for remote orders
        // once the transaction has committed.
        List<Integer> tableIds = new ArrayList<>();
        try {

        shopTableMapper.deleteAll();
        // Rows still returned after deleteAll are keyed by id. Each incoming table is then updated
        // if its id is already present, or inserted otherwise.
        List<ShopTableEntity> shopTableEntities = shopTableMapper.selectByParam(EMPTY_MAP);
        Map<Integer, ShopTableEntity> map=new HashMap<>();
        if(isNotEmpty(shopTableEntities)) {
        	for (ShopTableEntity shopTableEntity : shopTableEntities) {
    			map.put(shopTableEntity.getId(), shopTableEntity);
    		}
        }
        
        for (TableEntity tableEntity : tableList) {
        	Integer tableEntityId = tableEntity.getId();
        	ShopTableEntity entity=map.get(tableEntityId);
        	
            ShopTableEntity shopTableEntity =new ShopTableEntity();
            shopTableEntity.setTableNo(Utils.parseInteger(tableEntity.getTableNo()));
            shopTableEntity.setId(tableEntityId);
            shopTableEntity.setTitle(tableEntity.getTitle());
            shopTableEntity.setFloor(tableEntity.getFloor());
            shopTableEntity.setStatus(tableEntity.getStatus());
            shopTableEntity.setCategory(tableEntity.getCategory());
            shopTableEntity.setMenuId(tableEntity.getMenuId());
            shopTableEntity.setSeatNum(tableEntity.getSeatNum());
            // Rows written here are flagged as already uploaded, since the data came from the
            // remote side.
            shopTableEntity.setIsupload(1);
            shopTableEntity.setRoomFeeStatus(tableEntity.getRoomFeeStatus()==null?ZERO:tableEntity.getRoomFeeStatus());
            shopTableEntity.setStopWatchTime(tableEntity.getStopWatchTime()==null?0L:tableEntity.getStopWatchTime());
            shopTableEntity.setJoinTableId(tableEntity.getJoinTableId()==null?ZERO:tableEntity.getJoinTableId());
            shopTableEntity.setOperateStatus(tableEntity.getOperateStatus()==null?ZERO:tableEntity.getOperateStatus());
            // A remote timestamp is converted to a "yyyy-MM-dd HH:mm:ss" string. A null timestamp
            // stays null instead of being defaulted.
            shopTableEntity.setCreateTime(tableEntity.getCreateTime()==null?null:DateUtils.stampToDateStr(tableEntity.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            shopTableEntity.setLockStatus(tableEntity.getLockStatus()==null?ZERO:tableEntity.getLockStatus());
            
            if(entity!=null) {
            	// Calls go through this instance's synchronized methods, so each write holds the
            	// service lock.
            	updateByPrimaryKey(shopTableEntity);
            }else {
            	insertBySelective(shopTableEntity);
            }
            
            if(Integer.valueOf(3).equals(shopTableEntity.getStatus())) {
            	tableIds.add(tableEntityId);
            }
        }
        } catch (RuntimeException e) {
            // 失败时结束事务，不让这个连接一直握着写锁
            txManager.rollback(status);
            // Rethrown after rollback so the caller sees the failure. Order sync and panel reload
            // are then skipped.
            throw e;
        }
        
        txManager.commit(status);
        
        // Runs after commit, so the status-3 tables it queries are already visible, and a failure
        // inside it cannot undo the rebuild.
        synTableOrder(tableIds);
        
        // Reloads the table panel only after the data and any synced orders are in place.
        TableInfoPanel.instance().load();
    }
    
    /**
	 * 同步台桌订单
	 */
	private void synTableOrder(List<Integer> tableIds) {
		try {
			// Returns early, with nothing synced, when no ids were given, the remote reply is
			// null, its returnCode is not "ok", or its result array is empty.
			if (Utils.isEmpty(tableIds)) {
				return;
			}
			JSONObject shopTableOrder = ScanCodeOrder.getShopTableOrder();
			if(shopTableOrder == null) {
				return;
			}
			Map<Integer,JSONObject> tableOderMap = new HashMap<>();
			
			String returnCode = shopTableOrder.getString("returnCode");
			if(!"ok".equals(returnCode)) {
				return;
			}
			
			JSONArray result = shopTableOrder.getJSONArray("result");
			if(!isNotEmpty(result)) {
				return;
			}
			
			for (int i = 0; i < result.size(); i++) {
				JSONObject jsonObject = result.getJSONObject(i);
				// Maps each remote tableId to its orderMsg object. A later entry with the same
				// tableId replaces an earlier one.
				tableOderMap.put(jsonObject.getInteger("tableId"), jsonObject.getJSONObject("orderMsg"));
			}
			
			Map<String, Object> map = getMap("tableIds", tableIds);
			map.put("status", 3);
			// Goes through selectDtoByParam, so each returned table already carries its local
			// unpaid order, if any, in orderId.
			List<TableInfoDto> tableEntities = selectDtoByParam(map);
			
			for (TableInfoDto tableEntity : tableEntities) {
				Integer orderId = tableEntity.getOrderId();
				Integer id = tableEntity.getId();
				
				// Only tables with no local unpaid order are synced, so a table that already has
				// one is not given a second copy from the remote reply.
				if(orderId == null) {
					JSONObject jsonObject = tableOderMap.get(id);
					if(jsonObject != null) {
						//同步订单
						GetSqlite.getOrderService().synTableOrder(jsonObject);
					}
				}
			}
		} catch (Exception e) {
			// Any failure is printed and swallowed, leaving the already committed table rebuild in
			// place.
			e.printStackTrace();
		}
	}

	@Override
	public List<TableInfoDto> selectByParam(Map<String, Object> params) {
		// Returns the raw rows without the order join or the status corrections that
		// selectDtoByParam applies.
		return shopTableMapper.selectDtoByParam(params);
	}
	@Override
	public List<TableInfoDto> selectDtoByParam(Map<String, Object> params) {
		List<TableInfoDto> tableData = shopTableMapper.selectDtoByParam(params);
		if (isEmpty(tableData)) return tableData;		
		// Table ids must be unique and statuses non-null, since Collectors.toMap throws on a
		// duplicate key or a null value.
		Map<Integer, Integer> tableStatusMap = tableData.stream().collect(Collectors.toMap(t -> t.getId(), t -> t.getStatus()));
		Integer tableId = null;
		// With exactly one row, its id is passed to the order query; with several rows, null is
		// passed.
		if (tableData.size() == 1) {
			tableId = tableData.get(0).getId(); 
		}
		List<OrderEntity> orderTableData = orderEntityMapper.selectOrderTableAdditional(tableId);
		
		tableData.forEach(e->{
			// Each row scans the order list for the first order whose tableId matches its own id.
			Optional<OrderEntity> findOrder = orderTableData.stream().filter(o -> e.getId().equals(o.getTableId())).findFirst();
			if (findOrder.isPresent()) {
				OrderEntity unionData = findOrder.get();
				
				Integer dataTableId = unionData.getTableId();
				// A null payid counts as 0, meaning unpaid.
				Integer payid = unionData.getPayid() == null ? 0 : unionData.getPayid();
				Integer tableStatus = tableStatusMap.get(dataTableId) == null ? 0 : tableStatusMap.get(dataTableId);
				if (ZERO.equals(payid)) {// 未支付
					// An unpaid order forces the stored table status to 3. For example, table 5
					// stored as 0 with an unpaid order calls changeTableStauts(5, 3), while the
					// returned row keeps its old status value.
					if (!Integer.valueOf(3).equals(tableStatus)) {
						changeTableStauts(dataTableId, 3);
					}
					e.setOrderTime(unionData.getCreateTime());
					e.setRoomFeeTime(unionData.getRoomFeeTime());
					e.setOrderId(unionData.getId());
					e.setWaiterEmployeeId(unionData.getWaiterEmployeeId());
					e.setStopTimeStr(unionData.getStopTimeStr());
					e.setOrderAmount(unionData.getShouldmoney());
					e.setNotDownItemCount(unionData.getMemberId());
					e.setOrderEntity(unionData);
				} else {// 已支付
					// A paid order frees a table still stored as 3 by setting it to 0. The order
					// itself is marked status 2 through the order service, and the returned row
					// shows status 0 either way.
					if (Integer.valueOf(3).equals(tableStatus)) {
						changeTableStauts(dataTableId, 0);
					}
					
					OrderEntity ordersEntity=new OrderEntity();
					ordersEntity.setId(unionData.getId());
					ordersEntity.setStatus(2);
					GetSqlite.getOrderService().updateByPrimaryKey(ordersEntity);
					
					e.setStatus(0);
					e.setNotDownItemCount(ZERO);
				}
				
			} else {
				// Tables without a matching order report zero for this count.
				e.setNotDownItemCount(ZERO);
			}
		});
		
		return tableData;
	}

	@Override
	public TableInfoDto selectDtoByPrimaryKey(Integer tableId) {
		// Reuses the order-joining query, so fetching one table can also change its stored status.
		// Returns null when no row matches.
		List<TableInfoDto> results = selectDtoByParam(getMap("tableId", tableId));
		if (isNotEmpty(results)) {
			return results.get(0);
		}
		return null;
	}

	@Override
	public List<TableInfoDto> selectResevationTableByParams(Map<String, Object> params){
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
		ShopTableEntity shopTableEntity =new ShopTableEntity();
		shopTableEntity.setTableNo(Utils.parseInteger(tableEntity.getTableNo()));
		shopTableEntity.setId(tableEntity.getId());
		shopTableEntity.setTitle(tableEntity.getTitle());
		shopTableEntity.setFloor(tableEntity.getFloor());
		shopTableEntity.setStatus(tableEntity.getStatus());
		shopTableEntity.setCategory(tableEntity.getCategory());
		shopTableEntity.setMenuId(tableEntity.getMenuId());
		shopTableEntity.setSeatNum(tableEntity.getSeatNum());
		// Unlike upDateTable, room-fee status and stop-watch time are always reset to 0 here. Join
		// table, operate status and lock status are left unset.
		shopTableEntity.setIsupload(1);
		shopTableEntity.setRoomFeeStatus(0);
		shopTableEntity.setStopWatchTime(0L);
		insertBySelective(shopTableEntity);
	}
	
	@Override
	public List<ShopTableEntity> getShopTableByParams(Map<String, Object> map) {
		return shopTableMapper.getShopTableByParams(map);
	}

	@Override
	public void refreshTable() {
		// Logs the current time before each refresh so refresh calls can be traced.
		log.info("refreshTable:" + DateUtils.nowDateTime());
		shopTableMapper.refreshTable();
	}
	
	
	/**
	 * 按台桌名称查出台桌ID，放入分页参数的tableIds中
	 **/
	@Override
	public void getTableIds(Pages<?> pages) {
		Map<String, Object> params = pages.getParams();
		Object tableTitle = params.get("tableTitle");
		// When tableTitle is absent or matches no tables, tableIds is left as it was.
		if (Objects.nonNull(tableTitle)) {
			Map<String, Object> objectMap = getMap("search", tableTitle);
			List<ShopTableEntity> shopTableByParams = getShopTableByParams(objectMap);
			if (isNotEmpty(shopTableByParams)) {
				List<Integer> tableIds = shopTableByParams.stream().map(ShopTableEntity::getId).collect(Collectors.toList());
				// Writes into the same params map held by pages. The setParams call then stores
				// that same map back.
				params.put("tableIds", tableIds);
				pages.setParams(params);
			}
		}
	}
}
