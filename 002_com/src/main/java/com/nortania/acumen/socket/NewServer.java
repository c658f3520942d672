/*
 * Listens on port 8808 and answers each line a client sends with one UTF-8 reply line, running
 * every connection on its own pooled thread. Replies come from exec(), which handles ping and the
 * upload switches directly. Any other line is treated as a remote service call: exec() gets a
 * service from a GetSqlite factory method, invokes the named method by reflection and returns the
 * result as JSON. Open sockets stay in socketlist so sendAll() and sendBean() can broadcast to
 * every client, and handler() removes a socket when its client disconnects or fails.
 */
package com.nortania.acumen.socket;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.service.IShopTableService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.TableInfoPanel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import main.WorkTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewServer {

	private static NewServer newServer;
	
	private ServerSocket serverSocket;
	
	/**
	 * Copy-on-write, so the broadcast loops iterate a snapshot while handler threads add and
	 * remove sockets.
	 */
	private List<Socket>  socketlist;
	
	private Logger logger = LoggerFactory.getLogger(NewServer.class);
	
	
	public NewServer() {
		try {
			serverSocket = new ServerSocket(8808);
			socketlist = new CopyOnWriteArrayList<>();
		} catch (Exception e) {
			e.printStackTrace();
		}  
	}
	
	public static NewServer instance(){
		if(newServer==null)
			newServer = new NewServer();
		return newServer;
	}
	
	/**
	 * Blocks the calling thread for good accepting clients; it ends only when accept() throws, for
	 * example when serverSocket could not be opened and is null.
	 */
	public void start(){
		try {
			ExecutorService newCachedThreadPool = Executors.newCachedThreadPool();
			while(true){
				Socket socket = serverSocket.accept();
				socketlist.add(socket);
				//多线程 异步调用
				newCachedThreadPool.execute(() -> handler(socket));
				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  
	}
	
	
	/**
	 * Reads requests until readLine() returns null, which happens when the client closes its side;
	 * the socket is then removed from socketlist and closed. Each reply gets a new autoflushing
	 * PrintWriter on the same output stream.
	 */
	private void handler(Socket socket){
		PrintWriter pw = null ;
		InputStream in = null;
		InputStreamReader isr = null;
		BufferedReader br = null; 
		OutputStream os = null; 
		String line;
		try {
			in = socket.getInputStream();
			isr = new InputStreamReader(in,"UTF-8");
			br = new BufferedReader(isr); 
			while((line = br.readLine())!=null){
				
				String handlerDate = exec(line);
				pw = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(),"UTF-8"), true);
				pw.println(handlerDate);
				pw.flush();
			} 
			socketlist.remove(socket);
			socket.close();
		} catch (Exception e) {
			// Any read, exec or write error ends here: the socket is removed from the list first
			// so broadcasts skip it, a dialog names the peer, and the opened streams are closed.
			socketlist.remove(socket);
			MessageDialog.show(I18n.t(socket.getInetAddress() + "断开"));
			try {
				if(pw != null) {
					pw.close();
				}
				if(os != null) {
					os.close();
				}
				if(br != null) {
					br.close();
				}
				if(isr != null) {
					isr.close();
				}
				if(in != null) {
					in.close();
				}
				if(socket != null) {
					socket.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			} 
			e.printStackTrace();
		}
	}
	
	public void sendAll() {
		OutputStream os = null; 
		PrintWriter pw = null ;
		for (Socket socket : socketlist) {
			try {
				os = socket.getOutputStream();
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			} 
			pw = new PrintWriter(os);
			pw.println("666");
			pw.flush(); 
		}  
		 
	}
	
	/**
	 * Writes the argument as one JSON line to every listed client, skipping sockets whose output
	 * stream cannot be obtained.
	 */
	public void sendBean(String date) {
		OutputStream os = null; 
		PrintWriter pw = null ;
		for (Socket socket : socketlist) {
			try {
				os = socket.getOutputStream();
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			} 
			pw = new PrintWriter(os);
			pw.println(JSON.toJSON(date));
			pw.flush(); 
		}   
	}
	
   /**
    * Dispatches on the model field of a DateBean parsed from the line: login checks the nickname
    * and password through the user service, getTable and selectDtoByParam return query results as
    * JSON, and refreshtable reloads the table panel and returns null.
    */
   private String handlerDate(String lineString) {
	   DateBean dateBean = JSON.parseObject(lineString, DateBean.class);
	    	switch (dateBean.getModel()) {
	    	case "ping":
	    		return "success";
			case "login":
				Object obj = dateBean.getObj();
				UserEntity parseObject = JSON.parseObject(obj.toString(), UserEntity.class);
				parseObject = GetSqlite.getUserService().Login(parseObject.getNickname(), parseObject.getPassword());
				return JSON.toJSONString(parseObject);
			case "getTable":
				List<ShopTableEntity> table = GetSqlite.getShopTableService().getTable();
				return JSON.toJSONString(table);
			case "selectDtoByParam":
				Object obj1 = dateBean.getObj();
				Map<String,Object> map = JSON.parseObject(obj1.toString(), Map.class);
				List<TableInfoDto> table1 = GetSqlite.getShopTableService().selectDtoByParam(map);
				return JSON.toJSONString(table1);
			case "refreshtable":
				TableInfoPanel.instance().load();
				return null; 
			default:
				break;
			}
	    	return "";
			
	    }
   
	/**
	 * Holds one entry, the time in milliseconds of the last table panel reload that exec()
	 * triggered; it is shared by all handler threads.
	 */
	private static Map<String, Long> updateTimeMap = new ConcurrentHashMap<>();
	private static final String updateTimeKey = "updateTime";

	/**
	 * Returns an empty string for non-JSON input, for a class name outside the service package,
	 * when no factory matches, when the service or the result is null, and on any reflection
	 * error.
	 */
	private String exec(String requestData) {
		if (Utils.isNotEmpty(requestData) && Utils.isJSONObject(requestData)) {
			DateBean dateBean = JSON.parseObject(requestData, DateBean.class);
			if (dateBean != null && Utils.isNotEmpty(dateBean.getModel())) {
				if (dateBean.getModel().equals("ping")) {
					return "success";
				} else if (dateBean.getModel().equals("stopUpload")) {
					WorkTask.stopUpload();
					return "success";
				} else if (dateBean.getModel().equals("allowUpload")) {
					WorkTask.allowUpload();
					return "success";
				}
			}
			SocketSendData sendData = JSON.parseObject(requestData, SocketSendData.class);
			try {
				Class<?> getSqliteClazz = Class.forName("com.nortania.acumen.ui.GetSqlite");
				String className = sendData.getClassName();
				// 只受理副机 ServiceAdvice 转发的 service 调用（切点 com.nortania.acumen.service..*）
				if (Utils.isEmpty(className) || !className.startsWith("com.nortania.acumen.service.")) {
					return "";
				}
				Class<?> seriveImplClazz = Class.forName(className);
				// Declared methods of GetSqlite are tried in order, and the first whose return
				// type is className or a supertype of it is invoked without arguments as the
				// factory; a method returning IShopTableService matches className
				// com.nortania.acumen.service.IShopTableService.
				Method[] declaredMethod = getSqliteClazz.getDeclaredMethods();
				for (int i = 0; i < declaredMethod.length; i++) {
					Method execMethod = declaredMethod[i];
					Class<IShopTableService> shopTableServiceClass = IShopTableService.class;
					// These lookups only supply the names of the three table methods that trigger
					// a panel reload.
					Method tableUpdateByPrimaryKey = shopTableServiceClass.getMethod("updateByPrimaryKey",
							ShopTableEntity.class);// 桌台修改方法
					Method tableChangeTableStauts = shopTableServiceClass.getMethod("changeTableStauts", Integer.class,
							Integer.class);// 桌台修改方法
					Method tableSelectDtoByPrimaryKey = shopTableServiceClass.getMethod("selectDtoByPrimaryKey",
							Integer.class);
					if (execMethod.getReturnType().isAssignableFrom(seriveImplClazz)) {// 判断当前方法是否用来创建返回类型对应的实现类
						Object invokeResult = execMethod.invoke(null);
						if (invokeResult == null) {
							return "";
						}
						Object[] params = sendData.getParams();
						Class<?>[] paramTypes = sendData.getParamTypes();
						Class<?> returnType = execMethod.getReturnType();
						// The method is looked up on the factory's return type with the parameter
						// types the caller sent, so an overload is chosen exactly by those types.
						Method finalExecMethod = returnType.getMethod(sendData.getMethodName(), paramTypes);
						String methodName = finalExecMethod.getName();
						String execMethodClassName = execMethod.getReturnType().getName();
						if (!Utils.isEmpty(params)) {
							for (int j = 0; j < params.length; j++) {
								// A parameter is converted only when it is non-null and not an
								// instance of its declared type, such as a JSON object sent for a
								// ShopTableEntity parameter; params is changed in place.
								if (params[j] != null && !params[j].getClass().equals(paramTypes[j])
										&& !paramTypes[j].isAssignableFrom(params[j].getClass())) {
									params[j] = TypeUtils.castToJavaBean(params[j], paramTypes[j]);
								}
							}
						}
						Object responseData = finalExecMethod.invoke(invokeResult, params);
						if (shopTableServiceClass.getName().equals(execMethodClassName)
								&& (tableChangeTableStauts.getName().equals(methodName)
										|| tableUpdateByPrimaryKey.getName().equals(methodName)
										|| tableSelectDtoByPrimaryKey.getName().equals(methodName))) {
							// Reloads the table panel at most once per 10 seconds: after a reload
							// at 1000 ms, a call at 9000 ms skips it because 8000 is not above
							// 10000, while one at 12000 ms reloads and stores 12000.
							long timeMillis = System.currentTimeMillis();
							Long updateTime = updateTimeMap.get(updateTimeKey);
							if (updateTime == null || (timeMillis - updateTime) > 10000) {
								TableInfoPanel.instance().load();
								updateTimeMap.put(updateTimeKey, timeMillis);
							}
						}
						// For a paged search the first parameter is taken as the Pages object; the
						// result list is set into it through setResults, and the whole page is
						// returned instead of the bare list.
						if (responseData != null && sendData.isPagesSearch()) {
							Class<Pages> pagesClass = Pages.class;
							Method pageMethod = pagesClass.getMethod("setResults", List.class);
							pageMethod.invoke(sendData.getParams()[0], responseData);
							return JSON.toJSONString(sendData.getParams()[0]);
						} else if (responseData != null) {
							return JSON.toJSONString(responseData);
						}
						return "";
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				logger.error("ClassNotFoundException:" + requestData + e.getMessage());
				return "";
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				logger.error("IllegalAccessException:" + requestData + e.getMessage());
				return "";
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				logger.error("InvocationTargetException:" + requestData + e.getMessage());
				return "";
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				logger.error("NoSuchMethodException:" + requestData + e.getMessage());
				return "";
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("Exception:" + requestData + e.getMessage());
				return "";
			}
		}
		return "";
	}
}
