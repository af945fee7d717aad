/*
 * Shows each word in its own list row and stripes the rows in two colours.
 */
package com.valrorex.cuatrofotosunapalabraayuda;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** Shows one word a row in word_list_adapter_layout, the rows' backgrounds alternating. */
public class WordListAdapter extends ArrayAdapter<String> {

	public WordListAdapter(Context context, ArrayList<String> words) {
		super(context, R.layout.word_list_adapter_layout, R.id.wordlisttextview, words);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// Set on every call because a recycled convertView keeps the colour of the row it last
		// showed; even positions get row_1, odd ones row_2.
		row.setBackgroundColor(getContext().getResources().getColor(position % 2 == 0
				? R.color.color_bg_table_row_1 : R.color.color_bg_table_row_2));
		return row;
	}
}
