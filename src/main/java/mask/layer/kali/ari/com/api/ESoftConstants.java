/*
 * Parses four pipe-delimited app descriptors into a shared static list and shows them in a
 * three-column grid inside a dialog that cannot be cancelled. Tapping a cell opens that app's
 * store page. "Exit" ends the process and "Stay" closes the dialog. showAlertDialog rebuilds the
 * list before it creates the adapter, so the adapter and the click listener read the same list by
 * position.
 */
package mask.layer.kali.ari.com.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.kali.ari.com.snaptree.R;

import java.util.ArrayList;

public class ESoftConstants {
    /**
     * The third field must match the name of a drawable resource, because the adapter looks it up
     * by name at runtime.
     */
    public static String app1="Sunday Suspense|Horror Suspense Stories|sundaysuspense|suspense.sunday.ari.com.sundaysuspense";

    public static String app2="MatCon|Icon Maker - Mobile Android Asset Studio|matcon|mantra.kali.ari.com.matcon";

    public static String app3="Kali Mantra|Prayer Reminder|kalimantra|com.ari.kali.mantra";

    public static String app4="Salon|News for Photographers Worldwide|salon|activity.esoft.kali.com.salon";


    /**
     * Shared by the dialog's adapter and its click listener. It is replaced on each populate call
     * rather than appended to, so showing the dialog again does not duplicate entries.
     */
    static ArrayList<AdvertiseNativeApps> allAppList=new ArrayList<ESoftConstants.AdvertiseNativeApps>();
    public static void populateAppNames()
    {
        String allApps[]=new String[4];
        allApps[0]=app1;
        allApps[1]=app2;
        allApps[2]=app3;
        allApps[3]=app4;
        // An adapter built earlier keeps its reference to the previous list. Only adapters built
        // after this call see the new list.
        allAppList=null;
        allAppList=new ArrayList<ESoftConstants.AdvertiseNativeApps>();
        for(int i=0;i<allApps.length;i++)
        {
            String tmp = allApps[i];
            // Descriptors that are null, empty or have no "|" are skipped.
            if(tmp!=null && !"".equalsIgnoreCase(tmp) && tmp.contains("|"))
            {

                // Format: name|description|logo drawable|package id
                String[] items = tmp.split("\\|");
                // Only exactly four fields are accepted. split drops trailing empty strings, so
                // "a|b|c|" gives 3 items and is skipped.
                if(items!=null && items.length==4)
                {
                    AdvertiseNativeApps allNew=new AdvertiseNativeApps();
                    allNew.setAppname(items[0]);
                    allNew.setDesc(items[1]);
                    allNew.setLogo(items[2]);
                    allNew.setAppUri(items[3]);
                    allAppList.add(allNew);
                }
            }
        }
    }
    public static void showAlertDialog(final Context ctx){
        GridView grid=new GridView(ctx);
        populateAppNames();
        grid.setAdapter(new ImageAdapter(ctx, allAppList));
        grid.setNumColumns(3);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,  long id) {
                // The grid position is used directly as an index into the shared list, which
                // populateAppNames has just rebuilt for this adapter.
                AdvertiseNativeApps tmp=allAppList.get(position);
                Uri uri = Uri.parse("market://details?id=" + tmp.getAppUri());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // The store activity runs in its own task and is not kept in the history stack.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    ctx.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + tmp.getAppUri())));
                }

            }
        });
        AlertDialog.Builder dialog=new AlertDialog.Builder(ctx);
        dialog.setView(grid);
        dialog.setTitle("Please try our other apps. Thanks !");
        // Back presses and touches outside do not dismiss the dialog, so only the two buttons
        // close it.
        dialog.setCancelable(false);
        dialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Terminates the whole process, not just the current activity.
                System.exit(0);
            }
        });
        dialog.setNegativeButton("Stay", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Holds one parsed descriptor. Its fields are public and also have getters and setters.
     */
    static class AdvertiseNativeApps{
        public String appname;
        public String appUri;
        public String logo;
        public String desc;
        public String getAppname() {
            return appname;
        }
        public void setAppname(String appname) {
            this.appname = appname;
        }
        public String getAppUri() {
            return appUri;
        }
        public void setAppUri(String appUri) {
            this.appUri = appUri;
        }
        public String getLogo() {
            return logo;
        }
        public void setLogo(String logo) {
            this.logo = logo;
        }
        public String getDesc() {
            return desc;
        }
        public void setDesc(String desc) {
            this.desc = desc;
        }




    }

    /**
     * Binds each entry of the given list to an exit_layout cell that shows its name, description
     * and logo.
     */
    public static class ImageAdapter extends BaseAdapter {
        private Context context;
        ArrayList<AdvertiseNativeApps> allAppList;
        public ImageAdapter(Context context,ArrayList<AdvertiseNativeApps> allAppList) {
            this.context = context;
            this.allAppList=allAppList;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View gridView;

            if (convertView == null) {

                gridView = new View(context);
                gridView = inflater.inflate(R.layout.exit_layout, null);
            } else {
                gridView = convertView;
            }
            // A recycled cell is bound again, so it shows the app at pos.
            AdvertiseNativeApps tmp=allAppList.get(pos);
            if(tmp!=null){
                TextView textView = gridView.findViewById(R.id.grid_item_label);
                TextView descView = gridView.findViewById(R.id.grid_item_label_desc);
                ImageView imageView = gridView.findViewById(R.id.grid_item_image);


                textView.setText(tmp.getAppname());
                descView.setText(tmp.getDesc());
                // getIdentifier turns the logo name into a drawable id and returns 0 when no
                // drawable has that name.
                imageView.setImageResource(context.getResources().getIdentifier(tmp.getLogo(),
                        "drawable", context.getPackageName()));
            }

            return gridView;
        }






        @Override
        public int getCount() {
            // Counts the list given at construction, not the static field, which may have been
            // replaced since.
            return allAppList.size();
        }

        @Override
        public Object getItem(int position) {
            // The click listener reads the list directly, so it does not use getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

    }
}
