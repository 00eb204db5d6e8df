/*
 * Lists saved names with search, and gives each row a menu to mark read or unread, share or
 * delete. allNames holds every entry and displayedNames holds those matching the current search;
 * getCount and getView use displayedNames. NameFilter computes matches on a background thread, and
 * publishResults swaps displayedNames and refills ArrayAdapter's own storage. Menu actions update
 * the database first, then the entry in the lists, found by position in displayedNames and by id
 * in allNames, and then refresh the view.
 */
package com.lanvara.science.scientificnames;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

public class SavedNamesAdapter extends ArrayAdapter {
    Context context;
    /**
     * matchPrefix is read once here, so a settings change applies only to adapters made
     * afterwards; searchByBinomial is read again on every filter pass.
     */
    Boolean matchPrefix = false, searchByBinomial = false;
    private ArrayList<ScientificName> displayedNames;
    private ArrayList<ScientificName> allNames;
    private NameFilter filter;
    Preferences preferences;
    NameDatabase database;



    public SavedNamesAdapter(Context context, int resource, ArrayList<ScientificName> names) {
        // ArrayAdapter's storage and both lists are new copies, so filtering and removing leave the
        // caller's list unchanged.
        super(context, resource, new ArrayList<ScientificName>(names));
        allNames = new ArrayList<ScientificName>();
        allNames.addAll(names);
        displayedNames = new ArrayList<ScientificName>();
        displayedNames.addAll(names);

        this.context = context;
        preferences = new Preferences(context);
        matchPrefix = preferences.isFromStart();
        searchByBinomial = preferences.isSearchByBinomial();

        database = new NameDatabase(context);
    }

