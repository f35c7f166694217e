/*
 * Holds one row of string data. Item2 fills a list of these from DatabaseHelper.getAllNotes. Each
 * field is a String with a getter and setter pair that stores and returns it unchanged, with no
 * checks, so a field never set reads as null. Fields have package access, so code in this package
 * can also read or write them directly without the accessors. Several accessor names differ from
 * their field, so search by field name when tracing where a value comes from.
 */
package ams.billindia.orders;

public class ItemModel {
    /**
     * Item code and its success flag, kept apart from the sales-order item fields below.
     */
    public String getItemcode() {
        return itemcode;
    }

    public void setItemcode(String itemcode) {
        this.itemcode = itemcode;
    }

    String itemcode;

    public String getItmsuccess() {
        return itmsuccess;
    }

    public void setItmsuccess(String itmsuccess) {
        this.itmsuccess = itmsuccess;
    }

    String itmsuccess;

    /**
     * Customer name and code with a separate pair of fields from custname and custcod.
     */
    public String getRnameCustomer() {
        return rnameCustomer;
    }

    public void setRnameCustomer(String rnameCustomer) {
        this.rnameCustomer = rnameCustomer;
    }

    String rnameCustomer;

    public String getRcodeCustomer() {
        return rcodeCustomer;
    }

    public void setRcodeCustomer(String rcodeCustomer) {
        this.rcodeCustomer = rcodeCustomer;
    }

    String rcodeCustomer;


    /**
     * Customer name, route code, route name, customer code and a success value. Each is
     * independent, and setting one never fills another.
     */
    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    String custname;

    public String getRutcod() {
        return rutcod;
    }

    public void setRutcod(String rutcod) {
        this.rutcod = rutcod;
    }

    String rutcod;

    public String getRutnanme() {
        return rutnanme;
    }

    public void setRutnanme(String rutnanme) {
        this.rutnanme = rutnanme;
    }

    String rutnanme;

    public String getCustcod() {
        return custcod;
    }

    public void setCustcod(String custcod) {
        this.custcod = custcod;
    }

    String custcod;

    public String getCustsuccess() {
        return custsuccess;
    }

    public void setCustsuccess(String custsuccess) {
        this.custsuccess = custsuccess;
    }

    String custsuccess;

    /**
     * Sales-order item fields: name, unit, code, stock, unit of measure, MRP and a success value.
     * Each one is stored on its own.
     */
    public String getSalesorderitemname() {
        return salesorderitemname;
    }

    public void setSalesorderitemname(String salesorderitemname) {
        this.salesorderitemname = salesorderitemname;
    }

    String salesorderitemname;

    public String getSalesorderitemunit() {
        return salesorderitemunit;
    }

    public void setSalesorderitemunit(String salesorderitemunit) {
        this.salesorderitemunit = salesorderitemunit;
    }

    String salesorderitemunit;


    public String getSalesorderitemcode() {
        return salesorderitemcode;
    }

    public void setSalesorderitemcode(String salesorderitemcode) {
        this.salesorderitemcode = salesorderitemcode;
    }

    String salesorderitemcode;

    public String getSalesorderitemstoke() {
        return salesorderitemstoke;
    }

    public void setSalesorderitemstoke(String salesorderitemstoke) {
        this.salesorderitemstoke = salesorderitemstoke;
    }

    String salesorderitemstoke;

    public String getSalesorderitemuom() {
        return salesorderitemuom;
    }

    public void setSalesorderitemuom(String salesorderitemuom) {
        this.salesorderitemuom = salesorderitemuom;
    }

    String salesorderitemuom;

    public String getSalesorderitemmrp() {
        return salesorderitemmrp;
    }

    public void setSalesorderitemmrp(String salesorderitemmrp) {
        this.salesorderitemmrp = salesorderitemmrp;
    }

    String salesorderitemmrp;

    public String getSalesorderitmsuccess() {
        return salesorderitmsuccess;
    }

    public void setSalesorderitmsuccess(String salesorderitmsuccess) {
        this.salesorderitmsuccess = salesorderitmsuccess;
    }

    String salesorderitmsuccess;


    /**
     * The field name starts with a capital letter. Java names are case-sensitive, so the setter's
     * parameter does not shadow the field and the assignment needs no "this".
     */
    public String getSalesOrderCustomerCode() {
        return SalesOrderCustomerCode;
    }

    public void setSalesOrderCustomerCode(String salesOrderCustomerCode) {
        SalesOrderCustomerCode = salesOrderCustomerCode;
    }

    String SalesOrderCustomerCode;


    public String getSalesOrderCustomerName() {
        return SalesOrderCustomerName;
    }

    public void setSalesOrderCustomerName(String salesOrderCustomerName) {
        SalesOrderCustomerName = salesOrderCustomerName;
    }

    String SalesOrderCustomerName;

    /**
     * Several fields below sound alike but are separate: cusroute and customer_route,
     * custemer_order and customer_order, custcode and custcod. A value written through one
     * accessor is not seen through its look-alike.
     */
    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    String customer_name;

    public String getcusroute() {
        return cusroute;
    }

    public void setcusroute(String cusroute) {
        this.cusroute = cusroute;
    }

    String cusroute;

    public String getcustemer_order() {
        return custemer_order;
    }

    public void setcustemer_order(String custemer_order) {
        this.custemer_order = custemer_order;
    }

    String custemer_order;

    /**
     * Distinct from custcod above. Each has its own getter and setter.
     */
    public String getcustcode() {
        return custcode;
    }

    public void setcustcode(String custcode) {
        this.custcode = custcode;
    }

    String custcode;

    public String getCustomer_route() {
        return customer_route;
    }

    public void setCustomer_route(String customer_route) {
        this.customer_route = customer_route;
    }

    String customer_route;

    public String getCustomer_order() {
        return customer_order;
    }

    public void setCustomer_order(String customer_order) {
        this.customer_order = customer_order;
    }

    String customer_order;

    /**
     * The customer's info text, kept separately from any "Custloginfo" key in the customer
     * screens' maps.
     */
    public String getcustomer_Custloginfo() {
        return customer_Custloginfo;
    }

    public void setcustomer_Custloginfo(String customer_Custloginfo) {
        this.customer_Custloginfo = customer_Custloginfo;
    }

    String customer_Custloginfo;

    /**
     * The accessors carry a leading underscore, but the field is plain balance.
     */
    public String get_balance() {
        return balance;
    }

    public void set_balance(String balance) {
        this.balance = balance;
    }

    String balance;

    /**
     * A success value kept apart from custsuccess.
     */
    public String getNavcustsuccess() {
        return navcustsuccess;
    }

    public void setNavcustsuccess(String navcustsuccess) {
        this.navcustsuccess = navcustsuccess;
    }

    String navcustsuccess;

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    /**
     * Unlike the other fields, itemstoke is declared before its accessors.
     */
    String fullname;
    String itemstoke;

    public String getItemstoke() {
        return itemstoke;
    }

    public void setItemstoke(String itemstoke) {
        this.itemstoke = itemstoke;
    }

    String itemorder;

    /**
     * This getter and setter use a different name from the field: they read and write itemorder.
     */
    public String gettableodr() {
        return itemorder;
    }

    public void settableodr(String itemorder) {
        this.itemorder = itemorder;
    }

    String itemordercase;

    /**
     * These accessors read and write itemordercase under a different name.
     */
    public String gettableitemordercase() {
        return itemordercase;
    }

    public void settableitemordercase(String itemordercase) {
        this.itemordercase = itemordercase;
    }
}
