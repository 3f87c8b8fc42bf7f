/*
 * Supplies one row per menu string: each row is inflated once, its views are cached in a holder
 * kept as the view's tag, and the row is reused when the list recycles it. Positions 0 and 1 show
 * an icon, while later positions hide it and give the title full-size layout params.
 * setElementData replaces the array, and a null argument is ignored.
 */
package com.quatalor.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatalor.core.R;

public class FMenuListviewAdapter extends BaseAdapter {
	private Context mContext;
	private String[] menuItems = null;
	private LayoutInflater inflater = null;
	
	public  FMenuListviewAdapter(Context context,String[] userItems) {
		mContext=context;
		
		
		if(userItems!=null){
		
		menuItems=userItems;
		}
		
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount() {
		
		
		return menuItems.length;
	}

	@Override
	public Object getItem(int position) {
		
		return menuItems[position];
	}

	@Override
	public long getItemId(int position) {
		
		// The ID comes from the string's hash, so two equal menu strings get the same ID.
		return menuItems[position].hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView==null){
			
			convertView=inflater.inflate(R.layout.f_row_menu, parent, false);
			ViewHolder vHolder = new ViewHolder();
			vHolder.txtTitle=(TextView)convertView.findViewById(R.id.txtField);
			vHolder.imgIcon=(ImageView)convertView.findViewById(R.id.f_img_icon);
			vHolder.titleParams=vHolder.txtTitle.getLayoutParams();
			convertView.setTag(vHolder);
		}
		
		ViewHolder tagvHolder = (ViewHolder) convertView.getTag();
		String item = menuItems[position];
		tagvHolder.txtTitle.setTextSize(14);
		tagvHolder.txtTitle.setText(item);
		// The icon is hidden by default because a recycled row may still show an icon from
		// position 0 or 1.
		tagvHolder.imgIcon.setVisibility(View.GONE);
		tagvHolder.txtTitle.setLayoutParams(tagvHolder.titleParams);
		if(position==0){
			tagvHolder.imgIcon.setImageResource(R.drawable.f_menu_profileicon);
			tagvHolder.imgIcon.setVisibility(View.VISIBLE);
		}else if(position==1){
			tagvHolder.imgIcon.setImageResource(R.drawable.f_menu_historyclock);
			tagvHolder.imgIcon.setVisibility(View.VISIBLE);
		}else{
			
			ViewGroup.MarginLayoutParams mlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mlp.setMargins(0, 0, 0, 0);
			tagvHolder.txtTitle.setLayoutParams(mlp);
		}
		return convertView;
		
	}
	
	/**
	 * Only swaps the array and does not itself refresh the list.
	 */
	public void setElementData(String[] userItems){
		
		if(userItems!=null){
			
			menuItems=userItems;
		}
		
		
	}

	
	    
	    public class ViewHolder{
			TextView txtTitle;
			ImageView imgIcon;
			ViewGroup.LayoutParams titleParams;
		}
}
