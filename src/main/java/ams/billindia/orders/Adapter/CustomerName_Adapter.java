/*
 * Binds a list of ItemModel customers to a RecyclerView using the format_customer layout.
 * onCreateViewHolder inflates a row, and MyViewHolder looks up its views once. onBindViewHolder
 * then copies the name, route, log info and balance from the model at that position and picks the
 * order image. The list is held as given, so changes to it appear once the adapter is notified.
 */
package ams.billindia.orders.Adapter;

import ams.billindia.orders.ItemModel;
import ams.billindia.orders.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CustomerName_Adapter extends
        RecyclerView.Adapter<CustomerName_Adapter.MyViewHolder> {
    Context context;
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView customer_name, customer_route, customer_Custloginfo;
        ImageView customer_order;
        TextView balance,custlblbalance;

        public MyViewHolder(View view) {
            super(view);
            customer_name = (TextView) view.findViewById(R.id.tvtitle);
            customer_route = (TextView) view.findViewById(R.id.tvroute);
            customer_order = (ImageView) view.findViewById(R.id.imgisorder);
            customer_Custloginfo = (TextView) view.findViewById(R.id.Custloginfo);
            balance = (TextView) view.findViewById(R.id.balance);
            custlblbalance= (TextView) view.findViewById(R.id.cust_lblbalance);
        }
    }

    private List<ItemModel> customer_data;

    public CustomerName_Adapter(Context context, List<ItemModel> customer_data) {
        this.context = context;
        this.customer_data = customer_data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView adds the row itself; passing parent still lets the
        // layout's size params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.format_customer, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ItemModel model = customer_data.get(position);
        holder.customer_name.setText(model.getCustomer_name());
        holder.customer_route.setText(model.getCustomer_route());
        holder.customer_Custloginfo.setText(model.getcustomer_Custloginfo());
        holder.balance.setText(model.get_balance());
        // The balance label is fixed text, set again on each bind.
        holder.custlblbalance.setText("Balance Amt.:");
        // An order flag of "1", in any case, shows the checkorder image, and any other value shows
        // close. A null flag throws, because the call is made on the value.
        if (model.getCustomer_order().equalsIgnoreCase("1")) {
            holder.customer_order.setImageDrawable(context.getResources().
                    getDrawable(R.drawable.checkorder));
        } else {
            holder.customer_order.setImageDrawable(context.getResources().
                    getDrawable(R.drawable.close));
        }
    }

    @Override
    public int getItemCount() {
        // Size of the held list, read as given.
        return customer_data.size();
    }

}
