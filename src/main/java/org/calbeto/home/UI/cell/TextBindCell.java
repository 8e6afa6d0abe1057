/*
 * Shows display binds using the cell_bind_display layout, with an icon, a name, a status view and
 * a value label that is always set to "-". The base class handles online visibility and the click.
 */
package org.calbeto.home.UI.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.calbeto.home.R;
import org.calbeto.home.model.BindInfo;
import org.calbeto.home.model.ScenarioInfo;

public class TextBindCell extends BindCell {

    protected TextView titleLabel;

    @Override
    public void init(ScenarioInfo scenario, BindInfo bind) {
        super.init(scenario, bind);
        // Base init does not refresh, so the widgets are filled here on first build.
        refresh(scenario, bind);
    }

    @Override
    public void refresh(ScenarioInfo scenario, BindInfo bind) {
        super.refresh(scenario, bind);

        if (this.bind != null) {
            titleLabel.setText(this.bind.name);
            // The value text is a fixed placeholder; the base refresh only toggles its visibility
            // by online state.
            valueLabel.setText("-");
        }
    }

    protected TextBindCell(final Context context, ViewGroup parent) {
        super(context, parent);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.cell_bind_display, parent, false);
        view.setTag(this);

        icon = (ImageView)view.findViewById(R.id.icon);
        titleLabel = (TextView)view.findViewById(R.id.titleLabel);
        statusView = view.findViewById(R.id.status);
        // valueLabel is set here so that the base refresh can show or hide it.
        valueLabel = (TextView)view.findViewById(R.id.valueLabel);
    }

    protected TextBindCell() {
        super(null, null);
    }
}
