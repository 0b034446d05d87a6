package mask.layer.kali.ari.com.api;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kali.ari.com.snaptree.R;

import java.util.LinkedList;

import mask.layer.kali.ari.com.layermask.IconSample;
import mask.layer.kali.ari.com.layermask.LayerObject;

/**
 * Row adapter for the layer list; the shown code reads rows from mItemList, the same list passed
 * to the superclass.
 */
public class LayerAdapter extends ArrayAdapter<LayerObject>{

    LinkedList<LayerObject> mItemList;
    IconSample currentIcon;
    ViewHolder viewHolder;

    public LayerAdapter(Context context, int textViewResourceId, LinkedList<LayerObject> objects, IconSample current) {
        super(context, textViewResourceId, objects);
        this.mItemList  =   objects;
        this.currentIcon=   current;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // assign the view we are converting to a local variable
        View v = convertView;

        // first check to see if the view is null. if so, we have to inflate it.
        // to inflate it basically means to render, or show, the view.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.layout_each_layer, parent, false);

            // Each inflated row gets its own holder stored as the view's tag, so a recycled row
            // reuses its looked-up children.
            viewHolder = new ViewHolder();
            viewHolder.layerNoOnEachLayer = v.findViewById(R.id.layerNoOnEachLayer);
            viewHolder.layers_pic = v.findViewById(R.id.drag_handle);

            v.setTag(viewHolder);
        }else {
            // The viewHolder field is overwritten on every call, so it only holds the row
            // currently being bound.
            viewHolder = (ViewHolder) v.getTag();
        }

        /*
        * The ViewHolder allows us to avoid re-looking up view references
        * Since views are recycled, these references will never change
        */

        LayerObject currentLO = mItemList.get(position);
        currentLO.getLayerNo();
        // A fresh 64x64 thumbnail bitmap is generated on every bind, including when a row is
        // recycled.
        viewHolder.layers_pic.setImageBitmap(Util.generateEachLayerPic(viewHolder.layers_pic.getContext(),
                currentLO, new Rect(0, 0, 64, 64)));

        // The label shows the list position, not the layer number, so row 0 reads "0".
        viewHolder.layerNoOnEachLayer.setText(""+position);

        // Activated, not selected: ListView clears the selected state of its rows when it lays them out.
        v.setActivated(currentIcon != null && currentIcon.getCurrentWorkingLayer() == position);


        return v;

    }

    private static class ViewHolder {
        public ImageView layers_pic;
        public TextView layerNoOnEachLayer;
        public RelativeLayout each_layer_rel_layout;

    }

}
