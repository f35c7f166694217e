/*
 * Lists sales orders in a RecyclerView and lets the user expand, edit or delete each one, or
 * delete single item lines inside an expanded order. onBindViewHolder fills a row's header fields
 * and wires three handlers. Expanding calls SalesOrderDetail, which reads the server API, or
 * SalesOrderDetailOffline, which reads the local DatabaseHelper. The choice follows the
 * "fromWhere" preference. Both call adddata once per item, and adddata builds a row of disabled
 * fields with a delete icon. Item rows from every order share adapter-wide parallel arrays indexed
 * by dynamicid, and item deletes find their fields through that shared index.
 */
package ams.billindia.orders.Adapter;

import ams.billindia.orders.DatabaseHelper;
import ams.billindia.orders.Model.salesodermain_model;
import ams.billindia.orders.NavigationDrawer;
import ams.billindia.orders.OrderModel;
import ams.billindia.orders.R;
import ams.billindia.orders.SalesOrder;
import ams.billindia.orders.Utility;
import ams.billindia.orders.salesorder_update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class salesordermainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
          /**
           * Orders shown, one per row. The field holds the caller's own list object, so the
           * removal done by deletesalesorder1 also changes the list the caller passed in.
           */
          ArrayList<salesodermain_model> models;
          /**
           * Kept as an Activity rather than a plain Context because the update and offline-delete
           * handlers call finish() on it to close the list screen.
           */
          Activity context;
          /**
           * Reassigned to a new DatabaseHelper on each offline read or delete; no instance is
           * reused across actions.
           */
          DatabaseHelper helper;
          /**
           * One horizontal container per item line, indexed by the slot adddata assigned. It
           * starts with 100 slots and is enlarged by adddata.
           */
          LinearLayout[] dynamiclinear = new LinearLayout[100];
          /**
           * Hidden fields holding each item line's detail id as text. The item delete handler
           * parses this text with Integer.valueOf, so it has to be an integer string.
           */
          ArrayList<EditText> dynamicedittxtid=new ArrayList<>();
          /**
           * Disabled quantity fields, one per slot; entries are appended in step with dynamicid.
           */
          ArrayList<EditText> dynamicedittxtqty=new ArrayList<>();
          ArrayList<String> dynamicitemcode=new ArrayList<>();
          /**
           * Disabled case-count fields, one per slot, appended in step with dynamicid like the
           * quantity list.
           */
          ArrayList<EditText> dynamicedittxtCase=new ArrayList<>();
          /**
           * Hidden per-slot field that adddata creates and attaches without giving it any text.
           */
          EditText[] dynamicedittxtmrp = new EditText[100];
          /**
           * Disabled EditText per slot showing the item name. The offline item delete reads this
           * text back and passes it to deleteOrderedItem as the item name.
           */
          EditText[] dynamicspinner= new EditText[100];
          /**
           * Delete icons per slot. Each icon's tag holds its slot number, which the click handler
           * uses to find the matching fields.
           */
          ImageView[] btndelete = new ImageView[100];
          /**
           * Next free slot in every per-item array and list. It only ever increases and is never
           * reset, so slots stay unique across all rows and all expansions for the adapter's
           * lifetime.
           */
          int dynamicid=0;
          /**
           * Mode string taken from the "fromWhere" preference. "orderonline" selects server calls
           * and "orderofline" selects local database reads. Any other value, including the "0"
           * default, makes expand load nothing, while both delete handlers fall through to their
           * local-database branches.
           */
          String clickFrom;

          /**
           * Stores the activity and the list of orders; no copy of the list is made.
           */
          public salesordermainAdapter(Activity context, ArrayList<salesodermain_model> myOrderModels) {
                    this.context=context;
                    this.models=myOrderModels;
                    notifyDataSetChanged();
          }

          @Override
          public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Inflating against the parent with attachToRoot false gives the row correct
                    // layout params and leaves attaching to RecyclerView, which adds the view
                    // itself.
                    View v=LayoutInflater.from(parent.getContext()).inflate(R.layout.salesodermain_list,parent,false);
                    return new myholder(v);
          }

        @Override
          public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

                    // Re-read on every bind into a shared field. Click handlers read the field
                    // when clicked, so they see the value from the most recent bind of any row,
                    // not necessarily from this row's bind.
                    clickFrom=getpreferences("fromWhere");
                    myholder holder= (myholder) holder1;
                    salesodermain_model model=models.get(position);
                    Log.e("id=",""+model.getId());

                    // The "" + concatenation turns the number into text. Passing an int to setText
                    // would instead be taken as a string resource id.
                    holder.text_Id.setText(""+model.getId());
                    holder.text_SONo.setText(""+model.getSONo());
                    holder.text_rcode.setText(""+model.getRcode());
                    holder.text_rname.setText(model.getRname());
                    holder.text_custcode.setText(""+model.getCustcode());
                    holder.text_custname.setText(model.getCustname());
                    holder.text_smaname.setText(model.getSmaname());
                    holder.text_remarks.setText(model.getRemarks());
                    holder.text_syncstatus.setText(model.getSyncstatus());
                    // Rows are recycled, so the detail area is emptied and collapsed on every bind.
                    // Otherwise a reused view could show another order's items.
                    holder.linearchild.removeAllViews();
                    holder.linearchild.setVisibility(View.GONE);

                    // Toggles the item area. Expanding loads the items afresh each time, and
                    // collapsing discards the views that were built. The position used is the one
                    // captured when this row was last bound.
                    holder.relativedrawer.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                       Log.e("click","click");
                                        if (holder.linearchild.getVisibility() == View.VISIBLE) {
                                             // The rebuilt details go through adddata again and
                                             // take new slots, so repeated expand and collapse
                                             // keeps advancing dynamicid; adddata grows the arrays.
                                             holder.linearchild.removeAllViews();
                                             holder.linearchild.setVisibility(View.GONE);
                                        } else {
                                             holder.linearchild.setVisibility(View.VISIBLE);

                                             // The order id is passed as text. The offline path
                                             // parses it back into a long before querying the
                                             // database.
                                             if (clickFrom.equalsIgnoreCase("orderonline")) {
                                                  SalesOrderDetail("" + models.get(position).getId(), holder.linearchild);

                                             } else if (clickFrom.equalsIgnoreCase("orderofline")) {
                                                  SalesOrderDetailOffline("" + models.get(position).getId(), holder.linearchild);
                                             }
                                        }
                              }
                    });

                    // Opens the order editor with the header fields of this row sent as string
                    // extras. The editor gets the order data only from these extras.
                    holder.but_update.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                        Intent intent=new Intent(context,salesorder_update.class);
                                        // NEW_TASK is added because the intent is started from the
                                        // adapter's stored activity reference rather than from a
                                        // fresh activity context.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        Integer Id=models.get(position).getId();
                                        Integer SONo=models.get(position).getSONo();
                                        Integer rcode=models.get(position).getRcode();
                                        Integer custcode=models.get(position).getCustcode();

                                        intent.putExtra("TId",String.valueOf(Id));
                                        intent.putExtra("SONo",String.valueOf(SONo));
                                        intent.putExtra("rcode",String.valueOf(rcode));
                                        intent.putExtra("custcode",String.valueOf(custcode));
                                        intent.putExtra("rname",models.get(position).getRname());
                                        intent.putExtra("smaname",models.get(position).getSmaname());
                                        intent.putExtra("custname",models.get(position).getCustname());
                                        intent.putExtra("remarks",models.get(position).getRemarks());
                                        intent.putExtra("syncstatus",models.get(position).getSyncstatus());

                                        // Starting the editor and then finishing this activity
                                        // means the list screen is not kept on the back stack.
                                        // Going back from the editor does not return to this list
                                        // instance.
                                        context.startActivity(intent);
                                        context.finish();
                              }
                    });

                    holder.but_delete.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v)
                              {
                                        // The dialog is built on the clicked view's context. The
                                        // offline branch below still uses the stored activity for
                                        // the toast and for finish().
                                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

                                        builder.setMessage("I Want To Delete..");
                                        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                                  public void onClick(DialogInterface dialog1, int id) {
                                                            try {
                                                                      // The order is deleted on the server on Online
                                                                      // Orders, and in the local database on Offline
                                                                      // Orders. Only the server path removes the row
                                                                      // from the list in place.
                                                                      if (clickFrom.equalsIgnoreCase("orderonline"))
                                                                      {
                                                                                deletesalesorder1(models.get(position).getId(),position);
                                                                      }
                                                                      else
                                                                      {
                                                                                // Offline delete goes through the local database by
                                                                                // order id, shows a toast, and closes the screen
                                                                                // instead of updating the list.
                                                                                helper=new DatabaseHelper(context);

                                                                                long Id=models.get(position).getId();

                                                                                helper.deleteOrder(Id);

                                                                                Toast.makeText(context,"Delete your Order successfully....",Toast.LENGTH_SHORT).show();
                                                                                context.finish();
                                                                      }
                                                            } catch (Exception s){
                                                                      Log.e("error","myorder"+s.toString());
                                                            }

                                                            dialog1.dismiss();
                                                  }
                                        })
                                                  .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog1, int which) {
                                                                      dialog1.cancel();
                                                            }
                                                  });
                                        builder.show();
                              }
                    });
          }

          /**
           * Fetches one order's item lines from Utility.API with a GET request carrying
           * requestfor, UserGSTIN and TId. The callback then adds one item row to linear_child for
           * each array element. The response arrives asynchronously, so rows are added after the
           * expand click has already returned.
           */
          public void SalesOrderDetail(final String orderId, final LinearLayout linear_child) {
                    final AsyncHttpClient client = new AsyncHttpClient();
                    final RequestParams params = new RequestParams();
                    params.put("requestfor", "salesorderDetail");
                    // getpreferences falls back to "0" when no GSTIN is stored, so the request
                    // then carries "0" as UserGSTIN.
                    params.put("UserGSTIN",""+getpreferences("UserGSTIN"));
                    params.put("TId",orderId);
                    client.get(Utility.API, params, new JsonHttpResponseHandler()
                    {
                              @Override
                              public void onStart() {
                                        Log.e("params", Utility.API + String
                                                .valueOf(params));
                              }

                              @Override
                              public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                                        Log.e("response", "SalesOrderDetail"+response);

                                        try {
                                                  // Elements are handled in array order. A missing key
                                                  // throws JSONException and stops the loop, and rows
                                                  // already added for earlier elements stay on screen.
                                                  for (int i = 0; i < response.length(); i++) {
                                                            JSONObject object = response.getJSONObject(i);
                                                            HashMap<String, String> map = new HashMap<>();

                                                            map.put("UserGSTIN", "" + object.getString("UserGSTIN"));
                                                            map.put("Id", "" + object.getString("Id"));
                                                            map.put("TId", "" + object.getString("TId"));
                                                            map.put("ItemId", "" + object.getString("ItemId"));
                                                            map.put("fullname", "" + object.getString("fullname"));
                                                            map.put("itmmrp", "" + object.getString("itmmrp"));
                                                            map.put("qty", "" + object.getString("Qty"));
                                                            map.put("SONo", "" + object.getString("SONo"));
                                                            map.put("rcode", "" + object.getString("rcode"));
                                                            map.put("rname", "" + object.getString("rname"));
                                                            map.put("custcode", "" + object.getString("custcode"));
                                                            map.put("custname", "" + object.getString("custname"));
                                                            map.put("smaname", "" + object.getString("smaname"));
                                                            map.put("remarks", "" + object.getString("remarks"));
                                                            map.put("Case", "" + object.getString("Case"));

                                                            // The element's "Id" is the item-line id stored in
                                                            // the hidden id field. A later item delete sends it
                                                            // to the server as the detail id.
                                                            adddata(object.getString("Qty"),object.getString("Id"),object.getString("fullname"),object.getString("Case"),linear_child);
                                                  }
                                        }
                                        catch (JSONException e)
                                        {
                                                  Log.e("Error", "" + e.toString());
                                                  e.printStackTrace();
                                        }

                                        Log.e("response",""+response.toString());
                              }
                              // Only the String-body failure callback is overridden here, and it
                              // only writes to the log; nothing is added to the expanded area.
                              @Override
                              public void onFailure(int statusCode, Header[] header, String data, Throwable error) { Log.e("Response=", "" + data);
                                        Log.e("Response=",""+error);
                                        if (error != null) {
                                                  Log.e("info", String.valueOf(data));
                                        } else {
                                                  Log.e("info", "Something got very very wrong");
                                        }
                              }
                    });
          }

          /**
           * Loads an order's item lines from the local database and adds one row per item in list
           * order. A non-numeric orderId makes Long.parseLong throw, and the catch below only logs
           * it, so no rows are added.
           */
          public void SalesOrderDetailOffline(final String orderId, final LinearLayout linear_child) {
                  try {
                      helper = new DatabaseHelper(context);
                      List<OrderModel> list = new ArrayList<>();
                      long orderIds = Long.parseLong(orderId);
                      list.addAll(helper.getAllOrderItemDetails(orderIds));

                      for (int i = 0; i < list.size(); i++) {
                          // The order-item id becomes the hidden id that the offline item delete
                          // parses as an integer, and getItemcash supplies the case count shown in
                          // the case field.
                          adddata(list.get(i).getQty(), list.get(i).getOrderitemid(), list.get(i).getItemname(), list.get(i).getItemcash(), linear_child);
                      }
                  }catch (Exception e)
                  {
                      Log.v("update11","myorder"+e.toString());
                  }
          }

          public void  adddata(String qty,String id,String itemname,String casecount,LinearLayout linear_child)
          {
                    // Each call takes slot dynamicid in every parallel array and list (row layout,
                    // item name, hidden price, hidden detail id, case, quantity, delete icon). All
                    // of them share one index, which is how the delete handler finds the matching
                    // fields. The arrays grow by 100 slots when they are full.
                    if (dynamicid == dynamiclinear.length) {
                              // Growing by 100 keeps indices valid. With 100 slots used, dynamicid
                              // is 100, so the arrays become 200 long and slot 100 is free. The
                              // ArrayLists grow by themselves, and add(dynamicid, …) appends
                              // because their size equals dynamicid while every call fills all of
                              // them.
                              dynamiclinear = Arrays.copyOf(dynamiclinear, dynamicid + 100);
                              dynamicedittxtmrp = Arrays.copyOf(dynamicedittxtmrp, dynamicid + 100);
                              dynamicspinner = Arrays.copyOf(dynamicspinner, dynamicid + 100);
                              btndelete = Arrays.copyOf(btndelete, dynamicid + 100);
                    }
                    dynamiclinear[dynamicid] = new LinearLayout(context);
                    LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                              LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Each item row gets a 10dp top margin, converted with SalesOrder.dpToPx so
                    // the spacing scales with screen density.
                    linearParam.setMargins(0,SalesOrder.dpToPx(10),0, 0);
                    dynamiclinear[dynamicid].setLayoutParams(linearParam);
                    dynamiclinear[dynamicid].setOrientation(LinearLayout.HORIZONTAL); //Can be configured to be vertical
                    // The row is attached to the order's detail area first, and its fields are
                    // added to it afterwards.
                    linear_child.addView(dynamiclinear[dynamicid]);
                    LinearLayout.LayoutParams edittextParam = new LinearLayout.LayoutParams
                              (LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);

                    dynamicspinner[dynamicid]= new EditText(context);
                    dynamicspinner[dynamicid].setLayoutParams(edittextParam);
                    dynamicspinner[dynamicid].setVisibility(View.VISIBLE);
                    dynamicspinner[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
                    dynamicspinner[dynamicid].setTextColor(Color.parseColor("#000000"));
                    dynamicspinner[dynamicid].setTypeface(dynamicspinner[dynamicid].getTypeface(), Typeface.BOLD_ITALIC);
                    dynamicspinner[dynamicid].setSingleLine(true);
                    dynamicspinner[dynamicid].setTextSize(15);
                    // Disabled so the line is read-only; all fields in the row are disabled the
                    // same way.
                    dynamicspinner[dynamicid].setEnabled(false);
                    // Each view's tag is this row's slot number, boxed as an Integer.
                    dynamicspinner[dynamicid].setTag(dynamicid);

                    // A null name leaves the field empty, because setText is skipped rather than
                    // given null.
                    if(itemname!=null){
                              dynamicspinner[dynamicid].setText(itemname);
                    }

                    dynamiclinear[dynamicid].addView(dynamicspinner[dynamicid]);


                    LinearLayout.LayoutParams edittextmrpParam = new LinearLayout.LayoutParams
                              (LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                    dynamicedittxtmrp[dynamicid] = new EditText(context);
                    dynamicedittxtmrp[dynamicid].setLayoutParams(edittextmrpParam);
                    // Kept GONE, so it takes no space in the horizontal row.
                    dynamicedittxtmrp[dynamicid].setVisibility(View.GONE);
                    dynamicedittxtmrp[dynamicid].setInputType(InputType.TYPE_CLASS_NUMBER);
                    dynamicedittxtmrp[dynamicid].setSingleLine(true);
                    dynamicedittxtmrp[dynamicid].setTypeface(dynamicedittxtmrp[dynamicid].getTypeface(), Typeface.BOLD_ITALIC);
                    dynamicedittxtmrp[dynamicid].setTextSize(15);
                    dynamicedittxtmrp[dynamicid].setTextColor(Color.parseColor("#000000"));
                    dynamicedittxtmrp[dynamicid].setEnabled(false);
                    dynamicedittxtmrp[dynamicid].setTag(dynamicid);

                    dynamiclinear[dynamicid].addView(dynamicedittxtmrp[dynamicid]);


                    dynamicedittxtid.add(dynamicid, new EditText(context));
                    dynamicedittxtid.get(dynamicid).setLayoutParams(edittextmrpParam);
                    // Hidden: the id is needed for deletes but is not shown to the user.
                    dynamicedittxtid.get(dynamicid).setVisibility(View.GONE);
                    dynamicedittxtid.get(dynamicid).setInputType(InputType.TYPE_CLASS_NUMBER);
                    dynamicedittxtid.get(dynamicid).setSingleLine(true);
                    dynamicedittxtid.get(dynamicid).setTextSize(15);
                    dynamicedittxtid.get(dynamicid).setEnabled(false);
                    dynamicedittxtid.get(dynamicid).setTag(dynamicid);
                    dynamicedittxtid.get(dynamicid).setTextColor(Color.parseColor("#000000"));

                    // This text is what the delete handler parses, so a null or non-integer id
                    // here makes that parse fail when the icon's delete is confirmed.
                    dynamicedittxtid.get(dynamicid).setText(id);

                    dynamiclinear[dynamicid].addView(dynamicedittxtid.get(dynamicid));

                    // The case and quantity fields get a fixed 50dp width so the columns line up
                    // across item rows.
                    LinearLayout.LayoutParams edittextitemcaseParam = new LinearLayout.LayoutParams
                              (SalesOrder.dpToPx(50),
                                        LinearLayout.LayoutParams.WRAP_CONTENT);

                    dynamicedittxtCase.add(dynamicid,new EditText(context));
                    dynamicedittxtCase.get(dynamicid).setLayoutParams(edittextitemcaseParam);
                    dynamicedittxtCase.get(dynamicid).setHint("Case");
                    dynamicedittxtCase.get(dynamicid).setTypeface(dynamicedittxtCase.get(dynamicid).getTypeface(), Typeface.BOLD_ITALIC);
                    dynamicedittxtCase.get(dynamicid).setVisibility(View.VISIBLE);
                    dynamicedittxtCase.get(dynamicid).setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    dynamicedittxtCase.get(dynamicid).setSingleLine(true);
                    dynamicedittxtCase.get(dynamicid).setTextSize(15);
                    // The case count is set without a null check, unlike the item name above.
                    dynamicedittxtCase.get(dynamicid).setText(casecount);
                    dynamicedittxtCase.get(dynamicid).setTextColor(Color.parseColor("#000000"));
                    dynamicedittxtCase.get(dynamicid).setEnabled(false);
                    dynamicedittxtCase.get(dynamicid).setTag(dynamicid);

                    dynamiclinear[dynamicid].addView(dynamicedittxtCase.get(dynamicid));

                    LinearLayout.LayoutParams edittextQtyParam = new LinearLayout.LayoutParams
                              (SalesOrder.dpToPx(50),
                                        LinearLayout.LayoutParams.WRAP_CONTENT);

                    dynamicedittxtqty.add(dynamicid,new EditText(context));
                    dynamicedittxtqty.get(dynamicid).setLayoutParams(edittextQtyParam);
                    dynamicedittxtqty.get(dynamicid).setHint("Qty");
                    dynamicedittxtqty.get(dynamicid).setTypeface(dynamicedittxtqty.get(dynamicid).getTypeface(), Typeface.BOLD_ITALIC);
                    dynamicedittxtqty.get(dynamicid).setVisibility(View.VISIBLE);
                    dynamicedittxtqty.get(dynamicid).setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    dynamicedittxtqty.get(dynamicid).setSingleLine(true);
                    dynamicedittxtqty.get(dynamicid).setTextSize(15);
                    dynamicedittxtqty.get(dynamicid).setText(qty);
                    dynamicedittxtqty.get(dynamicid).setTextColor(Color.parseColor("#000000"));
                    dynamicedittxtqty.get(dynamicid).setEnabled(false);
                    dynamicedittxtqty.get(dynamicid).setTag(dynamicid);

                    dynamiclinear[dynamicid].addView(dynamicedittxtqty.get(dynamicid));

                    LinearLayout.LayoutParams deleteIconParam = new LinearLayout.LayoutParams(
                              SalesOrder.dpToPx(35), SalesOrder.dpToPx(35));

                    // The icon is sized at 35dp square and is the last view added to the row, so
                    // it sits at the right-hand end.
                    btndelete[dynamicid] = new ImageView(context);
                    btndelete[dynamicid].setLayoutParams(deleteIconParam);
                    btndelete[dynamicid].setImageDrawable(context.getResources().getDrawable(
                              R.drawable.ic_delete_black_24dp));
                    btndelete[dynamicid].setTag(dynamicid);
                    btndelete[dynamicid].setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {


                                        // The slot comes from the tag, not from dynamicid, because
                                        // dynamicid has moved on by click time. If one order's
                                        // three items took slots 0–2 and another's took 3–5,
                                        // tapping the second item of the later order reads tag 4.
                                        int id= (int) v.getTag();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                                        builder.setMessage("I Want To Delete...");
                                        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                                  public void onClick(DialogInterface dialog1, int idd) {

                                                            // Online mode asks the server to delete the item
                                                            // line and clears the row only after the server
                                                            // reports success. Offline mode deletes by id and
                                                            // item name in the database and clears the row at
                                                            // once.
                                                            if (clickFrom.equalsIgnoreCase("orderonline")) {
                                                                      deletesalesorder((Integer.valueOf(dynamicedittxtid.get(id).getText().toString())), id);
                                                            }
                                                            else {
                                                                      helper=new DatabaseHelper(context);
                                                                      int tid=Integer.valueOf(dynamicedittxtid.get(id).getText().toString());
                                                                      String itemName=dynamicspinner[id].getText().toString();
                                                                      helper.deleteOrderedItem(tid,itemName);

                                                                      Toast.makeText(context,"Successfully Delete..",Toast.LENGTH_SHORT).show();
                                                                      // removeAllViews empties the row's container but
                                                                      // keeps it in the layout, so the row's top margin
                                                                      // stays in place.
                                                                      dynamiclinear[id].removeAllViews();
                                                            }
                                                                      dialog1.dismiss();
                                                  }
                                        })
                                                  .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog1, int which) {
                                                                      dialog1.cancel();
                                                            }
                                                  });
                                        builder.show();

                              }
                    });
                    dynamiclinear[dynamicid].addView(btndelete[dynamicid]);

                    // Advanced only after every array and list has its entry for this slot, which
                    // keeps the parallel indices in step.
                    dynamicid=dynamicid+1;
          }

          @Override
          public int getItemCount() {
                    // One row per order in the list; the expanded item lines live inside each row
                    // and are not separate adapter items.
                    return models.size();
          }

          /**
           * Holds the views of one inflated row so findViewById runs once per inflation, not on
           * every bind.
           */
          class myholder extends RecyclerView.ViewHolder
          {
                   TextView text_Id,text_SONo,text_rcode,text_rname,text_custcode,text_custname,text_smaname,text_remarks,text_syncstatus;
                   Button but_update,but_delete;
                   LinearLayout relativedrawer,linearchild;

                    public myholder(View itemView)
                    {
                              super(itemView);
                              text_Id = itemView.findViewById(R.id.text_Id);
                              text_SONo = itemView.findViewById(R.id.text_SONo);
                              text_rcode = itemView.findViewById(R.id.text_rcode);
                              text_rname = itemView.findViewById(R.id.text_rname);
                              text_custcode = itemView.findViewById(R.id.text_custcode);
                              text_custname = itemView.findViewById(R.id.text_custname);
                              text_smaname = itemView.findViewById(R.id.text_smaname);
                              // The remarks and sync-status views use ids that differ from their
                              // field names ("remarks" and "txt_syncstatus").
                              text_remarks = itemView.findViewById(R.id.remarks);
                              text_syncstatus = itemView.findViewById(R.id.txt_syncstatus);

                              but_update= itemView.findViewById(R.id.but_update);
                              but_delete = itemView.findViewById(R.id.but_delete);

                              relativedrawer = itemView.findViewById(R.id.relativedrawer);
                              linearchild = itemView.findViewById(R.id.linearchild);

                    }
          }

          /**
           * Deletes a whole order on the server by id. It treats the call as successful only when
           * the first array element's "success" is "1", ignoring case. On success it removes
           * posdelete from models and rebinds. An empty response array makes getJSONObject(0)
           * throw, which is only printed, so no toast appears.
           */
          public void  deletesalesorder1(final Integer Id, final int posdelete)
          {
                    final AsyncHttpClient client = new AsyncHttpClient();
                    final RequestParams params = new RequestParams();

                    params.put("requestfor","deletesalesorder");
                    params.put("UserGSTIN", "" + getpreferences("UserGSTIN"));
                    params.put("Id", ""+Id);

                    client.get(Utility.API, params, new JsonHttpResponseHandler()
                    {
                              @Override
                              public void onStart() {
                                        Log.e("params",Utility.API+String.valueOf(params));
                              }

                              @Override
                              public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                                        Log.e("response",""+response.toString());

                                        try {
                                                  JSONObject obj = response.getJSONObject(0);
                                                  String succes = obj.getString("success");

                                                  if (succes.equalsIgnoreCase("1")) {

                                                            Toast.makeText(context,"Successfully Delete..",Toast.LENGTH_SHORT).show();

                                                            models.remove(posdelete);
                                                            // A full rebind re-runs onBindViewHolder for the
                                                            // visible rows, so their click handlers capture the
                                                            // positions shifted by the removal.
                                                            notifyDataSetChanged();

                                                  } else {
                                                            Toast.makeText(context,"Try again..",Toast.LENGTH_SHORT).show();
                                                  }
                                        } catch (JSONException e) {
                                                  e.printStackTrace();
                                        }
                              }

                              @Override
                              public void onFailure(int statusCode, Header[] header, String data, Throwable error) {
                                        if (data != null) {
                                                  Log.e("info", String.valueOf(data));
                                        } else {
                                                  Log.e("info", "Something got very very wrong");
                                        }
                              }
                    });
          }
          /**
           * Deletes one item line on the server by its detail id. Here posdelete is the item's
           * slot in the per-item arrays, not a list position. On success only that slot's row is
           * emptied, and the models list is left untouched.
           */
          public void deletesalesorder(final Integer iddetail, final int posdelete)
          {
                    final AsyncHttpClient client = new AsyncHttpClient();
                    final RequestParams params = new RequestParams();

                    params.put("requestfor","deleteorderDetailEntry");
                    params.put("UserGSTIN", "" + getpreferences("UserGSTIN"));
                    params.put("Id", ""+iddetail);

                    client.get(Utility.API, params, new JsonHttpResponseHandler()
                    {
                              @Override
                              public void onStart()
                              {
                                        Log.e("params",Utility.API+String.valueOf(params));
                              }

                              @Override
                              public void onSuccess(int statusCode, Header[] headers, JSONArray response)
                              {
                                        Log.e("response",""+response.toString());
                                        try
                                        {
                                                  // As with the order delete, the first element's
                                                  // "success" field decides the outcome, and an empty
                                                  // array ends in a printed JSONException.
                                                  JSONObject obj = response.getJSONObject(0);
                                                  String succes = obj.getString("success");

                                                  if (succes.equalsIgnoreCase("1"))
                                                  {
                                                            Toast.makeText(context,"Successfully Delete..",Toast.LENGTH_SHORT).show();

                                                    // Emptying the row's views is the only change on
                                                    // screen; the slot stays taken and dynamicid does
                                                    // not move back.
                                                    dynamiclinear[posdelete].removeAllViews();

                                                  }
                                                  else
                                                  {
                                                            Toast.makeText(context,"Try again..",Toast.LENGTH_SHORT).show();
                                                  }
                                        }
                                        catch (JSONException e)
                                        {
                                                  e.printStackTrace();
                                        }
                              }
                              @Override
                              public void onFailure(int statusCode, Header[] header, String data, Throwable error) {
                                        if (data != null) {
                                                  Log.e("info", String.valueOf(data));
                                        } else {
                                                  Log.e("info", "Something got very very wrong");
                                        }
                              }
                    });
          }

          /**
           * Reads a string from the private "pref" file. "0" is returned when the key is absent,
           * which callers see as the GSTIN or the mode in that case.
           */
          private String getpreferences(String key)
          {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);

                    return sharedPreferences.getString(key,"0");
          }
          /**
           * Writes one string into the same "pref" file that getpreferences reads.
           */
          private void SavePreferences(String key, String value)
          {
                    SharedPreferences sharedPreferencesstr = context.getSharedPreferences("pref", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = sharedPreferencesstr.edit();

                    editor.putString(key, value);

                    // commit() writes synchronously on the calling thread and returns a success
                    // flag, which is not checked here.
                    editor.commit();
          }
}
