/*
 * Supplies the area names from a list of CityList items as the text rows of a wheel picker. Each
 * row uses the item_birth_year layout, with its tempValue view holding the text.
 */
package com.syvovio.bigdata.mllife.ui.wheel.adapter;

import android.content.Context;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.model.CityList;

import java.util.ArrayList;

/**
 * The Array Wheel adapter
 */
public class CityArrayWheelAdapter extends AbstractWheelTextAdapter {
	
	// items
    private ArrayList<CityList> items;
    
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public CityArrayWheelAdapter(Context context, ArrayList<CityList> items) {
        super(context);
        
        this.items = items;
        setItemResource(R.layout.item_birth_year);
    	setItemTextResource(R.id.tempValue);
    }

    public CityArrayWheelAdapter(Context context, ArrayList<CityList> items, int current, int maxsize, int minsize) {
		// The layout passed to super is set again below, together with the text view id.
		super(context,R.layout.item_birth_year,0, current, maxsize, minsize);
		this.items = items;
		setItemResource(R.layout.item_birth_year);
		setItemTextResource(R.id.tempValue);
	}


	/**
	 * Only the backing list reference is swapped; nothing here tells the wheel that the data
	 * changed.
	 */
	public void upDataItems(ArrayList<CityList> items){
    	this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside the list returns null instead of throwing.
        if (index >= 0 && index < items.size()) {
        	CityList item = items.get(index);
            if (item instanceof CharSequence) {
            	return item.getArea_name();
            }
            return item.getArea_name();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as empty, so the wheel shows no rows.
        return items == null ? 0 : items.size();
    }
}
