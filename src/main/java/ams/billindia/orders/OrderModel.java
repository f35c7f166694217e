/*
 * Carries a set of string fields through plain getters and setters. The setters store values
 * unchanged and the getters return them unchanged, with no checks or conversion. Any field not yet
 * set reads as null.
 */
package ams.billindia.orders;

public class OrderModel {
/**
 * These fields are package-private, so classes in this package can read and write them directly,
 * bypassing the setters. Every field is a String, even those that hold numbers such as qty;
 * parsing, and handling a value that is no number, fall to the caller.
 */
String UserGSTIN,custcode,custname,smaname,itemname,qty,remarks,GetDate,orderitemid,newitmmrp;
    /**
     * Setters can be called in any order, and none touches another field, so a record can hold any
     * mix of filled and null values.
     */
    String routeforselection,finalroute,rcode,rnm;
    String itemOrderNo,itemmrp,itemstoke,itemuom,itemcash,itemunit,itemcode;
    /**
     * Nothing in this class links orderId to itemOrderNo; each is set on its own.
     */
    String orderId;


    public String getItemcode() {
        return itemcode;
    }

    public void setItemcode(String itemcode) {
        this.itemcode = itemcode;
    }

    public String getItemunit() {
        return itemunit;
    }

    public void setItemunit(String itemunit) {
        this.itemunit = itemunit;
    }

    public String getItemcash() {
        return itemcash;
    }

    public void setItemcash(String itemcash) {
        this.itemcash = itemcash;
    }



    public String getItemOrderNo() {
        return itemOrderNo;
    }

    public void setItemOrderNo(String itemOrderNo) {
        this.itemOrderNo = itemOrderNo;
    }

    public String getItemmrp() {
        return itemmrp;
    }

    public void setItemmrp(String itemmrp) {
        this.itemmrp = itemmrp;
    }

    public String getItemuom() {
        return itemuom;
    }

    public void setItemuom(String itemuom) {
        this.itemuom = itemuom;
    }

    public String getItemstoke() {
        return itemstoke;
    }

    public void setItemstoke(String itemstoke) {
        this.itemstoke = itemstoke;
    }

    public String getRouteforselection() {
        return routeforselection;
    }

    public void setRouteforselection(String routeforselection) {
        this.routeforselection = routeforselection;
    }

    public String getFinalroute() {
        return finalroute;
    }

    public void setFinalroute(String finalroute) {
        this.finalroute = finalroute;
    }

    public String getRnm() {
        return rnm;
    }

    public void setRnm(String rnm) {
        this.rnm = rnm;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserGSTIN() {
        return UserGSTIN;
    }

    public void setUserGSTIN(String UserGSTIN) {
        // The parameter shares the field's name, so this. is required; without it the assignment
        // would set the parameter to itself.
        this.UserGSTIN = UserGSTIN;
    }
    public String getRcode() {
        return rcode;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }

    public String getCustcode() {
        return custcode;
    }

    public void setCustcode(String custcode) {
        this.custcode = custcode;
    }

    public String getSmaname() {
        return smaname;
    }

    public void setSmaname(String smaname) {
        this.smaname = smaname;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * The getter is named getGetDate because the field itself starts with Get.
     */
    public String getGetDate() {
        return GetDate;
    }

    public void setGetDate(String getDate) {
        // The parameter getDate differs in case from the field GetDate, so the plain assignment
        // reaches the field without this.
        GetDate = getDate;
    }

    public String getOrderitemid() {
        return orderitemid;
    }

    public void setOrderitemid(String orderitemid) {
        this.orderitemid = orderitemid;
    }

    public String getNewitmmrp() {
        return newitmmrp;
    }

    public void setNewitmmrp(String newitmmrp) {
        this.newitmmrp = newitmmrp;
    }
}
