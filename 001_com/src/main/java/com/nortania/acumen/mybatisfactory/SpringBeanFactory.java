package com.nortania.acumen.mybatisfactory;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SpringBeanFactory {

    private SpringBeanFactory() {
    }
    public static ApplicationContext applicationContext=null;


    /**
     * Builds the context from spring-mybatis.xml once. Any failure during creation is logged and
     * ends the process with exit status 1.
     */
    public static ApplicationContext getInstance(){
        try{
            synchronized (SpringBeanFactory.class) {
                if(applicationContext == null){
                    applicationContext = new ClassPathXmlApplicationContext("classpath:spring-mybatis.xml");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            System.exit(1);
        }
        return applicationContext;
    }
}
