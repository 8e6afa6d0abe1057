/*
 * List cell for one user. obtain reuses the cell tagged on a recycled view or inflates cell_user,
 * then bind shows the user's display name.
 */
package org.calbeto.home.UI.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.calbeto.home.R;
import org.calbeto.home.model.UserInfo;

public class UserCell {

    protected TextView nameLabel;

    private ImageView cloudIcon;

    protected Button deleteButton;

    protected UserInfo user;

    public View view = null;

    public Context context;

    public UserCell(final Context context, ViewGroup parent) {

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.cell_user, parent, false);

        // The tag lets obtain take the cell back from a recycled view.
        view.setTag(this);

        nameLabel = (TextView)view.findViewById(R.id.titleLabel);

        cloudIcon = (ImageView)view.findViewById(R.id.imageCloudFile);

        deleteButton = (Button)view.findViewById(R.id.btnDel);


        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

    }

    static public UserCell obtain(Context context, UserInfo user, View view, ViewGroup parent) {
        UserCell cell = null;
        if (view != null) {
            // A view passed in must carry a UserCell tag, or this cast throws.
            cell = (UserCell)view.getTag();
        }
        if (cell == null) {

            cell = new UserCell(context, parent);
        }

        // Runs for both new and reused cells, so every call shows the given user.
        cell.bind(user);

        return cell;
    }

    public void bind(UserInfo user) {
        // A null user keeps the previous one, and the name is redrawn from it.
        if (user != null) {
            this.user = user;
        }

        if (this.user != null) {
            nameLabel.setText(this.user.displayName);

        }
    }
}
