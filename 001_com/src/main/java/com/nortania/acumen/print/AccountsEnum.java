/*
 * Declares three enum constants, inventory, checkout and weixin, with no fields or methods.
 */
package com.nortania.acumen.print;

public enum AccountsEnum {

    inventory, checkout, weixin
}
