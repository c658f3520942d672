package com.norratec;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB 工厂：IGetFood 通过 XmlSeeAlso 引入，使 JAXB 认识 sayHello 请求包装类型。
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _SayHello_QNAME = new QName("http://norratec.com/", "sayHello");

    public ObjectFactory() {
    }

    /**
     * 创建 sayHello 请求包装对象
     */
    public SayHello createSayHello() {
        return new SayHello();
    }

    /**
     * 把 sayHello 包装对象放进服务命名空间下的 sayHello 元素
     */
    @XmlElementDecl(namespace = "http://norratec.com/", name = "sayHello")
    public JAXBElement<SayHello> createSayHello(SayHello value) {
        return new JAXBElement<SayHello>(_SayHello_QNAME, SayHello.class, null, value);
    }

}