    @Override
    public int getCount() {
        return displayedNames.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_item, null);
        } else {
            ((ViewHolder) rowView.getTag()).commonNameView.setTag(displayedNames.get(position));
        }

        // configure view holder
        final ViewHolder holder = new ViewHolder();
        holder.commonNameView = rowView.findViewById(R.id.tvCommon);
        holder.binomialView = rowView.findViewById(R.id.tvChem);
        holder.optionButton = rowView.findViewById(R.id.btnOption);

        holder.commonNameView.setTag(displayedNames.get(position));
        holder.optionButton.setTag(displayedNames.get(position));

        holder.optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The entry comes from the tag at click time, while the captured position is the
                // one this row had when it was drawn.
                final ScientificName name = (ScientificName) holder.commonNameView.getTag();

                PopupMenu popupMenu = new PopupMenu(context, v);
                popupMenu.getMenuInflater().inflate(R.menu.popupmenu,popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()){
                            case R.id.read:
                                markAsRead(name.getId(),position);
                                break;

                            case R.id.unread:
                                markAsUnread(name.getId(),position);
                                break;

                            case R.id.share:
                                shareName(name);
                                break;

                            case R.id.delete:

                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Removes from the database first, then from both lists,
                                        // holding the filter's lock so no filter pass reads them
                                        // meanwhile. displayedNames is matched by position and
                                        // allNames by id, since their positions differ once filtered.
                                        deleteName(name.getId());
                                        synchronized (getFilter()) {
                                            // After an empty search has been published,
                                            // displayedNames is the same list object as allNames,
                                            // so this removal drops the entry from both and the id
                                            // search below finds nothing more.
                                            displayedNames.remove(position);
                                            for (int i = 0; i < allNames.size(); i++) {
                                                if(allNames.get(i).getId() == name.getId()){
                                                    allNames.remove(i);
                                                    break;
                                                }
                                            }
                                        }
                                        notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                });
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                                builder.setTitle("Are you sure to delete ?");
                                builder.show();

                                break;


                        }



                        return true;
                    }
                });

                popupMenu.show();



            }
        });

        rowView.setTag(holder);

        // fill data
        ScientificName name = (ScientificName) holder.commonNameView.getTag();


        // The first character of the common name is capitalized for display only; the stored value
        // is unchanged.
        holder.commonNameView.setText(StringUtils.capitalize(name.getCommonName()));
        holder.binomialView.setText(name.getBinomialName().toString());

        holder.marked = name.getMarkedRead();
        // A value of 1 gives the pressed background; any other value gives the normal one.
        if(holder.marked == 1){
            rowView.setBackgroundResource(R.drawable.bgpressed);

        } else{
            rowView.setBackgroundResource(R.drawable.bgnotpressed);
        }

        return rowView;
    }

    private void markAsRead(int id, int position){

        // The database is written first, then the in-memory entry, so the row's background changes
        // without reloading from the database.
        database.markAsRead(id);
        Toast.makeText(context,"Marked as read",Toast.LENGTH_SHORT).show();

        displayedNames.get(position).setMarkedRead(1);
        for (int i = 0; i < allNames.size(); i++) {
            if(allNames.get(i).getId() == id){
                allNames.get(i).setMarkedRead(1);
                break;
            }
        }
        notifyDataSetChanged();

    }

    private void markAsUnread(int id, int position){

        database.markAsUnread(id);
        Toast.makeText(context,"Marked as unread",Toast.LENGTH_SHORT).show();

        displayedNames.get(position).setMarkedRead(0);
        for (int i = 0; i < allNames.size(); i++) {
            if(allNames.get(i).getId() == id){
                allNames.get(i).setMarkedRead(0);
                break;
            }
        }
        notifyDataSetChanged();

    }

    private void shareName(ScientificName name){
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getAppName());
        // Shares the app name, a dashed separator line, the common name and the binomial name,
        // each on its own line.
        share.putExtra(Intent.EXTRA_TEXT, getAppName()+"\n---------------------------------------\n"+name.getCommonName()+"\n"+name.getBinomialName());

        context.startActivity(Intent.createChooser(share, "Share via"));
    }

    private void deleteName(int id){
        database.deleteName(id);

    }


    @Override
    public Filter getFilter() {
        // Created lazily and reused, so the delete handler and each filter pass lock the same
        // object.
        if (filter == null) {
            filter = new NameFilter();
        }
        return filter;
    }

    static class ViewHolder {
        TextView commonNameView;
        TextView binomialView;
        Button optionButton;
        int marked = 0;
    }


    private String getAppName(){
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // A labelRes of 0 means the label is a literal string rather than a resource, so the
        // non-localized label is used.
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }





    private class NameFilter extends Filter {

        @Override
        protected synchronized FilterResults performFiltering(CharSequence constraint) {
            // Lowercased once so both match modes compare case-insensitively; for example, "Ro"
            // becomes "ro".
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            searchByBinomial = preferences.isSearchByBinomial();
            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<ScientificName> filteredItems = new ArrayList<ScientificName>();

                // With prefix matching, "ro" matches "Rose" but not "Carrot"; the substring branch
                // below matches both.
                if (matchPrefix) {

                    for (int i = 0, l = allNames.size(); i < l; i++) {
                        ScientificName name = allNames.get(i);
                        String searchBy = "";
                        if (!searchByBinomial) {
                            searchBy = name.getCommonName();
                        } else {
                            searchBy = name.getBinomialName();
                        }
                        if (searchBy.toLowerCase().startsWith(constraint.toString()))
                            filteredItems.add(name);
                    }
                } else {
                    for (int i = 0, l = allNames.size(); i < l; i++) {
                        ScientificName name = allNames.get(i);
                        String searchBy = "";
                        if (!searchByBinomial) {
                            searchBy = name.getCommonName();
                        } else {
                            searchBy = name.getBinomialName();
                        }
                        if (searchBy.toLowerCase().contains(constraint))
                            filteredItems.add(name);
                    }
                }

                result.values = filteredItems;
                result.count = filteredItems.size();

            } else {
                synchronized (this) {
                    // An empty search returns allNames itself rather than a copy.
                    result.values = allNames;
                    result.count = allNames.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread, after the background pass has finished.
            displayedNames = (ArrayList<ScientificName>) results.values;
            notifyDataSetChanged();
            // ArrayAdapter's own storage is refilled too, so its methods see the same entries as
            // displayedNames.
            clear();
            for (int i = 0, l = displayedNames.size(); i < l; i++){
                add(displayedNames.get(i));
            }

            notifyDataSetInvalidated();
        }

    }


}
