/*
 * One Wi-Fi entry with its MAC address, name, company id and deletion flag, all strings.
 */
package com.lorrato.android.entity;

public class WifoInfoVo {

    public String id;

    public String company_id;

    public String mac_address;

    public String name;

    public String operation;

    public String created_time;

    public String update_time;

    public String is_delete;

    public String getId() {
        return id;
    }

    public String getMacAddress() {
        return mac_address;
    }

    /**
     * Returns the name field.
     */
    public String getWifiName() {
        return name;
    }
}
