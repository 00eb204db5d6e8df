/*
 * Shows an editable list of name entries, one row per ScientificName in the caller's list. Each
 * row's common-name field carries the entry it edits as its tag. Two text watchers write every
 * keystroke straight back into that entry, so the list itself holds the typed values. The add
 * button appears only on the last row and appends a blank entry once that row's two fields are
 * filled.
 */
package com.lanvara.science.scientificnames;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

public class NameEditAdapter extends ArrayAdapter {
    Context context;
    private ArrayList<ScientificName> names;
    EditHolder holder;

    public NameEditAdapter(Context context, int resource, ArrayList<ScientificName> names) {
        super(context, resource, names);
        this.context = context;
        this.names = names;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.item, null);
            // configure view holder
            final EditHolder newHolder = new EditHolder();
            newHolder.commonNameEdit = rowView.findViewById(R.id.etCommonName);
            newHolder.binomialEdit = rowView.findViewById(R.id.etBino);
            newHolder.addMoreButton = rowView.findViewById(R.id.btnAddMore);



            newHolder.addMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Checks this row's own fields, common name first and then binomial name, and
                    // reports the first one that is empty.
                    if(TextUtils.isEmpty(newHolder.commonNameEdit.getText().toString())){
                        Toast.makeText(context, "Enter common name", Toast.LENGTH_LONG).show();
                    } else if(TextUtils.isEmpty(newHolder.binomialEdit.getText().toString())){
                        Toast.makeText(context, "Enter binomial name", Toast.LENGTH_LONG).show();
                    } else {
                        // The list belongs to the caller, so the activity that saves entries also
                        // sees the new blank one.
                        names.add(new ScientificName("", ""));

                        notifyDataSetChanged();

                    }


                }
            });



            newHolder.commonNameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    final ScientificName name = (ScientificName) newHolder.commonNameEdit.getTag();
                    name.setCommonName(s.toString());

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            newHolder.binomialEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads the entry from the common-name field's tag, since only that field is
                    // tagged.
                    final ScientificName name = (ScientificName) newHolder.commonNameEdit.getTag();
                    name.setBinomialName(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            newHolder.commonNameEdit.setTag(names.get(position));
            

            rowView.setTag(newHolder);

        } else {
            holder = (EditHolder) rowView.getTag();
            // The tag must change before setText below. setText fires the watchers, which would
            // otherwise copy the new row's text into the entry this view showed before.
            holder.commonNameEdit.setTag(names.get(position));
        }

        // fill data
        holder = (EditHolder) rowView.getTag();
        ScientificName name = (ScientificName) holder.commonNameEdit.getTag();

        holder.commonNameEdit.setText(name.getCommonName());
        holder.binomialEdit.setText(name.getBinomialName());


        // only the last row shows the "add more" button
        int count = names.size();
        // Hides the button on every row but the last; with three entries, positions 0 and 1 hide
        // it and position 2 shows it.
        if(position < count-1 && count != 0){
            holder.addMoreButton.setVisibility(View.GONE);
        } else{
            holder.addMoreButton.setVisibility(View.VISIBLE);
        }

        return rowView;
    }




    static class EditHolder {
        EditText commonNameEdit;
        EditText binomialEdit;
        Button addMoreButton;
    }
}
