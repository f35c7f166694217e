/*
 * Keeps the app's offline data in one local SQLite database with seven tables: items, customers,
 * sales-order customers, a sales-order item catalog, routes, offline order headers and order line
 * items. Most tables have an insert method, a read-all method sorted by one column and a
 * delete-all method. An order header is inserted first, and its returned row id is then stored as
 * the order number on each line item. Reading an order's lines also looks up each line's name in
 * the catalog table to fill in stock, MRP, unit, code and UOM. Every insert method closes the
 * database after writing, and the next getWritableDatabase call reopens it; the read, update and
 * delete methods leave it open.
 */
package ams.billindia.orders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The framework calls onCreate the first time the database file is opened, and calls onUpgrade
 * when DATABASE_VERSION is higher than the version stored in the file.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passed to the superclass as the database file name; the table names below are separate from
     * it.
     */
    private static final String DATABASE_NAME = "Items";
    /**
     * Raising this value makes onUpgrade drop and rebuild every table, which erases all stored
     * orders and master data on the device.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "Item";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_FULLNAME = "name";
    public static final String COLUMN_ITEMSTOKE = "stoke";
    /**
     * Despite their TABLE_ prefix, TABLE_ORDER, TABLE_ITMSUCCESS, TABLE_ITEM_CODE and
     * TABLE_ITEM_ITEMORDERCASE are column names of the Item table, as CREATE_TABLE shows.
     */
    public static final String TABLE_ORDER = "oflineorder";
    public static final String TABLE_ITMSUCCESS = "itemsuccess";
    public static final String TABLE_ITEM_CODE = "Itemcode";
    public static final String TABLE_ITEM_ITEMORDERCASE = "itemordercase";

    //customer table
    public static final String C_TABLE_NAME = "Customer";
    /**
     * Auto-increment key of the Customer table; no method here reads it back.
     */
    public static final String C_COLUMN_ID = "id1";
    /**
     * Shares the value "customername" with ORDER_CUSTOMERNMAE, but the two name columns in
     * different tables and do not clash.
     */
    public static final String C_COLUMN_NAME = "customername";
    public static final String C_COLUMN_CUSTSUCCESS = "customerdetailsuccess";
    public static final String C_COLUMN_ROUTE = "customerroute";
    public static final String C_COLUMN_ORDER = "oflinecustoorder";
    public static final String C_COLUMN_BALANCE = "oflinebalance";
    public static final String C_COLUMN_CUSTLOGINFO = "oflinecustloginfo";
    public static final String C_COLUMN_CUSTCOD = "oflinecustomercode";

    //Sales Order table
    public static final String S_TABLE_NAME = "SalesOrder";
    public static final String S_COLUMN_ID = "sid";
    public static final String S_COLUMN_NAME = "SalesOrderCustomer";
    public static final String S_COLUMN_CODE = "SalesOrderCustomerCode";
    public static final String S_COLUMN_RCODE = "SalesOrderCustomerRCode";
    public static final String S_COLUMN_RNAME = "SalesOrderCustomerName";
    public static final String S_COLUMN_SUCCESS = "salesordersuccess";


    //Sales Order Items table
    public static final String SALESORDER_ITEMS_TABLE = "SalaesOrderItemsTable";
    public static final String SALESORDER_COLUMN_ID = "salesid";
    public static final String SALESORDER_ITEMS = "SalaesOrderItems";
    public static final String SALESORDER_ITEMSUCCESS = "salesorderitemsuccess";
    public static final String SALESORDER_ITEM_UNIT = "SalaesOrderItemsUnit";
    public static final String SALESORDER_ITEM_CODE = "SalaesOrderItemsCode";
    public static final String SALESORDER_ITEM_STOKE = "SalaesOrderItemsStoke";
    public static final String SALESORDER_ITEM_MRP = "SalaesOrderItemsMrp";
    public static final String SALESORDER_ITEM_UOM = "SalaesOrderItemsUom";

    // OrderTable column name
    public static final String ORDER_TABLE = "OflineOrders";
    /**
     * Auto-increment key of the order header; insertOflineOrders returns it, and line items refer
     * to it through ORDER_ITEM_ORDERNO.
     */
    public static final String ORDER_COLUMN_ID = "OflineOrderIdmy";
    public static final String ORDER_CUSTOMERNMAE = "customername";
    public static final String ORDER_CUSTCODE = "OrderCustomerCode";
    public static final String ORDER_REMARK = "OrderRemarks";
    public static final String ORDER_ROUTE = "myselectedroute";
    public static final String ORDER_RCODE = "OrderRcode";
    public static final String ORDER_SMANAME = "OrderSmaName";
    public static final String ORDER_DATE = "OrderDate";
    public static final String ORDER_USER_GSTIN = "OrderUserGSTIN";
    public static final String ORDER_RNM = "rnmordered";
    // order details table items column
    public static final String ORDER_ITEM_DETAILS = "itemdetails";
    public static final String ORDER_ITEMDETAIL_CID = "itemdetailscid";
    /**
     * Declared INTEGER and holds the header id. There is no foreign-key constraint, so deleteOrder
     * and deleteAllOrders remove the lines themselves.
     */
    public static final String ORDER_ITEM_ORDERNO = "itemdetailordernumber";
    /**
     * getAllOrderItemDetails matches this name against SALESORDER_ITEMS to find the catalog row
     * for the line.
     */
    public static final String ORDER_ITEMDETAILNAME = "ordereditemfullname";
    public static final String ORDER_ITMQTY = "OrderQty";
    public static final String ORDER_ITEMCASH = "orderitemcash";
    public static final String ORDER_NEWITMMRP = "OrderItemNewMrp";
    public static final String ORDER_ITEMUOM = "itemuom";


    // Route table
    public static final String TABLE_ROUTE = "routeTable";
    /**
     * Has the same value "id" as COLUMN_ID; each lives in its own table.
     */
    public static final String COLUMN_IDROUTE = "id";
    public static final String COLUMN_ROUTENAME = "routeforsalesorder";
    public static final String COLUMN_ROUTECODE = "routecodeforsalesorder";


    /**
     * Every data column is TEXT, so stock, quantities and prices are stored and returned as
     * strings exactly as callers pass them.
     */
    private static final String CREATE_TABLE = "CREATE TABLE "+ TABLE_NAME +"("+COLUMN_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_FULLNAME
            + " TEXT,"+ COLUMN_ITEMSTOKE+" TEXT, "+TABLE_ITEM_CODE+" TEXT, "+TABLE_ITMSUCCESS +" TEXT, "+TABLE_ORDER +" TEXT,"
            +TABLE_ITEM_ITEMORDERCASE +" TEXT);";

    private static final String CREATE_TABLE2 = "CREATE TABLE "+ C_TABLE_NAME +"("+C_COLUMN_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + C_COLUMN_NAME
            + " TEXT, "+C_COLUMN_CUSTSUCCESS+" TEXT, "
            +C_COLUMN_ROUTE+" TEXT, "+C_COLUMN_ORDER +" TEXT, "+C_COLUMN_BALANCE +" TEXT, "
            + C_COLUMN_CUSTLOGINFO + " TEXT, "+ C_COLUMN_CUSTCOD +" TEXT);";

    private static final String CREATE_TABLE_SALES_ORDER = "CREATE TABLE "+ S_TABLE_NAME +"("+S_COLUMN_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + S_COLUMN_NAME
            +" TEXT,"+ S_COLUMN_CODE+" TEXT, "+ S_COLUMN_RCODE+" TEXT, "
            +S_COLUMN_SUCCESS+" TEXT, "+S_COLUMN_RNAME+" TEXT);";



    private static final String CREATE_TABLE_ITEMS = "CREATE TABLE "+ SALESORDER_ITEMS_TABLE +"("+SALESORDER_COLUMN_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + SALESORDER_ITEMS
            + " TEXT,"+ SALESORDER_ITEMSUCCESS+" TEXT,"+ SALESORDER_ITEM_UNIT+" TEXT, "
            +SALESORDER_ITEM_CODE+" TEXT,"+SALESORDER_ITEM_STOKE+" TEXT,"+SALESORDER_ITEM_MRP+" TEXT,"+SALESORDER_ITEM_UOM+" TEXT);";


    /**
     * The order in which columns are declared does not matter to the insert and update methods,
     * because ContentValues sets columns by name.
     */
    private static final String CREATE_ORDER_TABLE = "CREATE TABLE "+ ORDER_TABLE +"("+ORDER_COLUMN_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + ORDER_USER_GSTIN + " TEXT,"+ORDER_CUSTOMERNMAE+" TEXT,"+ORDER_RCODE +" TEXT, "+ORDER_CUSTCODE+" TEXT, "
            +ORDER_SMANAME+" TEXT, "+ORDER_REMARK+" TEXT, "+ORDER_DATE+" TEXT ,"+ORDER_ROUTE+" TEXT ,"+ORDER_RNM+" TEXT );";

    //routename
    private static final String CREATE_TABLEROUTE = "CREATE TABLE "+ TABLE_ROUTE +"("+COLUMN_IDROUTE
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_ROUTENAME +" TEXT ,"+COLUMN_ROUTECODE+" TEXT );";


    // Order details items table create query
    private static final String CREATE_ORDER_ITEMTABLE = "CREATE TABLE "+ ORDER_ITEM_DETAILS +"("+ORDER_ITEMDETAIL_CID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + ORDER_ITEM_ORDERNO +" INTEGER, "+ORDER_ITEMDETAILNAME+" TEXT, "+ORDER_ITMQTY+" TEXT, "
            +ORDER_NEWITMMRP + " TEXT ,"
            + ORDER_ITEMUOM +" TEXT ,"+ORDER_ITEMCASH + " TEXT );";


    /**
     * Only records the name and version. The file and its tables are created lazily on the first
     * getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once on a fresh database file. The tables have no foreign keys, so the order of the
     * seven CREATE statements does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //create table
        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_TABLE2);
        db.execSQL(CREATE_TABLE_SALES_ORDER);
        db.execSQL(CREATE_TABLE_ITEMS);
        db.execSQL(CREATE_ORDER_TABLE);
        db.execSQL(CREATE_TABLEROUTE);
        db.execSQL(CREATE_ORDER_ITEMTABLE);
    }

    /**
     * A DELETE with no WHERE clause empties the table. AUTOINCREMENT keeps its counter, so routes
     * inserted afterwards do not restart at id 1.
     */
    public void deleteAllRoute(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_ROUTE);
    }

    /**
     * Empties the Customer table that insertCustomerNote fills and getAllCustomerList reads.
     */
    public void deleteAllCustomer(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ C_TABLE_NAME);
    }

    /**
     * Empties the Item table that insertNote fills.
     */
    public void deleteAllItems(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_NAME);
    }
    /**
     * Empties the SalesOrder table, the one insertCustomerName writes to, not the Customer table.
     */
    public void deleteAllCustomerName(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ S_TABLE_NAME);
    }

    /**
     * Empties the catalog. Afterwards getAllOrderItemDetails finds no catalog match, so line items
     * keep only their own stored fields.
     */
    public void deleteAllItemsSalesOrder(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ SALESORDER_ITEMS_TABLE);
    }
    /**
     * Clears every order line before every header, leaving no line whose order number points to a
     * missing header.
     */
    public void deleteAllOrders(){
        deleteAllItemsAfterOnline();
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ ORDER_TABLE);

    }


    /**
     * Ignores oldVersion and newVersion: any upgrade drops all seven tables and recreates them
     * empty through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + C_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + S_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + SALESORDER_ITEMS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + ORDER_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROUTE);
        db.execSQL("DROP TABLE IF EXISTS " + ORDER_ITEM_DETAILS);


        onCreate(db);
    }

    /**
     * The parameter order differs from the column order: itemorder goes to TABLE_ORDER and success
     * goes to TABLE_ITMSUCCESS. SQLiteDatabase.insert returns the new row id, or -1 if the insert
     * fails.
     */
    public long insertNote(String fullname,String itemorder,String stoke,String itemcode,String itemordercase,String success) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_FULLNAME, fullname);
        values.put(COLUMN_ITEMSTOKE, stoke);
        values.put(TABLE_ITEM_CODE, itemcode);
        values.put(TABLE_ITMSUCCESS, success);
        values.put(TABLE_ORDER, itemorder);
        values.put(TABLE_ITEM_ITEMORDERCASE, itemordercase);
        long id = db.insert(TABLE_NAME, null, values);
        db.close();
        return id;
    }

    /**
     * Rows are sorted by name with SQLite's default binary collation, so "Zinc" comes before
     * "apple". If an exception is thrown mid-loop, it is printed and the models built so far are
     * still returned.
     */
    public List<ItemModel> getAllNotes() {
        List<ItemModel> notes = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME+" ORDER BY "+ COLUMN_FULLNAME +" ASC";

        // Only reads, yet opens the writable handle, the same handle the insert methods use and
        // close.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        try{

            if (c.moveToFirst()) {
                do {

                    ItemModel model = new ItemModel();
                    model.setFullname(c.getString(c.getColumnIndex(COLUMN_FULLNAME)));
                    model.setItemstoke(c.getString(c.getColumnIndex(COLUMN_ITEMSTOKE)));
                    model.settableodr(c.getString(c.getColumnIndex(TABLE_ORDER)));
                    model.settableitemordercase(c.getString(c.getColumnIndex(TABLE_ITEM_ITEMORDERCASE)));
                    model.setItemcode(c.getString(c.getColumnIndex(TABLE_ITEM_CODE)));
                    model.setItmsuccess(c.getString(c.getColumnIndex(TABLE_ITMSUCCESS)));


                    notes.add(model);
                } while (c.moveToNext());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        c.close();
        return notes;
    }

    /**
     * Adds one customer row. The argument order differs from the column order, so custcode is
     * written to C_COLUMN_CUSTCOD and custsuccess to C_COLUMN_CUSTSUCCESS.
     */
    public long insertCustomerNote(String custname,String custcode,String route,String custorder,String cbalance,String custloginfo,String custsuccess) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(C_COLUMN_NAME,custname);
        values.put(C_COLUMN_ROUTE,route);
        values.put(C_COLUMN_ORDER,custorder);
        values.put(C_COLUMN_BALANCE,cbalance);
        values.put(C_COLUMN_CUSTLOGINFO,custloginfo);
        values.put(C_COLUMN_CUSTSUCCESS,custsuccess);
        values.put(C_COLUMN_CUSTCOD,custcode);
        long id = db.insert(C_TABLE_NAME, null, values);
        db.close();
        return id;
    }

    /**
     * Builds one map per customer with fixed string keys, sorted by customer name. Concatenating
     * with "" turns a NULL column into the text "null": a customer inserted with a null balance
     * yields balance="null".
     */
    public ArrayList<HashMap<String, String>> getAllCustomerList() {
        ArrayList<HashMap<String, String>> wordList;
        wordList = new ArrayList<HashMap<String, String>>();
        String selectQuery = "SELECT  * FROM " + C_TABLE_NAME +" ORDER BY "+ C_COLUMN_NAME +" ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        try{
            if (c.moveToFirst()) {
                do {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // No column is read for this key, so every map carries an empty GSTIN.
                    map.put("UserGSTIN","");
                    map.put("custname",""+ c.getString(c.getColumnIndex(C_COLUMN_NAME)));
                    map.put("custcode",""+ c.getString(c.getColumnIndex(C_COLUMN_CUSTCOD)));
                    map.put("rname",""+ c.getString(c.getColumnIndex(C_COLUMN_ROUTE)));
                    map.put("CustOrder",""+ c.getString(c.getColumnIndex(C_COLUMN_ORDER)));
                    map.put("balance",""+ c.getString(c.getColumnIndex(C_COLUMN_BALANCE)));
                    map.put("Custloginfo",""+ c.getString(c.getColumnIndex(C_COLUMN_CUSTLOGINFO)));
                    wordList.add(map);
                } while (c.moveToNext());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        c.close();
        return wordList;
    }

    /**
     * Writes to the SalesOrder table, which getAllSalesOrderCustomers reads back.
     */
    public long insertCustomerName(String custname,String custcode,String rcode,String rname,String success) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(S_COLUMN_NAME,custname);
        values.put(S_COLUMN_CODE,custcode);
        values.put(S_COLUMN_RCODE,rcode);
        values.put(S_COLUMN_RNAME,rname);
        values.put(S_COLUMN_SUCCESS,success);
        long id = db.insert(S_TABLE_NAME, null, values);
        db.close();
        return id;
    }

    /**
     * Maps each SalesOrder row onto the customer fields of ItemModel, sorted by customer name.
     */
    public ArrayList<ItemModel> getAllSalesOrderCustomers() {
        ArrayList<ItemModel> notes = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + S_TABLE_NAME+" ORDER BY "+ S_COLUMN_NAME +" ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        try{

            if (c.moveToFirst()) {
                do {

                    ItemModel model = new ItemModel();
                    model.setCustname(c.getString(c.getColumnIndex(S_COLUMN_NAME)));
                    model.setCustcod(c.getString(c.getColumnIndex(S_COLUMN_CODE)));
                    model.setRcodeCustomer(c.getString(c.getColumnIndex(S_COLUMN_RCODE)));
                    model.setRnameCustomer(c.getString(c.getColumnIndex(S_COLUMN_RNAME)));
                    model.setCustsuccess(c.getString(c.getColumnIndex(S_COLUMN_SUCCESS)));

                    notes.add(model);
                } while (c.moveToNext());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        c.close();
        return notes;
    }
/******************************** SalesOrder Items ******************************************************************************************************/

    public long insertItemsOnSalesOrder(String itemname,String itemunit,String itemcode,String itemstoke,String itemuom,String itemmrp,String success) {
        // Adds one catalog row. getAllOrderItemDetails later finds it by SALESORDER_ITEMS to
        // enrich order lines.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SALESORDER_ITEMS,itemname);
        values.put(SALESORDER_ITEMSUCCESS,success);
        values.put(SALESORDER_ITEM_UNIT,itemunit);
        values.put(SALESORDER_ITEM_CODE,itemcode);
        values.put(SALESORDER_ITEM_STOKE,itemstoke);
        values.put(SALESORDER_ITEM_UOM,itemuom);
        values.put(SALESORDER_ITEM_MRP,itemmrp);
        long id = db.insert(SALESORDER_ITEMS_TABLE, null, values);
        db.close();
        return id;
    }

    /**
     * Reads the catalog sorted by item name and fills the sales-order fields of ItemModel. Any
     * exception is printed, and the partial list is returned.
     */
    public List<ItemModel> getAllSlaesOrderItemsNames() {
        List<ItemModel> notes = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + SALESORDER_ITEMS_TABLE+" ORDER BY "+ SALESORDER_ITEMS +" ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        try {
            if (c.moveToFirst()) {
                do {
                    ItemModel model = new ItemModel();
                    model.setSalesorderitemname(c.getString(c.getColumnIndex(SALESORDER_ITEMS)));
                    model.setSalesorderitemunit(c.getString(c.getColumnIndex(SALESORDER_ITEM_UNIT)));
                    model.setSalesorderitemcode(c.getString(c.getColumnIndex(SALESORDER_ITEM_CODE)));
                    model.setSalesorderitemstoke(c.getString(c.getColumnIndex(SALESORDER_ITEM_STOKE)));
                    model.setSalesorderitemuom(c.getString(c.getColumnIndex(SALESORDER_ITEM_UOM)));
                    model.setSalesorderitemmrp(c.getString(c.getColumnIndex(SALESORDER_ITEM_MRP)));
                    model.setSalesorderitmsuccess(c.getString(c.getColumnIndex(SALESORDER_ITEMSUCCESS)));

                    notes.add(model);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.close();
        return notes;
    }

    /******************************** order table ******************************************************************************************************/

    public void insertOrderItemDetails(String itemName,String qty,String newitemcash, long itemOrderNo,String newitemmrp, String itemuom) {
        // itemOrderNo should be the id returned by insertOflineOrders, so that
        // getAllOrderItemDetails finds this line. The new row id is not returned.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ORDER_ITEMDETAILNAME, itemName);
        values.put(ORDER_ITMQTY, qty);
        values.put(ORDER_ITEMCASH, newitemcash);
        values.put(ORDER_ITEM_ORDERNO, itemOrderNo);
        values.put(ORDER_NEWITMMRP, newitemmrp);
        values.put(ORDER_ITEMUOM, itemuom);

        db.insert(ORDER_ITEM_DETAILS, null, values);
        db.close();

    }

    /**
     * Removes the lines of every order, not just one. deleteAllOrders calls it before clearing the
     * headers.
     */
    public void deleteAllItemsAfterOnline() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ ORDER_ITEM_DETAILS);
    }

    /**
     * For each line of the order, runs a second query on the catalog to fill in stock, MRP, unit,
     * code and UOM. Exceptions are only logged with Log.v, so the caller may get a partial or
     * empty list.
     */
    public List<OrderModel> getAllOrderItemDetails(long orderNo) {
        List<OrderModel> notes = new ArrayList<>();
        try {

            // orderNo is a long concatenated straight into the WHERE clause. For example, 7 yields
            // "WHERE itemdetailordernumber =7".
            String selectQuery = "SELECT  * FROM  " + ORDER_ITEM_DETAILS
                    + "  WHERE  " + ORDER_ITEM_ORDERNO + " =" + orderNo;

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);

            if (c.moveToFirst()) {
                do {
                    OrderModel model = new OrderModel();
                    model.setOrderitemid(c.getString(c.getColumnIndex(ORDER_ITEMDETAIL_CID)));
                    model.setItemname(c.getString(c.getColumnIndex(ORDER_ITEMDETAILNAME)));
                    model.setItemcash(c.getString(c.getColumnIndex(ORDER_ITEMCASH)));
                    model.setItemOrderNo(c.getString(c.getColumnIndex(ORDER_ITEM_ORDERNO)));
                    model.setItemuom(c.getString(c.getColumnIndex(ORDER_ITEMUOM)));
                    SQLiteDatabase ddb = this.getWritableDatabase();
                    // sqlEscapeString quotes the name as a literal. LIKE with no wildcard compares
                    // case-insensitively for ASCII, so "Soap" matches "SOAP", and any % or _ in
                    // the name acts as a wildcard.
                    Cursor cc = ddb.rawQuery("SELECT * FROM " + SALESORDER_ITEMS_TABLE + " WHERE " + SALESORDER_ITEMS + " like " +
                            DatabaseUtils.sqlEscapeString(c.getString(c.getColumnIndex(ORDER_ITEMDETAILNAME))), null);
                    // When several catalog rows match, each iteration overwrites the fields, and
                    // the last matching row's values are the ones kept.
                    if (cc.moveToFirst()) {
                        do {
                            model.setItemstoke(cc.getString(cc.getColumnIndex(SALESORDER_ITEM_STOKE)));
                            model.setItemmrp(cc.getString(cc.getColumnIndex(SALESORDER_ITEM_MRP)));
                            model.setItemunit(cc.getString(cc.getColumnIndex(SALESORDER_ITEM_UNIT)));
                            model.setItemcode(cc.getString(cc.getColumnIndex(SALESORDER_ITEM_CODE)));
                            // The catalog UOM overwrites the UOM read from the order line above.
                            // The order line's own UOM survives only when no catalog row matches
                            // the name.
                            model.setItemuom(cc.getString(cc.getColumnIndex(SALESORDER_ITEM_UOM)));
                        } while (cc.moveToNext());
                    }
                    cc.close();
                    // Quantity and the entered MRP always come from the order line itself,
                    // whatever the catalog lookup found.
                    model.setQty(c.getString(c.getColumnIndex(ORDER_ITMQTY)));
                    model.setNewitmmrp(c.getString(c.getColumnIndex(ORDER_NEWITMMRP)));

                    notes.add(model);
                } while (c.moveToNext());
            }
            c.close();
        }catch (Exception e){
            Log.v("itemsdetails",""+e.toString());
        }

        return notes;
    }

    /**
     * An itemId of 0 marks a line not yet saved: it is inserted under orderNo. Any other id
     * updates that row by key, orderNo is ignored, and the line keeps its original order number.
     */
    public void updateOrderedItemDetails(String itemName, String itemQty,String itemCash, int itemId,long orderNo,String newitemmrp, String itemuom) {

        if(itemId==0){
            insertOrderItemDetails(itemName,itemQty,itemCash,orderNo,newitemmrp,itemuom);
        }else {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ORDER_ITEMDETAILNAME, itemName);
            values.put(ORDER_ITEMCASH, itemCash);
            values.put(ORDER_ITMQTY, itemQty);
            values.put(ORDER_NEWITMMRP, newitemmrp);
            values.put(ORDER_ITEMUOM, itemuom);

            db.update(ORDER_ITEM_DETAILS, values, ORDER_ITEMDETAIL_CID + "=" + itemId, null);
        }
    }

    /**
     * Deletes by primary key alone, so itemName has no effect on which row is removed. Errors are
     * logged, not rethrown.
     */
    public void deleteOrderedItem(int itemId, String itemName) {
        SQLiteDatabase db = this.getWritableDatabase();
        itemName=itemName.replace(" ","%2d");
        try{
            db.execSQL("DELETE FROM " + ORDER_ITEM_DETAILS + " WHERE " + ORDER_ITEMDETAIL_CID + " = '" + itemId + "'");
            db.close();
        }catch (Exception e){
            Log.v("deleteitem123",""+itemId+e.toString());
        }
    }

    /************************************order table query********************************************************/

    public long insertOflineOrders( String gst,String rcode,String custcode, String custname, String smaname,String remark,String date,String route,String rnm) {
        // The returned id is the header key that callers pass as the order number to
        // insertOrderItemDetails or updateOrderedItemDetails. It is -1 if the insert fails.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ORDER_USER_GSTIN,gst);
        values.put(ORDER_RCODE, rcode);
        values.put(ORDER_CUSTCODE, custcode);
        values.put(ORDER_CUSTOMERNMAE, custname);
        values.put(ORDER_SMANAME,smaname);
        values.put(ORDER_REMARK,remark);
        values.put(ORDER_DATE,date);
        values.put(ORDER_ROUTE, route);
        values.put(ORDER_RNM,rnm);
        long id = db.insert(ORDER_TABLE, null, values);
        db.close();
        return id;
    }

    /**
     * Sorting by the auto-increment key returns orders in the order they were inserted. An
     * exception is logged, and the models read so far are returned.
     */
    public List<OrderModel> getAllOrders() {
        List<OrderModel> notes = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + ORDER_TABLE+" ORDER BY "+ORDER_COLUMN_ID +" ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        try{

          if (c.moveToFirst()) {
              do {
                  OrderModel model = new OrderModel();
                  model.setOrderId(c.getString(c.getColumnIndex(ORDER_COLUMN_ID)));
                  model.setUserGSTIN(c.getString(c.getColumnIndex(ORDER_USER_GSTIN)));
                  model.setRcode(c.getString(c.getColumnIndex(ORDER_RCODE)));
                  model.setCustcode(c.getString(c.getColumnIndex(ORDER_CUSTCODE)));
                  model.setCustname(c.getString(c.getColumnIndex(ORDER_CUSTOMERNMAE)));
                  model.setSmaname(c.getString(c.getColumnIndex(ORDER_SMANAME)));
                  model.setRemarks(c.getString(c.getColumnIndex(ORDER_REMARK)));
                  model.setGetDate(c.getString(c.getColumnIndex(ORDER_DATE)));
                  model.setFinalroute(c.getString(c.getColumnIndex(ORDER_ROUTE)));
                  model.setRnm(c.getString(c.getColumnIndex(ORDER_RNM)));

                  notes.add(model);
              } while (c.moveToNext());
          }
      }
      catch (Exception e){
          Log.e("error","myorder"+e.toString());

      }
        c.close();
        return notes;
    }


    /********************************************Route Table********************************************************************/

    public long insertRoute( String rname,String rcode) {
        // Adds one route. Duplicates are allowed because only the id column is unique.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_ROUTENAME, rname);
        values.put(COLUMN_ROUTECODE, rcode);
        long id = db.insert(TABLE_ROUTE, null, values);
        db.close();
        return id;
    }

    /**
     * Reads every route sorted by name into ItemModel's route fields.
     */
    public ArrayList<ItemModel> getAllRoutes() {
        ArrayList<ItemModel> notes = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_ROUTE+" ORDER BY "+ COLUMN_ROUTENAME +" ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        try{

            if (c.moveToFirst()) {
                do {

                    ItemModel model = new ItemModel();
                    model.setRutnanme(c.getString(c.getColumnIndex(COLUMN_ROUTENAME)));
                    model.setRutcod(c.getString(c.getColumnIndex(COLUMN_ROUTECODE)));

                    notes.add(model);
                } while (c.moveToNext());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        c.close();
        return notes;
    }
    /**
     * Removes the order's lines before its header. If deleting the header throws, the lines are
     * already gone and the error is only logged.
     */
    public void deleteOrder(long myorderid) {
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            deletePerticularOrderedItem(myorderid);
            db.delete(ORDER_TABLE,ORDER_COLUMN_ID + "=" + myorderid, null);
        }catch (Exception e){
            Log.v("deleteorder2",""+myorderid+e.toString());
        }
    }
    /**
     * Deletes every line whose order number equals orderNo. It does nothing if none match.
     */
    public void deletePerticularOrderedItem(long orderNo) {
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.delete(ORDER_ITEM_DETAILS,ORDER_ITEM_ORDERNO + "=" + orderNo, null);
        }catch (Exception e){
            Log.v("deleteitem",""+orderNo+e.toString());
        }
    }


    /**
     * Changes only customer name, route, remark, route code and customer code. GSTIN, date, SMA
     * name and rnm stay as inserted. Returns the number of rows changed, which is 0 when no header
     * has that id.
     */
    public int updateOrdersOfline( String custname, String route, String remark,long id,String rcode,String custcode) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ORDER_CUSTOMERNMAE,custname);
        values.put(ORDER_ROUTE,route);
        values.put(ORDER_REMARK,remark);
        values.put(ORDER_RCODE,rcode);
        values.put(ORDER_CUSTCODE,custcode);
        return db.update(ORDER_TABLE,values,ORDER_COLUMN_ID+"="+id,null);
    }


}
