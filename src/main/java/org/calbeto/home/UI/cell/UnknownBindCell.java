/*
 * Generic cell, used for unrecognised bind types and whenever a typed cell cannot be built. It
 * inflates cell_bind_unknown, shows the icon, name and status, and hides the separator and value
 * label.
 */
package org.calbeto.home.UI.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.calbeto.home.R;
import org.calbeto.home.model.BindInfo;
import org.calbeto.home.model.ScenarioInfo;

public class UnknownBindCell extends BindCell {

    protected TextView titleLabel;

    @Override
    public void init(ScenarioInfo scenario, BindInfo bind) {
        super.init(scenario, bind);
        // Base init does not refresh, so the widgets are filled here on first build.
        refresh(scenario, bind);
    }

    protected UnknownBindCell(final Context context, ViewGroup parent) {
        super(context, parent);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.cell_bind_unknown, parent, false);
        view.setTag(this);

        icon = (ImageView)view.findViewById(R.id.icon);
        titleLabel = (TextView)view.findViewById(R.id.titleLabel);
        statusView = view.findViewById(R.id.status);
        view.findViewById(R.id.status_sep).setVisibility(View.INVISIBLE);
        // Hidden once here, and the valueLabel field is never set, so the base refresh never makes
        // it visible again.
        view.findViewById(R.id.valueLabel).setVisibility(View.INVISIBLE);
    }

    @Override
    public void refresh(ScenarioInfo scenario, BindInfo bind) {
        super.refresh(scenario, bind);

        if (this.bind != null) {
            titleLabel.setText(this.bind.name);
        }
    }
}
