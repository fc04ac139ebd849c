/*
 * Lists the providers of one country and network in a mode given by the "mode" argument: "f"
 * filtered, "n" nearest to a point, "v" favorites, and any other value for all providers.
 * onCreateView picks the layout by mode. onActivityCreated reads the filters, builds the cursor in
 * GetDataAdapter and attaches a CurAdapter. A row click opens ProviderDetailsActivityHost with the
 * row id, and each row's call button shares one listener that loads that provider. CurAdapter
 * draws category section headers except in "f" and "n" modes, caching each row's header decision.
 * The factory behind the cursor stays open until onDestroyView closes it.
 */
package com.android.jodroider.mednetworks.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.android.jodroider.mednetworks.db.entities.ProviderEntity;
import com.android.jodroider.mednetworks.db.factories.FavoritesFactory;
import com.android.jodroider.mednetworks.db.factories.ProvidersFactory;
import com.galnerio.jeahealth.mednetworks.R;

public class ProvidersActivity extends SherlockListFragment
{
	String filter_name="";
	long filter_category=0;
	long filter_area=0;
	String country_code="";
	String network_code="";
	String mode="";
	ListView lv;
	/**
	 * Sort key passed unchanged to GetProviders.
	 */
	String sort_by="c";
	 double lat,lng;
	/**
	 * GetDataAdapter replaces this factory whenever a query runs, and keeps it so onDestroyView
	 * can close the factory that backs the cursor.
	 */
	ProvidersFactory Fact=new ProvidersFactory(this.getActivity());
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle saved)
	{
		// This runs before onActivityCreated, so mode is read here to pick the layout.
		mode=getArguments().getString("mode");
		// "f" and "n" use providers_list; every other mode uses all_providers_list.
		return mode.equals("f")?inflater.inflate(R.layout.providers_list,null,false) :mode.equals("n")?inflater.inflate(R.layout.providers_list,null,false): inflater.inflate(R.layout.all_providers_list,null,false);
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
	
		super.onActivityCreated(savedInstanceState);
		
		mode=getArguments().getString("mode");
		
		// "f" and "n" both read the filter, and "n" also reads the origin coordinates; "v" and
		// other modes keep an empty name and zero ids.
		if(mode.equals("f"))
		{
			filter_name=getArguments().getString("filter_name");
			filter_category=getArguments().getLong("filter_category", 0);
			filter_area=getArguments().getLong("filter_area", 0);
		}
		else if(mode.equals("n"))
		{
			filter_name=getArguments().getString("filter_name");
			filter_category=getArguments().getLong("filter_category", 0);
			filter_area=getArguments().getLong("filter_area", 0);
			lat=getArguments().getDouble("lat",0);
	        lng=getArguments().getDouble("lng",0);
		}
		country_code=getArguments().getString("country_code");
		network_code=getArguments().getString("network_code");
		
		// The adapter is set first, then the list view is fetched and given its click listener.
		GetDataAdapter();
		
		lv = getListView();
	       
	        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {
	        	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	        	{
	        		// The row id is the cursor's _id value, which the details host loads with
	        		// GetProvider.
	        		Long lv_id = lv.getItemIdAtPosition(position);
	        		
	        		Intent intent =new Intent();
	        		intent.setClass(getActivity(), ProviderDetailsActivityHost.class);
	        		intent.putExtra("country_code", country_code);
	        		intent.putExtra("network_code", network_code);
	        		intent.putExtra("id", lv_id);
	        		startActivity(intent);	
	        	}
	        });
	}

	private View.OnClickListener mCallButtonClickListener =new View.OnClickListener()
	{
		

		public void onClick(View v)
		{
			
			// getPositionForView finds the row that holds the tapped button and gives
			// INVALID_POSITION when the view is no longer in the list.
			final int position = getListView().getPositionForView(v);
			
		if(position != ListView.INVALID_POSITION) 
		{
			Long lv_id = lv.getItemIdAtPosition(position);
			// A factory of its own, so the one that serves the list stays open until the view goes.
			ProvidersFactory Fact=new ProvidersFactory(v.getContext());
			
			Fact.open();
			Log.v("xxxxx", "xxxxx");
			final ProviderEntity E=Fact.GetProvider(lv_id);
			if(E!=null)
			{
				String num;
				// Same rule as the details screen: with both numbers the user picks one, otherwise
				// the non-empty one is dialed, mobile first.
				if (!E.mobile_number.equals("") && !E.telephone_number.equals(""))
				{
					final CharSequence[] items = {E.mobile_number, E.telephone_number };
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					builder.setTitle("Call Options");
			    	builder.setItems(items, new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int item)
		    		{
		    			String  num = items[item].toString();
			    	       num = "tel:" + num;
			    	       Intent intent = new Intent(Intent.ACTION_CALL);
			    	       intent.setData(Uri.parse(num));
			    	       startActivity(intent);
			    		}
			    	});
			    	
			    	final AlertDialog alert = builder.create();
					alert.show(); 
				}
				else
				{
						
					if(E.mobile_number.equals(""))
						num= E.telephone_number;
					else 
						num= E.mobile_number;
					num = "tel:" + num;
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse(num));
						startActivity(callIntent);
				}
			}
			// Closing here is fine because the dialog's click handler uses only the captured
			// strings, not the factory.
			Fact.close();
		}
	}
	};

	@Override
	public void onDestroyView()
	{
		// Closes the factory whose cursor the adapter is reading.
		Fact.close();
		super.onDestroyView();
	}

	private void GetDataAdapter()
    {
			Cursor c;
			// "n" queries by category and origin only, without name or area; "v" passes the
			// favorites string as the last argument, and an empty string leaves the cursor null;
			// other modes pass "" there.
			if(mode.equals("n"))
			{
				Fact=new ProvidersFactory(this.getActivity());
				Fact.open();
				c=Fact.GetNearestProviders(country_code, network_code,filter_category,lat,lng);
			}
			else if(mode.equals("v"))
			{
				FavoritesFactory F=new FavoritesFactory(this.getActivity());
				F.open();
				String str =F.GetFavorites(country_code, network_code);
				F.close();
				if(str.equals(""))
					c=null;
				else
				{
				Fact=new ProvidersFactory(this.getActivity());
				Fact.open();
				c=Fact.GetProviders(country_code, network_code, filter_name, filter_category, filter_area, sort_by, str);
				}
			}
			else 
			{
				
				Fact=new ProvidersFactory(this.getActivity());
				Fact.open();
				c=Fact.GetProviders(country_code, network_code, filter_name, filter_category, filter_area, sort_by,"");
			
			}
		// A null cursor gives an empty list, and CurAdapter then leaves mCellStates null.
		setListAdapter(new CurAdapter(this.getActivity(), c));

	}

	public class  CurAdapter extends CursorAdapter
	{
	    /**
	     * 0 is the default of a new int array, so every row starts as unknown until its first
	     * bind.
	     */
	    private static final int STATE_UNKNOWN = 0;
	    private static final int STATE_SECTIONED_CELL = 1;
	    private static final int STATE_REGULAR_CELL = 2;
	    private final CharArrayBuffer mBuffer = new CharArrayBuffer(128);
	    /**
	     * One slot per cursor row, sized from getCount and rebuilt in changeCursor so cached
	     * decisions never apply to the rows of an old cursor.
	     */
	    private int[] mCellStates;	    
	    private LayoutInflater mInflater;
	    
	    public CurAdapter(Context context, Cursor c)
		 {
		     super(context, c);
		     mInflater = LayoutInflater.from(context);
		     mCellStates = c == null ? null : new int[c.getCount()];
		 }
		 
		@Override
		public void changeCursor(Cursor cursor)
		{
			super.changeCursor(cursor);
			mCellStates = cursor == null ? null : new int[cursor.getCount()];
		}

		/**
		 * View references stored in the row's tag by newView so bindView does not look them up
		 * again.
		 */
		private class holder
		{
			/**
			 * Category of the row being bound, compared with the previous row's category.
			 */
			public String nameholder="";
			public TextView m_separator;
			public TextView m_name; 
			public TextView m_area; 
			public TextView m_category;
			
			public holder(TextView name, TextView area,TextView category,TextView separator)
			{
				m_name=name;
				m_area=area;
				m_category= category;
				m_separator= separator;	
			}

		}

		@Override
		public void bindView(View view, Context context, Cursor cursor)
		{
			holder h = (holder)view.getTag();
			
			// In "f" and "n" modes headers are always hidden.
			if( (mode.equals("f")) || (mode.equals("n")) )
			{
				h.m_separator.setVisibility(View.GONE);
				
			}
			else
			{



			// A section header is shown whenever the category differs from the previous row
			int sortCol=7;
			boolean needSeparator = false;
			int position = cursor.getPosition();
			
			// Column 7 is both the grouping key and the category text shown in m_category.
			h.nameholder = cursor.getString(sortCol);
			
			
			// A cached decision is reused when the row is bound again; otherwise row 0 always gets
			// a header and any later row gets one when its category differs from the row above,
			// e.g. categories A, A, B give header, none, header.
			switch (mCellStates[position])
			{
	            case STATE_SECTIONED_CELL:
	                needSeparator = true;
	                break;

	            case STATE_REGULAR_CELL:
	                needSeparator = false;
	                break;

	            default:
	                if (position == 0)
	                {
	                    needSeparator = true;
	                }
	                else
	                {
	                    // The cursor is moved back afterwards because the getString calls later in
	                    // this method read the current row.
	                    cursor.moveToPosition(position - 1);
	                    if (!cursor.getString(sortCol).equals(h.nameholder))
	                    {
	                        needSeparator = true;
	                    }
	                    cursor.moveToPosition(position);
	                }

	                mCellStates[position] = needSeparator ? STATE_SECTIONED_CELL
	                        : STATE_REGULAR_CELL;
	        }

	        if (needSeparator && mode!="f")
	        {
	            h.m_separator.setText(cursor.getString(sortCol));
	            h.m_separator.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	            h.m_separator.setVisibility(View.GONE);
	        }
	    }
			
			// Name, category and area text come from fixed column positions, so these indexes must
			// match the column order of the factory's query.
			h.m_name.setText(cursor.getString(2));
			h.m_name.setTextColor(Color.BLACK);
			h.m_category.setText(cursor.getString(7));

			h.m_area.setText(cursor.getString(5)+" "+cursor.getString(8));
	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		LayoutInflater li = LayoutInflater.from(context);
		// New views are inflated only when there is none to recycle; recycled views keep their
		// holder tag.
		View v = li.inflate(R.layout.provider_list_view, parent, false);
		
		TextView providername=(TextView) v.findViewById(R.id.provider_list_view_name);
		TextView categoryname =(TextView) v.findViewById(R.id.provider_list_view_category); 
		TextView address = (TextView) v.findViewById(R.id.provider_list_view_address);
		
		TextView separator = (TextView) v.findViewById(R.id.separator);

		Button callbutton= (Button) v.findViewById(R.id.provider_list_view_call);
		   
		// Every row's button shares one listener, which finds its row from the button view.
		callbutton.setOnClickListener(mCallButtonClickListener);
		
		holder h = new holder(providername,address,categoryname,separator);

		v.setTag(h);
		   
		return v;
		}
	}
}
