/*
 * Immutable serializable value pairing a country or region name with its dialing code; both fields
 * are set once in the constructor and never change.
 */
package com.videogo.restful.bean.resp;

import java.io.Serializable;

/**
 * 国家或地区和它的电话区号 (不带 "+").
 */
public class AreaItem implements Serializable {

    private final String name;
    private final String telephoneCode;

    public AreaItem(String name, String telephoneCode) {
        this.name = name;
        this.telephoneCode = telephoneCode;
    }

    public String getName() {
        return name;
    }

    public String getTelephoneCode() {
        return telephoneCode;
    }
}
