/*
 * Shows switcher binds using the cell_bind_switcher layout, with an icon, a name and a status
 * view. The base class handles the click and the status; this class adds the title.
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

public class LabelBindCell extends BindCell {

    protected TextView titleLabel;

    @Override
    public void init(ScenarioInfo scenario, BindInfo bind) {
        super.init(scenario, bind);
        // Base init only stores fields, so refresh is called here to fill the widgets on first
        // build.
        refresh(scenario, bind);
    }

    @Override
    public void refresh(ScenarioInfo scenario, BindInfo bind) {
        super.refresh(scenario, bind);

        if (this.bind != null) {
            titleLabel.setText(this.bind.name);
        }
    }

    /**
     * Only icon, titleLabel and statusView are set, so the base refresh skips onlineBadge and
     * valueLabel for this cell. The tag lets obtain reuse the cell.
     */
    protected LabelBindCell(final Context context, ViewGroup parent) {
        super(context, parent);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.cell_bind_switcher, parent, false);
        view.setTag(this);

        icon = (ImageView)view.findViewById(R.id.icon);
        titleLabel = (TextView)view.findViewById(R.id.titleLabel);
        statusView = view.findViewById(R.id.status);
    }

    /**
     * Inflates no view and leaves context null; obtain looks up the two-argument constructor
     * instead.
     */
    protected LabelBindCell() {
        super(null, null);
    }
}
