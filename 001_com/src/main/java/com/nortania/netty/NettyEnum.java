/*
 * Two constants, PING and UPLOAD, with no fields or behavior.
 */
package com.nortania.netty;

public enum NettyEnum {

	PING,UPLOAD;
	
}
