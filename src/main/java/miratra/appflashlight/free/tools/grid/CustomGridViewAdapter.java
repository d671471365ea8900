/*
 * Turns a list of colour strings into grid cells. getView reuses the recycled cell the grid passes
 * in, or inflates the layout given to the constructor when there is none, and then paints the
 * whole cell with the colour parsed from the item at that position.
 */
package miratra.appflashlight.free.tools.grid;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * A cell per colour string, inflated from the given layout and painted in that colour.
 */
public class CustomGridViewAdapter extends ArrayAdapter<String> {

    private final int layoutResourceId;

    public CustomGridViewAdapter(Context context, int layoutResourceId, ArrayList<String> colors) {
        super(context, layoutResourceId, colors);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        // Color.parseColor throws IllegalArgumentException for text it cannot read as a colour;
        // "#FF0000" gives opaque red.
        cell.setBackgroundColor(Color.parseColor(getItem(position)));
        return cell;
    }
}
