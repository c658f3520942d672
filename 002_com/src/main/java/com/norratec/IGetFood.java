/*
 * Service endpoint interface that the client proxy implements. sayHello sends its string wrapped
 * in a sayHello request element and returns the string carried back in a sayHelloResponse element,
 * both in the norratec namespace.
 */
package com.norratec;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "IGetFood", targetNamespace = "http://norratec.com/")
@XmlSeeAlso({
    // Lists ObjectFactory so JAXB also binds the wrapper types it creates.
    ObjectFactory.class
})
public interface IGetFood {


    /**
     * 
     * @param arg0
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "sayHello", targetNamespace = "http://norratec.com/", className = "com.norratec.SayHello")
    @ResponseWrapper(localName = "sayHelloResponse", targetNamespace = "http://norratec.com/", className = "com.norratec.SayHelloResponse")
    public String sayHello(
        @WebParam(name = "arg0", targetNamespace = "")
        String arg0);

}
