package com.lorrato.android.entity;

/**
 * A city row that keeps its province id in province. provinceName is not derived from that id and
 * stays null until setProvinceName is called.
 */
public class CityVo {
    public String city_name;
    public String province;
    public String jc;
    public String citycode;
    public String id;
    public String provinceName;

    public String getCityName() {
        return city_name;
    }

    public void setProvinceName(String name){
        provinceName = name;
    }


    public String getCitycode() {
        return citycode;
    }

    public String getProvinceId() {
        return province;
    }

    public String getProvinceName() {
        return provinceName;
    }

}
