/*
 * Binds ItemModel items to a RecyclerView in the format_item layout, showing the full name, a
 * "Stock:" line and an order line. MyViewHolder looks up the views once per holder.
 */
package ams.billindia.orders.Adapter;

import ams.billindia.orders.ItemModel;
import ams.billindia.orders.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class Item2Adapter extends
        RecyclerView.Adapter<Item2Adapter.MyViewHolder> {
    Context context;
    private List<ItemModel> data;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView fullname, stoke,order,itemordercase;

        public MyViewHolder(View view) {
            super(view);
            fullname = (TextView) view.findViewById(R.id.tvtitle);
            stoke = (TextView) view.findViewById(R.id.tvitmstock);
            order = (TextView) view.findViewById(R.id.tvitmorder);
            itemordercase = (TextView) view.findViewById(R.id.tvitemordercase);
        }
    }


    public Item2Adapter(Context context, List<ItemModel> data) {
        this.context = context;
        this.data = data;

    }

    @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, adding the row is left to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.format_item, parent, false);

        return new MyViewHolder(itemView);

       }
    @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
        ItemModel model = data.get(position);
        holder.fullname.setText(model.getFullname());
        holder.stoke.setText("Stock:" + model.getItemstoke());
        // The order line is the case value, a slash, then the order value, so "3" and "10" give
        // "3/10".
        holder.order.setText(model.gettableitemordercase()+"/" + model.gettableodr());

    }
        @Override
        public int getItemCount() {
            // Count of the held list, read as given.
            return data.size();
        }

    }
