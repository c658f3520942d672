/*
 * Serves remote service calls over TCP port 8088. start accepts connections forever, records each
 * socket in a shared list and hands it to a pooled thread running handler. handler reads UTF-8
 * request lines, passes each to exec and writes the result back as one line. exec decodes a
 * SocketSendData, picks a static GetSqlite getter by its return type, calls the named method on
 * the service that getter returns, and replies with JSON or an empty string. sendAll pushes a line
 * to every socket still in the list.
 */
package com.nortania.acumen.socket;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewServer { 
	
	//创建服务端
	private static  NewServer newServer;
	private ServerSocket serverSocket;
	/**
	 * CopyOnWriteArrayList lets sendAll iterate while handler threads add and remove sockets,
	 * without a ConcurrentModificationException.
	 */
	private List<Socket> socketlist;
	
	/**
	 * If port 8088 cannot be bound, the error is only printed and serverSocket stays null. start
	 * then fails on its first accept and returns through its catch.
	 */
	public NewServer(){
		try {
			//服务端指定端口号
			serverSocket = new ServerSocket(8088);
			socketlist = new CopyOnWriteArrayList<Socket>();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public static NewServer instance() {
		if(newServer==null) {
			newServer = new NewServer();
			
		}
		return newServer;
	}
	/**
	 * Blocks the calling thread for as long as the server runs; each client gets its own thread
	 * from an unbounded cached pool.
	 */
	public  void start(){
		try {
			ExecutorService newCachedThreadPool = Executors.newCachedThreadPool();
			while(true){
				//服务端等待客户端链接
				final Socket socket = serverSocket.accept();
				socketlist.add(socket);
				newCachedThreadPool.execute(() -> {
					handler(socket);
				});
			}
			
		} catch (Exception e) {
			// listening stops; the cause is reported
			e.printStackTrace();
			return;
		}
		
	}
	
	/**
	 * Answers every request line of one client until the connection drops.
	 */
	private  void handler(Socket socket) {
		InputStream in = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		OutputStream os = null;
		PrintWriter pw = null;
		String lineString = null;
		String handlerDate = null;
		try{
			//在调用Socket类的accept()方法之后产生
			in = socket.getInputStream();
			//读取数据
			isr = new InputStreamReader(in, "UTF-8");
			
			br = new BufferedReader(isr);
		
			// A null line means the client closed its side. The loop then ends and the socket is
			// removed and closed without showing the dialog.
			while ((lineString =  br.readLine())!=null) {
				handlerDate = exec(lineString);
					
				// A new PrintWriter wraps the socket stream for each reply. It has no autoflush,
				// so the flush below is what actually sends the line. It encodes with the platform
				// default charset, while requests are decoded as UTF-8.
				os = socket.getOutputStream();  
				pw = new PrintWriter(os);
				pw.println(handlerDate);
				pw.flush();
			}
			socketlist.remove(socket);
			socket.close();
				
			
		}catch(Exception e){
			// Any read or write failure first removes the socket, so sendAll stops writing to it,
			// then closes each stream opened so far.
			socketlist.remove(socket);
			MessageDialog.show(socket.getInetAddress() + "断开");
			try {
				if(pw!=null) {
					pw.close();  
				}  
				if(os!=null) {
			    os.close();  
				}
			    if(br!=null) {
			    br.close();  
			    }
			    if(isr!=null) {
			    isr.close();  
			    }
			    if(in!=null) {
			    in.close();  
			    }
			    if(socket!=null) {
			    socket.close();
			    }
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the same line to every registered client; a socket whose output stream cannot be
	 * obtained is skipped, not removed.
	 */
	public void sendAll() {
		OutputStream os = null;
		PrintWriter pw = null;
		for(Socket socket : socketlist){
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
	 * Dispatches on the bean's model. "ping" replies "success"; "login" checks the nickname and
	 * password through the user service and returns the resulting user as JSON; any other model
	 * gives an empty string.
	 */
	private String handlerDate(String lineString) {
		DateBean dateBean = JSON.parseObject(lineString,DateBean.class);
		switch(dateBean.getModel()) {
			case "ping":
				return "success";
			case "login":
				Object obj = dateBean.getObj();
				UserEntity parseObject = JSON.parseObject(obj.toString(), UserEntity.class);
				parseObject = GetSqlite.getUserService().Login(parseObject.getNickname(), parseObject.getPassword());
				return JSON.toJSONString(parseObject);
		}
		return "";
	}
	
	// Finds the GetSqlite getter whose service type fits the requested class and calls the requested method on it
	private String exec(String requestData) {
		// A line that does not parse as SocketSendData leaves this null. Such a line, or one with
		// no class name, is answered "success" if it contains "ping"; otherwise it fails at the
		// class-name check and ends in the empty-string return.
		SocketSendData sendData = null;
		try {
			sendData = JSON.parseObject(requestData, SocketSendData.class);
		} catch (Exception e) {
			sendData = null;
		}
		if((sendData == null || sendData.getClassName() == null) && requestData.contains("ping")) {
			return "success";
		}
		try{  
		    Class<?> getSqliteClazz = Class.forName("com.nortania.acumen.ui.GetSqlite");  
		    // 只受理副机 ServiceAdvice 转发的 service 调用（切点 com.nortania.acumen.service..*）
		    if(!sendData.getClassName().startsWith("com.nortania.acumen.service."))return "";
		    // The class is loaded only to test assignability. It must be on the server's
		    // classpath, or the call ends in ClassNotFoundException and an empty reply.
		    Class<?> seriveImplClazz = Class.forName(sendData.getClassName());  
		    Method[] declaredMethod = getSqliteClazz.getDeclaredMethods();
		    // The first declared getter whose return type can hold the requested class handles the
		    // call, and the loop returns there, so only one getter is ever used;
		    // getDeclaredMethods has no set order. For example, a class implementing IUserService
		    // reaches getUserService.
		    for(int i =0; i < declaredMethod.length; i++) {
		    	Method execMethod = declaredMethod[i]; 
		    	if(execMethod.getReturnType().isAssignableFrom(seriveImplClazz)) {
		    		// Invoking with a null receiver relies on the matched getter being static; the
		    		// service bean it returns becomes the target of the call.
		    		Object invokeResult = execMethod.invoke(null);
		    		if(invokeResult == null)return "";
		    		Object[] params = sendData.getParams();
		    		Class<?>[] paramTypes = sendData.getParamTypes();
		    		Class<?> returnType = execMethod.getReturnType();
		    		// The method is looked up on the getter's declared return type, not on the
		    		// implementation class, so only public methods visible on that type can be
		    		// called.
		    		Method finalExecMethod = returnType.getMethod(sendData.getMethodName(),paramTypes);
		    		if(!Utils.isEmpty(params)) {
		    			// params and paramTypes are paired by index. A value that fastjson decoded
		    			// into another type, for example a JSONObject for a bean parameter, is
		    			// converted with castToJavaBean.
		    			for(int j = 0; j < params.length; j++) {
		    				if(params[j] != null && !params[j].getClass().equals(paramTypes[j]) && !paramTypes[j].isAssignableFrom(params[j].getClass())) {
		    					params[j] = TypeUtils.castToJavaBean(params[j], paramTypes[j]);
		    				}
		    			}
		    		}
		    		Object responseData = finalExecMethod.invoke(invokeResult, params);
		    		// For paged searches the first argument is treated as a Pages object. The
		    		// result list is stored in it through setResults and the whole page is
		    		// serialized, so the client gets both the paging data and the rows.
		    		if(responseData != null && sendData.isPagesSearch()) {
		    			  Class<Pages> pagesClass = Pages.class;
		    			  Method pageMethod = pagesClass.getMethod("setResults", List.class);
		    			  pageMethod.invoke(sendData.getParams()[0], responseData);
		    			  return JSON.toJSONString(sendData.getParams()[0]);
		    		}else if(responseData != null) {
		    			  return JSON.toJSONString(responseData);
		    		}
		    		// A null result from the service goes back as an empty string.
		    		return "";
		    	}
		    }
		    
		}catch (ClassNotFoundException e) {  
		    e.printStackTrace();  
		}catch (IllegalAccessException e) {  
		    e.printStackTrace();  
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
}
