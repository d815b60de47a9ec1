/*
 * Holds one province's id, names and code with its list of CityVo entries. id and province have
 * setters but no getters, so they are read from the public fields.
 */
package com.lorrato.android.entity;

import java.util.ArrayList;

public class ProvinceVo {

    public ArrayList<CityVo> cityList;
    public String id;
    public String province;
    public String provinceCode;
    public String provinceName;


    public ArrayList<CityVo> getCityList() {
        return cityList;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the passed list itself, so later changes to the caller's list show up here.
     */
    public void setCityList(ArrayList<CityVo> cityList) {
        this.cityList = cityList;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
