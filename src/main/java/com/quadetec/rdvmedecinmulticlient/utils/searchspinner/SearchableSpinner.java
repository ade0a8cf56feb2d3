/*
 * Replaces the spinner's own drop-down with an AlertDialog that is built fresh on every click.
 * performClick copies the adapter's items as text. filter then keeps two lists in step: the texts
 * shown in the dialog's list, and, at the same index, each text's position in the spinner's
 * adapter. Typing refilters both lists, and tapping a row maps it back through positions to
 * setSelection. The title and the button text only appear if they are set before the click.
 */
package com.quadetec.rdvmedecinmulticlient.utils.searchspinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A Spinner that opens a searchable pick list instead of its drop-down: a dialog with a search
 * field filtering the adapter's items (case-insensitive contains), the matching items, and a
 * button that closes the dialog. Picking an item selects its position in the spinner.
 */
public class SearchableSpinner extends Spinner {

    private String title;
    private String positiveButton;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled spinner keeps the normal touch handling. When enabled, every touch is
        // consumed, and only lifting the finger opens the dialog, so a cancelled touch opens
        // nothing.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        // Items are copied with String.valueOf, so the search matches each item's toString().
        // Changes to the adapter while the dialog is open are not seen.
        final ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        final ArrayList<Integer> positions = new ArrayList<>();
        final ArrayList<String> matches = new ArrayList<>();
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, matches);
        // An empty query matches every item, so the dialog opens with all items listed and
        // positions 0, 1, 2 and so on.
        filter(items, "", positions, listAdapter);

        Context context = getContext();
        // This is 16 dp converted to pixels, for example 32 px at density 2.0. The top padding is
        // half of it.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding / 2, padding, 0);
        EditText search = new EditText(context);
        search.setSingleLine(true);
        search.setHint("Rechercher");
        content.addView(search, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(context);
        listView.setAdapter(listAdapter);
        content.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setView(content);
        // Without a button text the dialog has no button, and it closes only through a pick or by
        // being cancelled.
        if (positiveButton != null) {
            builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        final AlertDialog dialog = builder.create();

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(items, s.toString(), positions, listAdapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // positions maps the tapped row back to its adapter index. With items A, B, AB and
                // the query "b", the rows are B and AB, and tapping row 1 selects position 2.
                setSelection(positions.get(position));
                dialog.dismiss();
            }
        });

        dialog.show();
        return true;
    }

    private static void filter(ArrayList<String> items, String query, ArrayList<Integer> positions,
                               ArrayAdapter<String> listAdapter) {
        // Both the query and the items are lower-cased in the device locale. The query is trimmed,
        // so leading or trailing spaces do not block a match.
        String key = query.trim().toLowerCase(Locale.getDefault());
        positions.clear();
        // Change notifications are held off while the list is rebuilt, so it redraws once, in
        // notifyDataSetChanged, instead of after every add.
        listAdapter.setNotifyOnChange(false);
        listAdapter.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toLowerCase(Locale.getDefault()).contains(key)) {
                positions.add(i);
                listAdapter.add(items.get(i));
            }
        }
        listAdapter.notifyDataSetChanged();
    }
}
