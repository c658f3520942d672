/*
 * JAX-WS client factory for the remote food service. A static initializer parses the fixed WSDL
 * address once; a MalformedURLException is wrapped and kept rather than thrown, so loading the
 * class still succeeds. Constructors without a URL go through __getWsdlLocation, which rethrows
 * that saved exception. Constructors given a URL or service name pass them straight to Service.
 * Callers then request a port to get an IGetFood proxy.
 */
package com.norratec;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "GetFoodImplService", targetNamespace = "http://norratec.com/", wsdlLocation = "http://192.168.1.24:8989/WS_Server/GetFood?wsdl")
public class GetFoodImplService
    extends Service
{

    private final static URL GETFOODIMPLSERVICE_WSDL_LOCATION;
    /**
     * Holds the wrapped parse failure, or null when the URL parsed, so a bad address surfaces when
     * the service is constructed rather than as a class-initialization error.
     */
    private final static WebServiceException GETFOODIMPLSERVICE_EXCEPTION;
    private final static QName GETFOODIMPLSERVICE_QNAME = new QName("http://norratec.com/", "GetFoodImplService");

    static {
        URL url = null;
        WebServiceException e = null;
        try {
            url = new URL("http://192.168.1.24:8989/WS_Server/GetFood?wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        GETFOODIMPLSERVICE_WSDL_LOCATION = url;
        GETFOODIMPLSERVICE_EXCEPTION = e;
    }

    public GetFoodImplService() {
        super(__getWsdlLocation(), GETFOODIMPLSERVICE_QNAME);
    }

    public GetFoodImplService(WebServiceFeature... features) {
        super(__getWsdlLocation(), GETFOODIMPLSERVICE_QNAME, features);
    }

    public GetFoodImplService(URL wsdlLocation) {
        super(wsdlLocation, GETFOODIMPLSERVICE_QNAME);
    }

    public GetFoodImplService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, GETFOODIMPLSERVICE_QNAME, features);
    }

    public GetFoodImplService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public GetFoodImplService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns IGetFood
     */
    @WebEndpoint(name = "GetFoodImplPort")
    public IGetFood getGetFoodImplPort() {
        // Namespace and local name must match the port declared in the WSDL, or getPort cannot
        // locate it.
        return super.getPort(new QName("http://norratec.com/", "GetFoodImplPort"), IGetFood.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns IGetFood
     */
    @WebEndpoint(name = "GetFoodImplPort")
    public IGetFood getGetFoodImplPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://norratec.com/", "GetFoodImplPort"), IGetFood.class, features);
    }

    private static URL __getWsdlLocation() {
        // Non-null only if the static initializer could not parse the address; throwing here makes
        // every no-URL constructor fail with the same WebServiceException.
        if (GETFOODIMPLSERVICE_EXCEPTION!= null) {
            throw GETFOODIMPLSERVICE_EXCEPTION;
        }
        return GETFOODIMPLSERVICE_WSDL_LOCATION;
    }

}
