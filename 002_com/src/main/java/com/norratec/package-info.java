/**
 * Sets the default XML namespace for JAXB-bound types in this package.
 */
@XmlSchema(namespace = "http://norratec.com/")
package com.norratec;

import javax.xml.bind.annotation.XmlSchema;
