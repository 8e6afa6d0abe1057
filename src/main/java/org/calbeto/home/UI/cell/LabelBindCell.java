package org.calbeto.home.UI.cell;

import android.widget.TextView;

import org.calbeto.home.model.BindInfo;
import org.calbeto.home.model.ScenarioInfo;

public class LabelBindCell extends BindCell {

    protected TextView titleLabel;

    @Override
    public void init(ScenarioInfo scenario, BindInfo bind) {
        super.init(scenario, bind);
        // The base init fills no labels, so refresh runs to set the title.
        refresh(scenario, bind);
    }

    @Override
    public void refresh(ScenarioInfo scenario, BindInfo bind) {
        super.refresh(scenario, bind);

        if (this.bind != null) {
            // Only the title is set; this cell writes no value text.
            titleLabel.setText(this.bind.name);
        }
    }

    protected LabelBindCell() {
        super(null, null);
    }
}
