/*
 * Lazily builds one shared Spring context from classpath spring-mybatis.xml, with double-checked
 * locking on a volatile field.
 */
package com.nortania.acumen.mybatisfactory;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SpringBeanFactory {
    
    private SpringBeanFactory(){};
    
    /**
     * spring容器
     */
    public static volatile ApplicationContext applicationContext = null;
    /**
     * 返回spring容器
     * @return 返回spring容器
     */
    public static ApplicationContext getInstance() {
        if (applicationContext == null) { // Double-Checked Locking的模式(双重检查锁定的单例)
            synchronized (SpringBeanFactory.class) {
                // Rechecking under the lock stops a thread that waited from building a second
                // context.
                if (applicationContext == null) {
                    try {
						applicationContext = new ClassPathXmlApplicationContext("/spring-mybatis.xml");
					} catch (Exception e) {
						// The field stays null on failure, so the next call retries loading.
						throw new RuntimeException("Failed to initialize Spring context", e);
					}
                }
            }
        }
        return applicationContext;
    }
    
}
