/*
 * Shows a read-only summary of one sales order: a header with firm, salesperson, date, outlet,
 * route, order number and remark, then one row per order line (item name, price, case/qty, amount)
 * and running case/qty and amount totals. When a connection is available and no "oflineorderID"
 * extra is present, getitemdetail runs first and only its success callback calls SalesOrderDetail,
 * which calls adddata once per line; otherwise the lines come from DatabaseHelper and go through
 * the same adddata. adddata is the only writer of dynamicid, the row arrays and the totals, so
 * rows and totals build up in call order. The share button renders the takeScreenShot view into a
 * JPEG, places it on an A4 PDF in external storage and hands it to another app with ACTION_SEND.
 */
package ams.billindia.orders;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * adddata never resets the totals, dynamicid or the row arrays, so every call adds to whatever
 * earlier calls left; one activity instance shows one order.
 */
public class summarySalesorder extends AppCompatActivity {
    LinearLayout linearmain;
    /**
     * The per-row view arrays start at 100 slots and are indexed by dynamicid; adddata grows them
     * by 100 when they are full.
     */
    LinearLayout[] dynamiclinear = new LinearLayout[100];
    TextView[] dynamicedittxtqty = new TextView[100];
    TextView[] dynamicedittxtcase = new TextView[100];
    TextView[] dynamicedittxtamount = new TextView[100];
    TextView[] dynamicedittxtmrp = new TextView[100];
    TextView[] dynamicedittxtid = new TextView[100];
    TextView[] dynamicspinner = new TextView[100];
    TextView[] dynamicedittxtumo = new TextView[100];
    String[] dynamicitemcode = new String[100];
    /**
     * orderId comes from the "separated" preference, isoands and the offline fields from intent
     * extras, and date_n (dd-MM-yyyy) is used both for the header and in the PDF path.
     */
    String orderId,isoands,date_n,cname1,rname1,remarks1,clickFrom;
    int dynamicid = 0;
    String rcode = "";
    String custcode = "";
    /**
     * Shown together as "totalcase/totalqty", the same case-then-quantity order each row uses.
     */
    int totalqty=0,totalcase=0;
    /**
     * Sum of every row's amount, shown through Float.toString, so a total such as 580 appears as
     * "580.0".
     */
    Float totalamount1=0f;
    TextView spinnerroute,spinnercustname,totalqtyandcase,totalamount,tvfirmname,tvsname,tvdate,tvorderno,remarks;
    LinearLayout takeScreenShot;
    ArrayList<String>  array_rcode,array_custcode,array_itemname,array_custname,array_itemcode,array_routename,array_itmmrp,array_uom,array_newitmmrp;
    /**
     * Static, so entries appended by getroute, getitemdetail and SalesOrderDetail outlive this
     * activity; this class only ever appends to it and never clears it.
     */
    public static ArrayList<HashMap<String, String>> tasks = new ArrayList<>();
    Button but_done,btn_share;
  /**
   * Local order key read from the "oflineorderID" long extra; it is 0 when the offline branch runs
   * without that extra.
   */
  long  oflineOrderID1;
    DatabaseHelper helper;
    /**
     * Request code passed by requestPermission and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_PERMISSION = 786;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_salesorder);
        // getpreferences returns "0" when a key was never saved, so clickFrom and orderId are never
        // null.
        clickFrom = getpreferences("fromWhere");
        takeScreenShot = (LinearLayout) findViewById(R.id.takeScreenShot);
        tvfirmname = (TextView) findViewById(R.id.tvfirmname);
        tvsname = (TextView) findViewById(R.id.tvsname);
        tvdate = (TextView) findViewById(R.id.tvdate);
        totalqtyandcase = (TextView) findViewById(R.id.totalqtyandcase);
        totalamount = (TextView) findViewById(R.id.totalamount);
        but_done = (Button) findViewById(R.id.btn_done);
        btn_share = (Button) findViewById(R.id.btn_share);
        spinnerroute = (TextView) findViewById(R.id.spi_route);
        spinnercustname = (TextView) findViewById(R.id.spi_custname);
        tvorderno = (TextView) findViewById(R.id.tvorderno);
        remarks = (TextView) findViewById(R.id.text_remarks);
        linearmain = (LinearLayout) findViewById(R.id.linear_main);
        // orderId is sent as "TId" in SalesOrderDetail; it comes from shared preferences,
        // not from the intent.
        orderId = getpreferences("separated");
        spinnercustname.setText("Outlet Name : "+getIntent().getStringExtra("custname"));

// Chooses where the Done button goes; it is compared case-insensitively with "SalesOrder".
isoands = getIntent().getStringExtra("isoands");

        AsyncHttpClient.log.e("log0", "" + orderId);
        // rcode is still the empty string here, so this request carries an empty "rcode"
        // parameter.
        getcustomerroute(rcode);

        // The request callbacks clear and fill these lists, so they are created here in onCreate,
        // before any callback can reach them.
        array_rcode = new ArrayList<String>();
        array_routename = new ArrayList<String>();
        array_custname = new ArrayList<String>();
        array_custcode = new ArrayList<String>();
        array_itemname = new ArrayList<String>();
        array_itemcode = new ArrayList<String>();
        array_itmmrp = new ArrayList<String>();
        array_uom = new ArrayList<String>();

        try {
            // Uses the device's current date in the default locale; the same string later names
            // the PDF path.
            date_n = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());

            tvdate.setText("Date : " + date_n);
        } catch (Exception sdfe) {
            Log.v("setttingerror", "" + sdfe.toString());
        }
        try {
            // A key that was never saved shows as "0", because getpreferences falls back to "0".
            tvfirmname.setText("" + getpreferences("username"));
            tvsname.setText("" + getpreferences("smaname"));
        } catch (Exception sdfe) {
            Log.v("setttingerror", "" + sdfe.toString());
        }

        but_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SalesOrder path forwards the incoming "rname" extra as "myroute". Both paths
                // call finish so the summary is removed from the back stack.
                if(isoands.equalsIgnoreCase("SalesOrder"))
                {
                    Intent intenmaintmain = new Intent(summarySalesorder.this, SalesOrder.class);
                    intenmaintmain.putExtra("myroute", getIntent().getStringExtra("rname"));
                    startActivity(intenmaintmain);
                    finish();
                }
                else{
                    Intent intenmaintmain = new Intent(summarySalesorder.this, salesordermain.class);
                    startActivity(intenmaintmain);
                    finish();
                }

            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestPermission only starts the system dialog and returns at once;
                // createPdfFileFromScreen runs in the same click and does not wait for
                // onRequestPermissionsResult.
                requestPermission();
           createPdfFileFromScreen(takeScreenShot);
            }
        });


        try{
            // Online: items are loaded first and SalesOrderDetail is only started from that
            // request's success callback. Offline, or for a local order: the order is rebuilt
            // from the intent extras and the local database.
            if (NavigationDrawer.getInstance().checkConnection() && !getIntent().hasExtra("oflineorderID")) {
                getitemdetail();
            }
            else{
                // A missing extra yields 0, and getAllOrderItemDetails is then queried with that
                // 0.
                oflineOrderID1 = getIntent().getLongExtra("oflineorderID",0);
                rname1 = getIntent().getStringExtra("rname");
                cname1 = getIntent().getStringExtra("cname");
                remarks1 = getIntent().getStringExtra("remark");
                // The remark, route and order number come from the intent in this branch, not from
                // the server.
                remarks(remarks1);
                spinnerroute.setText("Route : "+rname1);
                tvorderno.setText("Order No. : "+oflineOrderID1);

                helper = new DatabaseHelper(summarySalesorder.this);
                List<OrderModel> dataModels = new ArrayList<>();
                dataModels.addAll(helper.getAllOrderItemDetails(oflineOrderID1));
                for (int i = 0; i <dataModels.size() ; i++) {
                    // Each default stands in for a missing value: an empty item cash becomes case
                    // count "0" and a null or empty uom becomes "0", so in adddata that line's
                    // case amount is 0 and only price times qty counts.
                    String itcash ="0";
                    String itmuom = "0";
                    if(!(dataModels.get(i).getItemcash().equalsIgnoreCase("")))
                    {
                        itcash =dataModels.get(i).getItemcash().toString();
                    }
                    if(!(dataModels.get(i).getItemuom()==null || dataModels.get(i).getItemuom().equals("")))
                    {
                        itmuom =dataModels.get(i).getItemuom().toString();
                    }
                    // The arguments are, in order: qty, order item id, item name, price
                    // (newitmmrp), case count, units per case.
                    adddata(dataModels.get(i).getQty(),dataModels.get(i).getOrderitemid(),dataModels.get(i).getItemname(),dataModels.get(i).getNewitmmrp(),itcash,itmuom);

                }
            }
        }
        catch (Exception e)
        {
            // If an exception stops the loop (for example a non-numeric value thrown from
            // adddata), the rows already added stay on screen and the rest are skipped.
            Log.v("linkerror",""+e.toString());
        }

    }





    //filepermission
    public boolean isStoragePermissionGranted() {
        // Returns true only when both storage permissions are already granted. Otherwise it starts
        // a request with code 1 and returns false at once; the real answer arrives later in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REQUEST_WRITE_PERMISSION is matched here, so results for code 1 from
        // isStoragePermissionGranted fall through the switch.
        switch (requestCode) {

            case REQUEST_WRITE_PERMISSION:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == REQUEST_WRITE_PERMISSION) {
                        //permission granted
                        if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        }
                    }
                }
                break;
        }
    }

    private void requestPermission() {
        // Below API 23 storage permissions are granted at install, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, REQUEST_WRITE_PERMISSION);
        }
    }


    private void createPdfFileFromScreen(View v) {
        Document document = new Document();
        try {
            // The directory is named "Order" plus date_n, but the PDF itself is written beside it
            // as that path plus ".pdf". Sharing twice on the same day therefore overwrites the
            // same file.
            File pdfFolder = new File(Environment.getExternalStorageDirectory(), "Order" + date_n);
            if (!pdfFolder.exists()) {
                pdfFolder.mkdir();
            }
            // screenShot returns null when iText rejects the bytes; scaleToFit would then throw,
            // and the catch below logs it and shows it as a toast.
            com.itextpdf.text.Image image = screenShot(v);

            // PdfWriter must be attached before document.open, and the image must be added before
            // close, which writes the file.
            PdfWriter.getInstance(document, new FileOutputStream(pdfFolder + ".pdf"));
            document.open();
            // Scales down to fit the A4 page while keeping the aspect ratio. PDF coordinates start
            // at the bottom-left corner, so a y of page height minus scaled height puts the image
            // at the top of the page.
            image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
            image.setAbsolutePosition(0, PageSize.A4.getHeight() - image.getScaledHeight());
            document.add(image);
            document.close();
            // The path rebuilt here is the same file just written, so the shared attachment is the
            // finished PDF.
            openCageCardInPdf(pdfFolder + ".pdf");

        } catch (Exception e) {
            Log.v("pdfError1", "" + e.toString());
            Toast.makeText(summarySalesorder.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    private void openCageCardInPdf(String path) {
        PackageManager packageManager = getPackageManager();
        File filepath = new File(path);
        Intent testIntent = new Intent(Intent.ACTION_SEND);
        testIntent.setType("application/pdf");
        // This only checks that some app accepts a PDF ACTION_SEND; the intent started below is
        // then pinned to one package, which may not be among them.
        List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // relax the VM policy so a file:// Uri can be shared on Android 7+
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());

                    Uri path1 = Uri.fromFile(filepath);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("application/pdf");
                    intent.putExtra(Intent.EXTRA_STREAM, path1);
                    // With a package set and that app not installed, startActivity throws
                    // ActivityNotFoundException; here it is only logged, while the pre-N branch
                    // shows it as a toast.
                    intent.setPackage("com.whatsapp"); //Do this incase if you wanted to share with a specific app.
                    startActivity(intent);
                } catch (Exception e) {
                    Log.v("pdfError4", "" + e.toString());
                }
            } else {
                try {
                    Uri path1 = Uri.fromFile(filepath);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("application/pdf");
                    intent.putExtra(Intent.EXTRA_STREAM, path1);
                    intent.setPackage("com.whatsapp"); //Do this incase if you wanted to share with a specific app.
                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        Toast.makeText(summarySalesorder.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        Log.v("pdfError4", "" + e1.toString());
                    }
                }
            }
        } else {
            Toast.makeText(summarySalesorder.this, "No Application Available to View PDF!!", Toast.LENGTH_SHORT).show();
        }
    }


    public Image screenShot(View view) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bitmap matches the view's current size, so the view must already be laid out: a
        // width or height of 0 makes createBitmap throw. ARGB_8888 costs 4 bytes per pixel, e.g.
        // 1080 × 1920 is about 8.3 MB.
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        view.draw(canvas);

        // JPEG at quality 80 keeps the PDF small; iText's Image.getInstance recognises the format
        // from the bytes.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        com.itextpdf.text.Image image = null;
        try {
            image = com.itextpdf.text.Image.getInstance(stream.toByteArray());
            // createPdfFileFromScreen sets its own position afterwards, so this origin is replaced
            // there.
            image.setAbsolutePosition(0, 0);
        } catch (BadElementException ex) {
            Log.v("pdfError2", "" + ex.toString());
            ex.printStackTrace();
        } catch (IOException e1) {
            Log.v("pdfError3", "" + e1.toString());
            e1.printStackTrace();
        }
        // Null when either exception was caught; callers must expect that.
        return image;
    }



    public void getroute()
    {
        // Loads the routes for the stored UserGSTIN into array_rcode and array_routename and
        // appends one map per route to tasks. A JSONException partway through keeps the routes
        // parsed before it.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("requestfor", "routedetail");
        params.put("UserGSTIN",""+getpreferences("UserGSTIN"));
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            ProgressDialog progressDialog;
            @Override
            public void onStart() {
                Log.e("params", "routedetail"+  Utility.API + String.valueOf(params));
                progressDialog = new ProgressDialog(summarySalesorder.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Please Wait..");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Clearing at start keeps a repeated call from appending duplicates to the route
                // lists; tasks is not cleared.
                array_rcode.clear();
                array_routename.clear();

            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONArray response) {
                Log.e("response", ""+response);
                try {
                    for (int a = 0; a < response.length(); a++) {
                        JSONObject companyJsonObject = response.getJSONObject(a);
                        HashMap<String, String> companyHashMapData = new HashMap<>();
                        companyHashMapData.put("UserGSTIN",""+companyJsonObject.getString("UserGSTIN"));
                        companyHashMapData.put("rname",""+companyJsonObject.getString("rname"));
                        companyHashMapData.put("rcode",""+companyJsonObject.getString("rcode"));
                        tasks.add(companyHashMapData);
                        array_rcode.add(companyJsonObject.getString("rcode"));
                        array_routename.add(companyJsonObject.getString("rname"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("response", "" + response.toString());
                // The progress dialog is dismissed only on this success path.
                progressDialog.dismiss();
                ArrayAdapter<String> companynameadapter = new ArrayAdapter<String>(summarySalesorder.this,
                        android.R.layout.simple_spinner_item,array_routename );
                companynameadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            }
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                Log.e("Response=", "" + responseString);
                Log.e("Response=", "" + throwable);
                if (throwable != null)
                    Log.e("info", String.valueOf(responseString));
                else
                    Log.e("info", "Something got very very wrong");
            }
        });
    }


    public void getcustomerroute(final String rcode1)
    {
        // Loads the customers of route rcode1 into array_custname and array_custcode. It runs once
        // from onCreate and once per order line in SalesOrderDetail, and each call's onStart
        // empties both lists, so they hold only what arrived after the latest clear.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("requestfor", "customerroute");
        params.put("UserGSTIN",""+getpreferences("UserGSTIN"));
        params.put("rcode",""+rcode1);
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            ProgressDialog progressDialog;
            @Override
            public void onStart() {
                Log.e("params", ""+  Utility.API + String.valueOf(params));
                array_custname.clear();
                array_custcode.clear();

            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONArray response) {
                Log.e("response", "customerroute"+response);
                try {
                    for (int a = 0; a < response.length(); a++) {
                        JSONObject companyJsonObject = response.getJSONObject(a);
                        // This map is built per customer but is not added to tasks.
                        HashMap<String, String> companyHashMapData = new HashMap<>();
                        companyHashMapData.put("UserGSTIN",""+companyJsonObject.getString("UserGSTIN"));
                        companyHashMapData.put("custname",""+companyJsonObject.getString("custname"));
                        companyHashMapData.put("custcode",""+companyJsonObject.getString("custcode"));
                        companyHashMapData.put("rcode",""+companyJsonObject.getString("rcode"));

                        array_custname.add(companyJsonObject.getString("custname"));
                        array_custcode.add(companyJsonObject.getString("custcode"));
                        Log.e("response", "" + companyJsonObject.getString("custcode"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("response", "" + response.toString());


            }
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                Log.e("Response=", "" + responseString);
                Log.e("Response=", "" + throwable);
                if (throwable != null)
                    Log.e("info", String.valueOf(responseString));
                else
                    Log.e("info", "Something got very very wrong");
            }
        });
    }


    public void getitemdetail()
    {
        // Loads the item master for the stored UserGSTIN. Its success callback is the only place
        // SalesOrderDetail is started, so when this request fails no order lines are shown.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("requestfor", "itemdetail");
        params.put("UserGSTIN",""+getpreferences("UserGSTIN"));
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            ProgressDialog progressDialog;
            @Override
            public void onStart() {
                Log.e("params", ""+  Utility.API + String.valueOf(params));
                array_itemname.clear();
                array_itemcode.clear();
                array_itmmrp.clear();
                array_uom.clear();

            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONArray response) {
                Log.e("response", "itemdetail"+response);
                try {
                    for (int a = 0; a < response.length(); a++) {
                        JSONObject companyJsonObject = response.getJSONObject(a);

                        HashMap<String, String> companyHashMapData = new HashMap<>();
                        companyHashMapData.put("UserGSTIN",""+companyJsonObject.getString("UserGSTIN"));
                        companyHashMapData.put("itmusrcode",""+companyJsonObject.getString("itmusrcode"));
                        companyHashMapData.put("fullname",""+companyJsonObject.getString("fullname"));
                        companyHashMapData.put("itmunit",""+companyJsonObject.getString("itmunit"));
                        companyHashMapData.put("itmcode",""+companyJsonObject.getString("itmcode"));
                        companyHashMapData.put("itmmrp",""+companyJsonObject.getString("itmmrp"));
                        companyHashMapData.put("uom",""+companyJsonObject.getString("uom"));
                        tasks.add(companyHashMapData);


                        array_itemname.add(companyJsonObject.getString("fullname"));
                        array_itemcode.add(companyJsonObject.getString("itmcode"));
                        // Prices are stored rounded to whole units with HALF_UP rounding, e.g.
                        // "49.5" becomes "50" and "12.4" becomes "12"; a non-numeric itmmrp throws
                        // NumberFormatException, which the JSONException catch does not handle.
                        array_itmmrp.add(String.format("%.0f",Double.parseDouble(companyJsonObject.getString("itmmrp"))));

                    }
                } catch (JSONException e) {
                    Log.e("Error", ""+e.toString());
                    e.printStackTrace();
                }
                // Called even after a JSONException, so the order lines still load when the item
                // list is partial.
                SalesOrderDetail();
                Log.e("response", "" + response.toString());


            }
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                Log.e("Response=", "" + responseString);
                Log.e("Response=", "" + throwable);
                if (throwable != null)
                    Log.e("info", String.valueOf(responseString));
                else
                    Log.e("info", "Something got very very wrong");
            }
        });
    }




    private void takeScreenshot() {
        Date now = new Date();

        // The formatted string is not kept; the file name below uses the Date's own toString
        // instead.
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {

            // image file on external storage, named after the current date
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";

            // create bitmap screen capture
            View v1 = getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            // The drawing cache is copied into a new bitmap before it is disabled, because
            // disabling the cache releases its bitmap.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            // Quality 100 gives the largest JPEG; the stream is flushed and closed before the file
            // is opened for viewing.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            // Any failure, including an ActivityNotFoundException from openScreenshot, ends in the
            // Throwable catch below and is only printed.
            openScreenshot(imageFile);
        } catch (Throwable e) {
            // Several error may come out with file handling or OOM
            e.printStackTrace();
        }
    }


    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }


    /**
     * Loads the lines of order orderId and adds one row per line; route, order number and remarks are
     * overwritten per line, so the last line's values remain shown.
     */
    public void SalesOrderDetail()
    {
        // The result of checkConnection is not used; the request below is sent either way.
        NavigationDrawer.getInstance().checkConnection();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("requestfor", "salesorderDetail");
        params.put("UserGSTIN",""+getpreferences("UserGSTIN"));
        // The "separated" preference, or "0" when it was never saved.
        params.put("TId",orderId);
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", ""+  Utility.API + String.valueOf(params));

            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONArray response) {
                Log.e("response", "SalesOrderDetail"+response);
                try {
                    for (int a = 0; a < response.length(); a++) {
                        JSONObject companyJsonObject = response.getJSONObject(a);
                        HashMap<String, String> companyHashMapData = new HashMap<>();
                        companyHashMapData.put("UserGSTIN",""+companyJsonObject.getString("UserGSTIN"));
                        companyHashMapData.put("Id",""+companyJsonObject.getString("Id"));
                        companyHashMapData.put("TId",""+companyJsonObject.getString("TId"));
                        companyHashMapData.put("ItemId",""+companyJsonObject.getString("ItemId"));
                        companyHashMapData.put("fullname",""+companyJsonObject.getString("fullname"));
                        companyHashMapData.put("itmmrp",""+companyJsonObject.getString("itmmrp"));
                        companyHashMapData.put("qty",""+companyJsonObject.getString("Qty"));
                        companyHashMapData.put("Case",""+companyJsonObject.getString("Case"));
                        companyHashMapData.put("SONo",""+companyJsonObject.getString("SONo"));
                        companyHashMapData.put("rcode",""+companyJsonObject.getString("rcode"));
                        companyHashMapData.put("rname",""+companyJsonObject.getString("rname"));
                        companyHashMapData.put("custcode",""+companyJsonObject.getString("custcode"));
                        companyHashMapData.put("custname",""+companyJsonObject.getString("custname"));
                        companyHashMapData.put("smaname",""+companyJsonObject.getString("smaname"));
                        companyHashMapData.put("remarks",""+companyJsonObject.getString("remarks"));
                        companyHashMapData.put("newitmmrp",""+companyJsonObject.getString("newitmmrp"));
                        companyHashMapData.put("uom",""+companyJsonObject.getString("uom"));
                        tasks.add(companyHashMapData);

                        spinnerroute.setText("Route : "+companyJsonObject.getString("rname"));
                        tvorderno.setText("Order No. : "+companyJsonObject.getString("SONo"));
                        // Server fields map onto adddata as: Id to id, newitmmrp to price, Case to
                        // case count, uom to units per case. adddata updates the totals views
                        // itself, so they stay correct even if a later line throws.
                        adddata(companyJsonObject.getString("Qty"),companyJsonObject.getString("Id")
                                ,companyJsonObject.getString("fullname"),companyJsonObject.getString("newitmmrp"),companyJsonObject.getString("Case"),companyJsonObject.getString("uom"));
                        remarks(companyJsonObject.getString("remarks"));
                        AsyncHttpClient.log.e("ERRor",""+remarks);
                        // Starts a customer-list request for each line's route code, so an order
                        // with 5 lines sends 5 such requests.
                        getcustomerroute(companyJsonObject.getString("rcode"));
                    }
                    // Repeats what the last adddata call already set; this is reached only when
                    // the whole loop finishes without a JSONException.
                    totalqtyandcase.setText(totalcase+"/"+totalqty);

                    totalamount.setText(""+totalamount1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("response", "" + response.toString());




            }
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                Log.e("Response=", "" + responseString);
                Log.e("Response=", "" + throwable);
                if (throwable != null)
                    Log.e("info", String.valueOf(responseString));
                else
                    Log.e("info", "Something got very very wrong");
            }
        });
    }

    private void remarks(String remarks1) {
        // A null remark shows as "Remark : null" through string concatenation.
        remarks.setText("Remark : "+remarks1);
    }

    public void adddata(String qty,String id,String fullname,String itmamount,String getview_case,String uom)
    {
        // Every number is parsed before any view exists, so a bad value throws here without adding
        // a partial row or changing dynamicid and the totals. qty and case must be whole-number
        // strings, since Integer.parseInt rejects "2.0".
        Float amount22 = Float.valueOf(itmamount);
        Float qty22 = Float.valueOf(qty);
        Float qty_case11=Float.valueOf(getview_case);
        Float mrpuom=Float.valueOf(uom);
        // Amount = cases × units per case × price + loose qty × price. Example: price 20, qty 5,
        // case 2, uom 12 gives 2 × 12 × 20 = 480, plus 20 × 5 = 100, so 580.0, shown as "580.0".
        Float amt_case11 = qty_case11*mrpuom*amount22;
        Float amt1 =amt_case11+ ((amount22*qty22));
        String amt = String.valueOf(amt1);
        int qtyss = Integer.parseInt(qty);
        int qty_casess=Integer.parseInt(getview_case);

        // Each row gets its own horizontal layout, appended under linearmain in call order. The
        // row arrays grow by 100 slots when an order has more lines than they hold.
        if (dynamicid == dynamiclinear.length) {
            dynamiclinear = Arrays.copyOf(dynamiclinear, dynamicid + 100);
            dynamicedittxtqty = Arrays.copyOf(dynamicedittxtqty, dynamicid + 100);
            dynamicedittxtcase = Arrays.copyOf(dynamicedittxtcase, dynamicid + 100);
            dynamicedittxtamount = Arrays.copyOf(dynamicedittxtamount, dynamicid + 100);
            dynamicedittxtmrp = Arrays.copyOf(dynamicedittxtmrp, dynamicid + 100);
            dynamicedittxtid = Arrays.copyOf(dynamicedittxtid, dynamicid + 100);
            dynamicspinner = Arrays.copyOf(dynamicspinner, dynamicid + 100);
            dynamicedittxtumo = Arrays.copyOf(dynamicedittxtumo, dynamicid + 100);
        }
        dynamiclinear[dynamicid] = new LinearLayout(this);

        LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Row margins are converted from dp with SalesOrder.dpToPx, so the spacing matches
        // SalesOrder's rows.
        params11.setMargins(SalesOrder.dpToPx(25), SalesOrder.dpToPx(10), 0, 0);
        dynamiclinear[dynamicid].setLayoutParams(params11);// setting Parameter
        dynamiclinear[dynamicid].setOrientation(LinearLayout.HORIZONTAL);
        linearmain.addView(dynamiclinear[dynamicid]);

        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each of the four cells has weight 1 with MATCH_PARENT width, so the row's width is
        // shared between them by weight.
        param2.weight = (float) 1.00;
        final ArrayAdapter<String> companynameadapter44;
        companynameadapter44 = new ArrayAdapter<String>(summarySalesorder.this,
                android.R.layout.simple_spinner_item,array_itemname );
        dynamicspinner[dynamicid] = new TextView(this);
        dynamicspinner[dynamicid].setLayoutParams(param2);// setting Parameter

        dynamicspinner[dynamicid].setVisibility(View.VISIBLE);
        dynamicspinner[dynamicid].setTag(dynamicid);
        // View ids are the row indexes 0, 1, 2 and so on, in the same order as the arrays.
        dynamicspinner[dynamicid].setId(dynamicid);
        dynamicspinner[dynamicid].setText(fullname);

        dynamiclinear[dynamicid].addView(dynamicspinner[dynamicid]);


        LinearLayout.LayoutParams param23 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dynamicedittxtmrp[dynamicid] = new TextView(this);
        param23.setMargins(SalesOrder.dpToPx(10), 0, 0, 0);
        param23.weight = (float) 1.00;
        dynamicedittxtmrp[dynamicid].setLayoutParams(param23);// setting Parameter
        dynamicedittxtmrp[dynamicid].setHint("Mrp");
        dynamicedittxtmrp[dynamicid].setVisibility(View.VISIBLE);
        dynamicedittxtmrp[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
        dynamicedittxtmrp[dynamicid].setSingleLine();
        dynamicedittxtmrp[dynamicid].setTextSize(15);
        dynamicedittxtmrp[dynamicid].setTag(dynamicid);
        dynamicedittxtmrp[dynamicid].setText(itmamount);
        dynamiclinear[dynamicid].addView(dynamicedittxtmrp[dynamicid]);


        LinearLayout.LayoutParams param24 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param24.setMargins(SalesOrder.dpToPx(10), 0, 0, 0);
        param24.weight = (float) 1.00;
        dynamicedittxtqty[dynamicid] = new TextView(this);
        dynamicedittxtqty[dynamicid].setLayoutParams(param24);// setting Parameter
        dynamicedittxtqty[dynamicid].setHint("Qty");
        dynamicedittxtqty[dynamicid].setVisibility(View.VISIBLE);
        dynamicedittxtqty[dynamicid].setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dynamicedittxtqty[dynamicid].setSingleLine();
        dynamicedittxtqty[dynamicid].setTextSize(15);
        // Both branches show "case/qty", e.g. case "2" and qty "5" give "2/5". Only the "0" case
        // gets an extra 25dp left padding.
        if(getview_case.equalsIgnoreCase("0"))
        {
            dynamicedittxtqty[dynamicid].setPadding(SalesOrder.dpToPx(25),0,0,0);
            dynamicedittxtqty[dynamicid].setText("0"+"/"+qty);
        }
        else
        {
            dynamicedittxtqty[dynamicid].setText(getview_case+"/"+qty);
        }
        dynamicedittxtqty[dynamicid].setTag(dynamicid);

        dynamiclinear[dynamicid].addView(dynamicedittxtqty[dynamicid]);
        dynamicedittxtqty[dynamicid].requestFocus();



        LinearLayout.LayoutParams param25 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dynamicedittxtamount[dynamicid] = new TextView(this);
        param25.setMargins(SalesOrder.dpToPx(5), 0, 0, 0);
        param25.weight = (float) 1.00;
        dynamicedittxtamount[dynamicid].setLayoutParams(param25);// setting Parameter
        dynamicedittxtamount[dynamicid].setHint("Qty");
        dynamicedittxtamount[dynamicid].setVisibility(View.VISIBLE);
        dynamicedittxtamount[dynamicid].setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dynamicedittxtamount[dynamicid].setSingleLine();
        dynamicedittxtamount[dynamicid].setTextSize(15);
        dynamicedittxtamount[dynamicid].setText(amt);
        dynamicedittxtamount[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtamount[dynamicid]);

        try {
            // Float sums can gather rounding error over many lines, so the shown total may differ
            // slightly from an exact decimal sum.
            totalamount1=totalamount1+amt1;
            totalqty=totalqty+qtyss;
            totalcase=totalcase+qty_casess;
        }
        catch (Exception e)
        {
            Log.v("error",""+e.toString());
        }

        // Incremented only after every view in the row is built, so the whole row shares one index
        // and the next call uses the next free slot.
        dynamicid++;
        // Totals are refreshed after every row, so the screen stays current even when rows stop
        // arriving partway through.
        totalqtyandcase.setText(totalcase+"/"+totalqty);
        totalamount.setText(""+totalamount1);
    }

    private String getpreferences(String pref_name) {
        // All reads go to the private "pref" file; a missing key yields "0", never null.
        SharedPreferences preferences = getSharedPreferences("pref", MODE_PRIVATE);
        return preferences.getString(pref_name, "0");
    }

    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks until the value is stored, unlike apply.
        editor.commit();
    }
}
