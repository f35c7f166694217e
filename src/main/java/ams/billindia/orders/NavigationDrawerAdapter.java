/*
 * Feeds the drawer list: each row is inflated from drawer_list_item and filled with the title and
 * icon of the NavDrawerItem at its position.
 */
package ams.billindia.orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class NavigationDrawerAdapter extends BaseAdapter {


	private Context c;

	private LayoutInflater inflater;
	/**
	 * Held as passed, not copied; getCount and getItem read it directly.
	 */
	private ArrayList<NavDrawerItem> menu = null;

	public NavigationDrawerAdapter(Context context,
			ArrayList<NavDrawerItem> menu) {

		this.c=context;
		this.menu = menu;
		this.inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return menu.size();
	}

	public Object getItem(int position) {
		return menu.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is ignored, so the Holder lasts
		// only for this call.
		Holder holder = new Holder();

		View rowView = null;

		rowView = inflater.inflate(R.layout.drawer_list_item, null);

		holder.tv_categ = (TextView) rowView.findViewById(R.id.tv_cat);

		holder.iv_icon = (ImageView) rowView.findViewById(R.id.iv_icon);

		holder.relativedrawer = (RelativeLayout) rowView.findViewById(R.id.relativedrawer);



		// If the title or icon lookup fails, the error is printed and the row is still returned,
		// possibly blank.
		try {

			holder.tv_categ.setText(menu.get(position).getTitle().toString());

			holder.iv_icon.setImageDrawable(c.getResources().getDrawable(menu.get(position).getIcon()));

		} catch (Exception e) {

			e.printStackTrace();

		}

		return rowView;

	}

	public class Holder {

		ImageView iv_icon;
		TextView tv_categ;
		RelativeLayout relativedrawer;

	}

}
