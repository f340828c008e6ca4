/*
 * Shows a dialog that names a start and a destination and lists the installed activities able to
 * view the destination as a geo: URI. onCreate builds that Intent through destinationIntent, asks
 * the PackageManager for matching activities and shows their labels in a ListView whose rows line
 * up by index with the queried list. Tapping a row points a fresh copy of the Intent at that one
 * activity, starts it and closes the dialog. An empty result shows the "none" view instead. Both
 * Locations are set once in the constructor and may be null.
 */
package com.solvabex.besttravel.external_utils.map;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvabex.besttravel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Navigation from one place to another: the dialog names both and lists the map apps that can show the
 * destination (a geo: Intent); picking one opens it there. With no map app it says so.
 */
public class NavigationDialog extends Dialog {

    /**
     * Only shown as text; a null start shows an empty name.
     */
    private final Location from;
    /**
     * Drives both the label and the app query; when null, no query runs and the list stays empty,
     * which also keeps destinationIntent from being reached with a null destination.
     */
    private final Location to;

    public NavigationDialog(Context context, Location from, Location to) {
        super(context);
        this.from = from;
        this.to = to;
    }

    /** geo:lat,lng?q=lat,lng(name): the destination with its label. */
    private Intent destinationIntent() {
        // Locale.US keeps a dot as the decimal mark, since a comma-decimal locale would clash with
        // the comma between the two numbers; %f gives six decimals, e.g. 31.2304 and 121.4737
        // become 31.230400,121.473700.
        String point = String.format(Locale.US, "%f,%f", to.latitude, to.longitude);
        // The name is percent-encoded so spaces and non-ASCII text stay valid in the URI; with no
        // name the query is the bare coordinates.
        String label = to.name == null ? "" : "(" + Uri.encode(to.name) + ")";
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point + label));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features can't be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_navigation);
        ((TextView) findViewById(R.id.navigation_from)).setText(
                getContext().getString(R.string.widgets_navigation_from, from == null ? "" : from.name));
        ((TextView) findViewById(R.id.navigation_to)).setText(
                getContext().getString(R.string.widgets_navigation_to, to == null ? "" : to.name));
        final PackageManager pm = getContext().getPackageManager();
        // Flags 0 returns every activity matching the geo: Intent; a null destination gives an
        // empty list instead.
        final List<ResolveInfo> apps = to == null ? new ArrayList<ResolveInfo>()
                : pm.queryIntentActivities(destinationIntent(), 0);
        // names is built in the same order as apps, so a row position is also the index into apps
        // at the click.
        List<String> names = new ArrayList<String>();
        for (ResolveInfo app : apps) {
            names.add(String.valueOf(app.loadLabel(pm)));
        }
        ListView list = (ListView) findViewById(R.id.navigation_apps);
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResolveInfo app = apps.get(position);
                // A new Intent per tap, pinned to the chosen package and class so no system
                // chooser appears.
                Intent intent = destinationIntent().setClassName(app.activityInfo.packageName, app.activityInfo.name);
                // A non-Activity context can only start an activity in a new task, so the flag is
                // added there.
                if (!(getContext() instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The chosen app may have gone since the query ran; a short toast is then shown
                // instead of a crash.
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), R.string.widgets_navigation_no_map, Toast.LENGTH_SHORT).show();
                }
                // The dialog closes whether or not the start succeeded.
                dismiss();
            }
        });
        // The "none" view shows only when no app matched.
        findViewById(R.id.navigation_none).setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.navigation_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
