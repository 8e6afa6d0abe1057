/*
 * Builds and shows a dialog anchored to the bottom of the window that lists Item entries, either
 * as a text list or as an icon grid depending on the style. The short show overload passes a null
 * cancel listener to the full one. The full one picks the layout, wires a click listener that
 * reports the chosen index to an ItemListener and then dismisses, positions the window, and shows
 * it. When no listener is given, a default one runs the selected item's action, and a key listener
 * dismisses the sheet when the menu key is pressed.
 */
package com.gc.libview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.utility.R;

public final class ActionSheet {
	public enum ActionSheetStyle {
		ACTIONSHEET_STYLE_TEXT,
		ACTIONSHEET_STYLE_ICON
		}
	
	/**
	 * Item is an inner class, so it needs an enclosing instance; the private constructor exists to
	 * supply one, and that ActionSheet is then discarded.
	 */
	public static Item newItem() {
		return new ActionSheet().new Item(); }
	
	public class Item {
		public Item() {}
		public String title;
		public int 		iconRes;
		public Runnable action;
		}
	
	public interface ItemListener {
		public void onSelect(int index); }
	
	
	
	public static Dialog show(Context context,
							String title, 
							ActionSheetStyle style,
							final Item[] items,
							String specialButtonTitle,
							ItemListener callback) {
		return show(context, title, style, items, specialButtonTitle, callback, null); }
	
	public static Dialog show(Context context,
							final String title, 
							final ActionSheetStyle style,
							final Item[] items,
							String specialButtonTitle,
							ItemListener callback,
							DialogInterface.OnCancelListener cancelListener) {
		// The default listener runs the chosen item's action; indices at or past items.length, and
		// items whose action is null, do nothing.
		if(callback == null)
		callback = new ItemListener() {
			@Override
			public void onSelect(int index) {
				if(index < items.length)
				if(items[index].action != null)
				items[index].action.run(); }};
				
		String cancelTitle = context.getString(R.string.app_cancel);
		
		final Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout view;
		if(style == ActionSheetStyle.ACTIONSHEET_STYLE_TEXT)
		view = (LinearLayout)inflater.inflate(R.layout.alert_dialog_menu_layout, null);
		else
		view = (LinearLayout)inflater.inflate(R.layout.alert_dialog_icon_menu_layout, null);

		// A minimum width far larger than any screen lets the layout stretch as wide as the dialog
		// window permits.
		view.setMinimumWidth(10000);
		
		
		if(style == ActionSheetStyle.ACTIONSHEET_STYLE_TEXT) {
		final ListView listView = (ListView)view.findViewById(R.id.content_list);
		listView.setAdapter(new ActionSheetAdapter(context, title, style, items, specialButtonTitle, cancelTitle));
		listView.setDividerHeight(0);
		final ItemListener itemListener = callback;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
				// with a title, the first row is the title, so item indices are shifted by one
				if(title != null && !title.equals("") && index - 1 >= 0) {					
					// Example: with title "Pick" the rows are title, item 0, item 1, so clicking
					// row 2 reports index 1.
					itemListener.onSelect(index - 1);
					dialog.dismiss();
					listView.requestFocus();
				} else {
					itemListener.onSelect(index);
					dialog.dismiss();
					listView.requestFocus();
				}
			}
		});

		}
		else {
			// The grid shows the title in its own TextView rather than as a row, so grid positions
			// map directly to item indices with no offset.
			final GridView list = (GridView)view.findViewById(R.id.content_list);
			list.setAdapter(new ActionSheetAdapter(context, title, style, items, specialButtonTitle, cancelTitle));
			final ItemListener itemListener = callback;
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
				itemListener.onSelect(index);
				dialog.dismiss();
				list.requestFocus(); }});
			view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				dialog.dismiss();
				list.requestFocus(); }});
			
			TextView titleTV = ((TextView)view.findViewById(R.id.text_title));
			titleTV.setText(title);
			if(title == null || title.length() == 0)
				titleTV.setVisibility(View.GONE);
			
		}
		
		
		// Gravity BOTTOM anchors the window to the bottom edge, and these attributes are applied
		// before the content is set and the dialog is shown.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.x = 0;
		params.y = -1000;
		params.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(params);

		
		dialog.setCanceledOnTouchOutside(true);
		if(cancelListener != null)
		dialog.setOnCancelListener(cancelListener);
		dialog.setContentView(view);
		
		// setOnKeyListener replaces any key listener set earlier on this dialog.
		installMenuKeyListener(dialog);

		dialog.show();
		return dialog; }
	
	
	
	// Dismisses the dialog when the menu key is pressed.
	protected static void installMenuKeyListener(final Dialog dialog) {
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the down event of the menu key is consumed by returning true; every other
				// key returns false, so the dialog handles it normally.
				if (keyCode == KeyEvent.KEYCODE_MENU
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
					
					dialog.dismiss();
					return true;
					
						}
				else
					return false;
				}
			});
		}
	
	private ActionSheet() {} }
