/*
 * Searchable list screen that shows either speciality names or state names, taken from
 * string-array resources and chosen by the integer extra "search_mode" in the launching intent. A
 * SearchAdapter serves the list. Every text change in the search field lower-cases the query with
 * the default locale and passes it to the adapter's filter. The list view and adapter are kept in
 * static fields, so each creation replaces the instances held there.
 */
package com.quadetec.rdvmedecinmulticlient.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quadetec.rdvmedecinmulticlient.R;
import com.quadetec.rdvmedecinmulticlient.adapters.SearchAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AllSpecialitiesSearch extends AppCompatActivity {

    public static ListView search_list_view;
    public static SearchAdapter searchAdapter;
    List<String> StringArray;
    ArrayList<String> adapterArray = new ArrayList<>();
    Toolbar toolbar;
    EditText editsearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_search_layout);
        search_list_view = (ListView) findViewById(R.id.search_list_view);
        search_list_view.setItemsCanFocus(false);
        search_list_view.setScrollingCacheEnabled(false);
        TextView toolbar_title = (TextView) findViewById(R.id.search_type_toolbar_title);
        final Intent intent = getIntent();
        // The intent must carry extras. A missing "search_mode" reads as 0 and falls to the state
        // list, because only 1 selects specialities.
        final int mode = intent.getExtras().getInt("search_mode");
        toolbar = (Toolbar) findViewById(R.id.toolbar_all_search);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_right_in , R.anim.slide_right_out);
            }
        });
        // Keeps the soft keyboard hidden when the window opens; the user must tap the search field
        // to bring it up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        editsearch = (EditText) findViewById(R.id.search);
        if (mode == 1) {
            toolbar_title.setText("Recherche par spécialité");
            StringArray = Arrays.asList(getResources().getStringArray(R.array.Specialities));
        }else {
            toolbar_title.setText("Recherche par gouvernorat");
            StringArray = Arrays.asList(getResources().getStringArray(R.array.States));
        }
        // Arrays.asList returns a fixed-size view over the resource array, so the adapter gets its
        // own ArrayList copy. The mode is passed along as well.
        searchAdapter = new SearchAdapter(this,this, new ArrayList<>(StringArray), mode);
        search_list_view.setAdapter(searchAdapter);

        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged and onTextChanged both run the same filter on the current field
                // text, so one edit filters twice with the same lower-cased query.
                String text = editsearch.getText().toString()
                        .toLowerCase(Locale.getDefault());
                searchAdapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String text = editsearch.getText().toString()
                        .toLowerCase(Locale.getDefault());
                searchAdapter.filter(text);
            }
        });
    }

}
