/*
 * An empty public class with no fields, methods or behaviour.
 */
package com.nortania.acumen.socket;

public class OioServer {
}
