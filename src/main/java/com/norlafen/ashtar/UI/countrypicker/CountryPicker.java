/*
 * Shows a dialog listing countries read from R.array.countries, each entry split on '|' into code,
 * dial code and name; tapping a row passes those parts to the listener. Create it with
 * newInstance, which stores the title argument that onCreateView reads, and call setListener
 * before the first tap.
 */
package com.norlafen.ashtar.UI.countrypicker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norlafen.ashtar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog listing the countries of R.array.countries ("ISO|+dial code|name") with their dial
 * codes; a tap hands the country to the listener.
 */
public class CountryPicker extends DialogFragment {
    String[] countries;
    CountryPickerListener listener;

    public static CountryPicker newInstance(String title, Context ctx) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString("title", title);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.country_picker, container, false);
        ((TextView) v.findViewById(R.id.txttitle)).setText(getArguments().getString("title"));
        countries = getResources().getStringArray(R.array.countries);
        List<String> rows = new ArrayList<>();
        for (String c : countries)
            rows.add(c.split("\\|")[2] + "  " + c.split("\\|")[1]);
        ListView lst = v.findViewById(R.id.lstCountries);
        lst.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String[] c = countries[i].split("\\|");
                // Arguments go as name, ISO code and dial code, in that order, with
                // R.drawable.flag for every country.
                listener.onSelectCountry(c[2], c[0], c[1], R.drawable.flag);
            }
        });
        return v;
    }
}
