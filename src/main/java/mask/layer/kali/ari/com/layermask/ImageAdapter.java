/*
 * Adapts a list of IconSample objects to an AdapterView, inflating homepagecards_layout for each
 * cell and writing the sample's icon name into its text view. The item id is simply the position.
 * The list is kept by reference rather than copied, so changes the caller makes to it are
 * reflected in getCount and getView.
 */
package mask.layer.kali.ari.com.layermask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

    private ArrayList<IconSample> items;
    private Context mContext ;
    public ImageAdapter(Context c, ArrayList<IconSample> layerSample){
       this.mContext=c;
        this.items=layerSample;
    }
    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View gridView = new View(mContext);
        gridView = inflater.inflate(R.layout.homepagecards_layout, null);

        if (gridView!=null){
            ImageView layerImage = gridView
                    .findViewById(R.id.grid_image);

            TextView layerNameText= gridView.findViewById(R.id.grid_text);
            // A layout without grid_text still returns the cell, just without a name.
            if (layerNameText!=null){
                layerNameText.setText(items.get(position).getIconName());
            }

        }

        return gridView;
    }
}
