/*
 * Holds one sales order record as a mutable bean: numeric identifiers and codes, display names,
 * remarks, a sync status, one item name and quantity, and an order date. Every accessor only reads
 * or writes its field, with no validation, conversion or defaults beyond Java's own.
 */
package ams.billindia.orders.Model;

public class salesodermain_model {

    /**
     * The fields are package-private, so classes in this package can bypass the setters; the int
     * fields read 0 and the String fields read null until set.
     */
    int Id;
    int SONo;
    int rcode;
    int custcode;
    String rname;
    String custname;
    String smaname;
    String remarks;
    String syncstatus;
    String itemname;
    /**
     * The quantity is kept as text, so callers must parse it before any arithmetic.
     */
    String itemqty;

    public String getOrderdate() {
        return orderdate;
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    /**
     * The date is also plain text, with no format enforced here.
     */
    String orderdate;

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getItemqty() {
        return itemqty;
    }

    public void setItemqty(String itemqty) {
        this.itemqty = itemqty;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        // The parameter is lowercase id, so this assignment reaches the field Id without needing
        // this.
        Id = id;
    }

    public int getSONo() {
        return SONo;
    }

    public void setSONo(int SONo) {
        this.SONo = SONo;
    }

    public int getRcode() {
        return rcode;
    }

    public void setRcode(int rcode) {
        this.rcode = rcode;
    }

    public int getCustcode() {
        return custcode;
    }

    public void setCustcode(int custcode) {
        this.custcode = custcode;
    }

    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getSmaname() {
        return smaname;
    }

    public void setSmaname(String smaname) {
        this.smaname = smaname;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(String syncstatus) {
        this.syncstatus = syncstatus;
    }
}
