/*
 * Builds and updates the list cells that show one bind entry. obtain reuses the cell stored as a
 * recycled view's tag; otherwise it picks a class from CELL_CLASSES by getCellType, builds it by
 * reflection, and calls init. Each subclass constructor inflates its layout, tags the view with
 * itself and looks up the widgets, so init and refresh can skip any widget it leaves null. Every
 * cell also listens for "kSingleBindUpdated" and refreshes itself when the posted id equals its
 * bind's id.
 */
package org.calbeto.home.UI.cell;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gc.utility.NotificationCenter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.calbeto.home.R;
import org.calbeto.home.UI.GeneralActivity;
import org.calbeto.home.UI.Bind.BindMainFragment;
import org.calbeto.home.model.BindInfo;
import org.calbeto.home.model.ScenarioInfo;

public abstract class BindCell {

    protected ImageView icon;

    protected TextView valueLabel;

    protected ScenarioInfo scenario;

    protected BindInfo bind;

    public View view = null;

    protected View statusView;
    protected View onlineBadge;

    public Context context;

    /**
     * Holds the observer registered in the constructor, which reads the bind field at notification
     * time rather than at registration.
     */
    private Observer bindObserver = null;

    public BindCell(final Context context, ViewGroup parent) {
        this.context = context;
        // Registration happens before init has set bind, so the callback reads whatever bind the
        // cell holds when the notification arrives.
        NotificationCenter.getInstance().addObserver("kSingleBindUpdated", bindObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (data != null && String.class.isInstance(data)) {
                    String bindId = (String)data;
                    // compareTo returning 0 means equal strings; refresh(null, null) keeps the
                    // current scenario and bind and only redraws.
                    if (bindId.compareTo(bind.bindId) == 0) {
                        refresh(null, null);
                    }
                }
            }
        });
    }

    /**
     * Indexed by getCellType's results, which are 0, 1, 3 or 4. Each class needs a (Context,
     * ViewGroup) constructor, because obtain looks that one up by reflection.
     */
    static Class[] CELL_CLASSES = {
            TextBindCell.class, // display
            LabelBindCell.class, // switcher
            TextBindCell.class,
            UnknownBindCell.class, // unknown
            ThresholdBindCell.class, // healthy_text
    };

    /**
     * Counts every entry, including the repeated TextBindCell, so this returns 5.
     */
    static public int getTypeCount() {
        return CELL_CLASSES.length;
    }

    /**
     * Example: type "custom" with sub_type "healthy_text" gives 4 (ThresholdBindCell). "custom"
     * with any other sub_type gives 3, as does a missing or non-string type. matchedItem must be
     * non-null.
     */
    static public int getCellType(BindInfo bindInfo) {
        Map m = bindInfo.matchedItem;
        if (m.get("type") != null && String.class.isInstance(m.get("type"))) {
            String type = (String)m.get("type");
            if (type.compareTo("display") == 0) {
                return 0;
            } else if (type.compareTo("switcher") == 0) {
                return 1;
            } else if (type.compareTo("custom") == 0) {
                if (m.get("sub_type") != null && String.class.isInstance(m.get("sub_type"))) {
                    String subType = (String)m.get("sub_type");
                    if (subType.compareTo("healthy_text") == 0) {
                        return 4;
                    }
                }
            }
        }

        return 3;
    }

    static public BindCell obtain(Context context, ScenarioInfo scenario, BindInfo bind, View view, ViewGroup parent) {
        BindCell cell = null;
        if (view != null) {
            // Subclass constructors tag their view with the cell itself, so a recycled view hands
            // back its existing cell.
            cell = (BindCell)view.getTag();
        }
        if (cell == null) {
            int cellType = getCellType(bind);
            Class cellClass = CELL_CLASSES[cellType];
            try {
                Class[] paramTypes = new Class[2];
                paramTypes[0] = Context.class;
                paramTypes[1] = ViewGroup.class;
                // The subclass constructors are protected; the reflective call reaches them
                // because BindCell is in the same package.
                Constructor cons = cellClass.getDeclaredConstructor(paramTypes);
                cell = (BindCell)cons.newInstance(context, parent);
                cell.init(scenario, bind);
            } catch (Throwable t) {
                // fall back to the generic cell when the typed one can't be built
                t.printStackTrace();
                // Any failure in lookup, construction or init falls back to the generic cell,
                // built and inited the same way.
                cell = new UnknownBindCell(context, parent);
                cell.init(scenario, bind);
            }

        } else {
            // A reused cell is refreshed, not re-inited; the click listener set by its first init
            // stays and reads the current fields.
            cell.refresh(scenario, bind);
        }

        return cell;
    }

    /**
     * Needs view to be set already, which the subclass constructor does before obtain calls this.
     */
    public void init(ScenarioInfo scenario, BindInfo bind) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scenario and bind are read at click time, so the intent follows any later
                // refresh.
                Intent intent = new Intent(context, GeneralActivity.class);
                intent.putExtra("fragment", BindMainFragment.class.getName());
                intent.putExtra("scenario_id", BindCell.this.scenario.getId());
                intent.putExtra("bind_id", BindCell.this.bind.bindId);
                intent.putExtra("dark", false);
                context.startActivity(intent);
            }
        });
        this.scenario = scenario;
        this.bind = bind;
    }

    /**
     * A null argument keeps the stored value; this.bind must already be non-null for the lines
     * below.
     */
    public void refresh(ScenarioInfo scenario, BindInfo bind) {
        if (scenario != null) {
            this.scenario = scenario;
        }

        if (bind != null) {
            this.bind = bind;
        }

        if (statusView != null) {
            statusView.setBackgroundResource(this.bind.online ? R.drawable.device_status_online : R.drawable.device_status_offline);
        }

        if (icon != null) {
            Map m = this.bind.matchedItem;

            try {
                // Example: an "icon" value of "bulb" gives the name "device_ico_bulb", which is
                // read as a static int field of R.drawable. Any failure, such as no such field or
                // a non-string value, shows device_ico_bulb instead.
                String fieldName = "device_ico_" + (String) m.get("icon");
                Field field = R.drawable.class.getField(fieldName);
                icon.setImageResource(field.getInt(null));
            } catch (Throwable t) {
                icon.setImageResource(R.drawable.device_ico_bulb);
            }
        }

        if (onlineBadge != null) {
            // INVISIBLE rather than GONE, so the row keeps its layout space whether the bind is
            // online or not.
            onlineBadge.setVisibility(this.bind.online ? View.VISIBLE : View.INVISIBLE);
        }

        if (valueLabel != null) {
            valueLabel.setVisibility(this.bind.online ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
