package org.calbeto.home.UI.cell;

import android.widget.TextView;

import org.calbeto.home.model.BindInfo;
import org.calbeto.home.model.ScenarioInfo;

public class TextBindCell extends BindCell {

    protected TextView titleLabel;

    @Override
    public void init(ScenarioInfo scenario, BindInfo bind) {
        super.init(scenario, bind);
        // The base init only stores data and sets the click handler, so refresh fills the labels.
        refresh(scenario, bind);
    }

    @Override
    public void refresh(ScenarioInfo scenario, BindInfo bind) {
        super.refresh(scenario, bind);

        if (this.bind != null) {
            titleLabel.setText(this.bind.name);
            // This cell always shows a dash as its value.
            valueLabel.setText("-");
        }
    }

    protected TextBindCell() {
        super(null, null);
    }
}
