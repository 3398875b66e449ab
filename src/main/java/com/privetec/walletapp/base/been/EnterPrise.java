/*
 * Carries one enterprise record: contact phone, name, abbreviation, registered and business
 * addresses, registration number, business scope, telephone and a list of strings held in url. It
 * is filled either through the nine-argument constructor or the setters, read back through the
 * getters, and toString prints every field on one line.
 */
package com.privetec.walletapp.base.been;

import java.util.List;

public class EnterPrise {
    //the enterpriseAuth ‘s user phone
    private String phone;
    //the enterpriseAuth's enterpriseName
    private String enterpriseName;
    //the enterpriseAuth's abbreviation
    private String abbreviation;
    //the enterpriseAuth's registerAddr
    private String registerAddr;
    //the enterpriseAuth's registernNo
    private String registerNo;
    //the enterpriseAUth s businessProject;
    private String businessProject;
    //thr enterpriseAUth's businessAddr
    private String businessAddr;
    //the enterpriseAUth's telephone
    private String telephone;
    //the enterpriseAUth 'url
    private List<String> url;

    public EnterPrise() {
    }

    /**
     * Eight String parameters come before the list, so two swapped Strings still compile; the list
     * reference is stored as passed, so later changes the caller makes to that list show up here.
     */
    public EnterPrise(String phone, String enterpriseName, String abbreviation, String registerAddr, String registerNo, String businessProject, String businessAddr, String telephone, List<String> url) {
        this.phone = phone;
        this.enterpriseName = enterpriseName;
        this.abbreviation = abbreviation;
        this.registerAddr = registerAddr;
        this.registerNo = registerNo;
        this.businessProject = businessProject;
        this.businessAddr = businessAddr;
        this.telephone = telephone;
        this.url = url;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getRegisterAddr() {
        return registerAddr;
    }

    public void setRegisterAddr(String registerAddr) {
        this.registerAddr = registerAddr;
    }

    public String getRegisterNo() {
        return registerNo;
    }

    public void setRegisterNo(String registerNo) {
        this.registerNo = registerNo;
    }

    public String getBusinessProject() {
        return businessProject;
    }

    public void setBusinessProject(String businessProject) {
        this.businessProject = businessProject;
    }

    public String getBusinessAddr() {
        return businessAddr;
    }

    public void setBusinessAddr(String businessAddr) {
        this.businessAddr = businessAddr;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Returns the stored list itself, so callers that add to or remove from it change this
     * object's data.
     */
    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    /**
     * Null String fields print as 'null' inside the quotes, and url prints through List.toString;
     * for example, phone 138 and url holding a and b give phone='138' and url=[a, b].
     */
    @Override
    public String toString() {
        return "EnterPrise{" +
                "phone='" + phone + '\'' +
                ", enterpriseName='" + enterpriseName + '\'' +
                ", abbreviation='" + abbreviation + '\'' +
                ", registerAddr='" + registerAddr + '\'' +
                ", registerNo='" + registerNo + '\'' +
                ", businessProject='" + businessProject + '\'' +
                ", businessAddr='" + businessAddr + '\'' +
                ", telephone='" + telephone + '\'' +
                ", url=" + url +
                '}';
    }
}
