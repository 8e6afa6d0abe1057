/*
 * Builds the rows of an action sheet list and supplies them to a list view. In text style it can
 * add a title row at the top and special and cancel rows at the end of the options. Each row has a
 * type code that selects one of five layouts in getView. A ViewHolder tagged on each view records
 * the row type, so a recycled view is reused only for a row of the same type. The title row
 * reports itself as disabled so it cannot be clicked.
 */
package com.gc.libview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gc.utility.R;

import java.util.ArrayList;
import java.util.List;

class ActionSheetAdapter extends BaseAdapter {
    private List<MenuItem> items;
    private Context context;
    /**
     * True only when a title row was inserted at index 0; isEnabled relies on this to disable that
     * position.
     */
    private boolean hasTitle = false;

    public ActionSheetAdapter(Context context, String title,
            ActionSheet.ActionSheetStyle style, ActionSheet.Item[] options,
            String specialText, String cancelText) {
        // Null or empty options give an empty list, but title, special and cancel rows can still
        // be added below.
        if (options == null || options.length == 0) {
            items = new ArrayList<MenuItem>();
        } else {
            items = new ArrayList<MenuItem>();
            for (int i = 0; i < options.length; i++) {
                MenuItem menuItem = new MenuItem();

                menuItem.text = options[i].title;

                // In icon style, iconRes is later passed to setBackgroundResource, so it must be
                // a drawable resource id.
                if (style == ActionSheet.ActionSheetStyle.ACTIONSHEET_STYLE_ICON) {
                    menuItem.iconRes = options[i].iconRes;
                    menuItem.type = 4;
                } else {
                    menuItem.iconRes = 0;
                    // Any style other than icon clears the icon and uses the plain type 0 layout.
                    menuItem.type = 0;
                }

                items.add(menuItem);
            }
        }

        this.context = context;
        // Title, special and cancel rows are added only in text style; in other styles those
        // arguments are ignored. For example, text style with title "T", two options and cancel
        // "C" gives rows [title, option, option, cancel], so option i sits at position i + 1.
        if (style == ActionSheet.ActionSheetStyle.ACTIONSHEET_STYLE_TEXT) {
            // An empty string is treated the same as null, so no title row is added.
            if (title != null && !title.equals("")) {
                hasTitle = true;
                MenuItem menuItem = new MenuItem();

                menuItem.text = title;
                menuItem.iconRes = 0;
                menuItem.type = 1;

                // Inserting at index 0 puts the title first and shifts every option down by one
                // position.
                items.add(0, menuItem);
            }

            if (specialText != null && !specialText.equals("")) {
                MenuItem menuItem = new MenuItem();

                menuItem.text = specialText;
                menuItem.iconRes = 0;
                menuItem.type = 2;

                items.add(menuItem);
            }

            if (cancelText != null && !cancelText.equals("")) {
                MenuItem menuItem = new MenuItem();

                menuItem.text = cancelText;
                menuItem.iconRes = 0;
                menuItem.type = 3;

                items.add(menuItem);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only position 0, and only when it holds the title, is disabled. Every other position
        // defers to BaseAdapter, which reports it enabled.
        return !(position == 0 && hasTitle) && super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem menuItem = this.items.get(position);
        int type = menuItem.type;

        ViewHolder viewHolder;
        // Each type has its own layout, so a recycled view whose holder type differs is dropped
        // and a new layout is inflated. This cast assumes every convertView came from this adapter
        // and carries a ViewHolder tag.
        if (convertView == null
                || ((ViewHolder) convertView.getTag()).type != type) {
            viewHolder = new ViewHolder();
            if (type == 3) {
                convertView = View.inflate(context,
                        R.layout.alert_dialog_menu_list_layout_cancel, null);
            } else if (type == 0) {
                convertView = View.inflate(context,
                        R.layout.alert_dialog_menu_list_layout, null);
            } else if (type == 4) {
                convertView = View.inflate(context,
                        R.layout.alert_dialog_icon_menu_item_layout, null);
            } else if (type == 1) {
                convertView = View.inflate(context,
                        R.layout.alert_dialog_menu_list_layout_title, null);
            } else if (type == 2) {
                convertView = View.inflate(context,
                        R.layout.alert_dialog_menu_list_layout_special, null);
            }
            viewHolder.textView = (TextView) convertView
                    .findViewById(R.id.popup_text);
            // Only the icon layout has popup_icon. For other types iconView stays null, which is
            // why it is touched only when type is 4.
            if (type == 4) {
                viewHolder.iconView = (ImageView) convertView
                        .findViewById(R.id.popup_icon);
            }
            viewHolder.type = type;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (type == 4) {
            // The icon is applied as the view background, not as its image source.
            viewHolder.iconView.setBackgroundResource(menuItem.iconRes);
        }
        viewHolder.textView.setText(menuItem.text);
        return convertView;
    }

    static class ViewHolder {
        TextView textView;
        ImageView iconView;
        /**
         * Row type this holder's layout was inflated for; compared against the requested row
         * before reuse.
         */
        int type;
    }

    class MenuItem {
        String text;
        // 0 plain item, 1 title, 2 special, 3 cancel, 4 icon item
        int type;
        int iconRes;
    }

}
