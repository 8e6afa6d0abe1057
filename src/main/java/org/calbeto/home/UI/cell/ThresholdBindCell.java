/*
 * Shows "custom/healthy_text" binds. On each refresh the cell collects the cloud data named by
 * matchedItem's "cloud_ids" and reads each as a double. It passes the values and their sources to
 * pickThresholdText and puts the chosen title in the value label. Layout and widgets match the
 * display cell.
 */
package org.calbeto.home.UI.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.calbeto.home.R;
import org.calbeto.home.model.BindInfo;
import org.calbeto.home.model.CloudData;
import org.calbeto.home.model.DoubleCloudData;
import org.calbeto.home.model.ScenarioInfo;

public class ThresholdBindCell extends BindCell {

    protected TextView titleLabel;

    // Joins the titles of all non-hideable matches; without any, returns the highest-priority hideable match.
    public static String[] pickThresholdText(Double[] cloudValues, CloudData[] cloud) {
        // Index 0 holds titles and index 1 holds tips. Both start as empty strings, so appending
        // never meets null.
        String[] prefer = {"", ""};
        String[] last = {"", ""};
        // Index of the chosen hideable threshold. A later cloud with an equal or higher index
        // replaces an earlier one.
        int lastpriority = 0;
        // One try covers the whole scan: a malformed entry or null cloud stops it, but matches
        // found so far are kept.
        try {
            for (int i = 0; i < cloud.length; i++) {
                List thresholds = (List) cloud[i].source.get("thresholds");
                // Walks from the last threshold down and takes the first one the reading meets.
                // Example: values [0, 50, 80] and reading 60: index 2 fails, index 1 matches, and
                // the loop breaks.
                for (int j = thresholds.size() - 1; j >= 0; j--) {
                    if (cloudValues[i] >= ((Number)((Map)thresholds.get(j)).get("value")).doubleValue()) {
                        if (((Boolean)((Map)thresholds.get(j)).get("canHide")).booleanValue() == true) {
                            if (j >= lastpriority) {
                                last[0] = (String)((Map)thresholds.get(j)).get("title");
                                last[1] = (String)((Map)thresholds.get(j)).get("tips");
                                lastpriority = j;
                            }
                        } else {
                            // Titles are joined with a full-width comma; tips are appended with no
                            // separator.
                            if (prefer[0].length() != 0) {
                                prefer[0] += "，";
                            }
                            prefer[0] += (String)((Map)thresholds.get(j)).get("title");

                            prefer[1] += (String)((Map)thresholds.get(j)).get("tips");
                        }
                        // Each cloud contributes at most one threshold.
                        break;
                    }
                }
            }
        } catch (Throwable t) {

        }

        // Example: cloud A matches non-hideable "High" and cloud B matches hideable "Normal", so
        // the result is "High". Only when no non-hideable title was found is the best hideable one
        // returned.
        if (prefer[0].length() == 0) {
            return last;
        }

        return prefer;
    }

    @Override
    public void init(ScenarioInfo scenario, BindInfo bind) {
        super.init(scenario, bind);
        refresh(scenario, bind);
    }

    @Override
    public void refresh(ScenarioInfo scenario, BindInfo bind) {
        super.refresh(scenario, bind);

        if (this.bind != null) {
            titleLabel.setText(this.bind.name);
            valueLabel.setText("-");

            // The label ends up empty when matchedItem has no "cloud_ids" list.
            valueLabel.setText("");

            Map m = this.bind.matchedItem;
            if (m.get("cloud_ids") != null && List.class.isInstance(m.get("cloud_ids"))) {
                List cloudIds = (List)m.get("cloud_ids");
                List<CloudData> cloudDatas = new ArrayList<CloudData>();
                List<Double> cloudValues = new ArrayList<Double>();
                for (int i = 0; i < cloudIds.size(); i++) {
                    // An id with no entry in cloudDatas adds null, which the cast below turns into
                    // 0.0.
                    CloudData cloudData = this.bind.cloudDatas.get(cloudIds.get(i));
                    cloudDatas.add(cloudData);
                    double value = 0.0;
                    try {
                        // A null entry or one that is not DoubleCloudData leaves the value at 0.0.
                        value = ((DoubleCloudData) cloudData).value;
                    } catch (Throwable t) {

                    }
                    cloudValues.add(value);
                }
                // Both arrays share their index, so value i is matched against the thresholds of
                // cloud i.
                String s[] = pickThresholdText(cloudValues.toArray(new Double[cloudValues.size()]), cloudDatas.toArray(new CloudData[cloudDatas.size()]));
                valueLabel.setText(s[0]);
            }
        }
    }

    protected ThresholdBindCell(final Context context, ViewGroup parent) {
        super(context, parent);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.cell_bind_display, parent, false);
        view.setTag(this);

        icon = (ImageView)view.findViewById(R.id.icon);
        titleLabel = (TextView)view.findViewById(R.id.titleLabel);
        statusView = view.findViewById(R.id.status);
        valueLabel = (TextView)view.findViewById(R.id.valueLabel);
    }

    protected ThresholdBindCell() {
        super(null, null);
    }
}
