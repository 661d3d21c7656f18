/*
 * Finds places for a typed query and returns the one the driver taps. A search bumps a serial
 * number and asks Geocoder, either through its listener (API 33 and up) or on a worker thread.
 * Every answer, including errors, passes through answer, which sorts a copy by distance and posts
 * the result to the UI thread. There any answer of an older search is dropped, the loading dialog
 * closes and showResults refills the shared results list behind the adapter. A tap on a row then
 * hands that Address to choose.
 */
package com.calletia.Bt.activity;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calletia.Bt.R;
import com.calletia.Bt.base.BaseActivity;
import com.calletia.Bt.base.StaticInfo;
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择目的地: the driver types a place, searches (tv_search or the keyboard's search key) and
 * picks one of the matches. The search uses android.location.Geocoder; the matches nearest to the
 * last known position (DEFAULT_LAT / DEFAULT_LON) come first. A pick is returned
 * through StaticInfo.targetAddress / targetLat / targetLon with RESULT_OK; leaving without a pick
 * returns RESULT_CANCELED and leaves StaticInfo as it was.
 */
public class SearchLocationActivity extends BaseActivity {

    private static final String TAG = "SearchLocation";
    /**
     * Upper bound passed to Geocoder per search; fewer rows may remain once places without
     * coordinates are dropped.
     */
    private static final int MAX_RESULTS = 10;
    /**
     * Used both as the empty view's text and as the toast when a search succeeds but nothing is
     * left to show.
     */
    private static final String NO_RESULT = "没有找到相关地点";

    private EditText edt_search;
    private ListView listview;
    private TextView tv_empty;

    /**
     * Backing list of the adapter; it is only cleared and refilled inside showResults, which runs
     * on the UI thread.
     */
    private final List<Address> results = new ArrayList<>();
    private ResultAdapter adapter;
    private Geocoder geocoder;
    /**
     * Number of the latest search; answers of older searches are dropped.
     */
    private int searchSerial = 0;

    @Override
    protected int bindLayout() {
        return R.layout.activity_search_location;
    }

    @Override
    protected void initDefault() {
        edt_search = (EditText) findViewById(R.id.edt_search);
        listview = (ListView) findViewById(R.id.listview);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        geocoder = new Geocoder(getApplicationContext());
        tv_empty.setText(NO_RESULT);
        // Hidden until a search finishes without a usable match.
        tv_empty.setVisibility(View.GONE);

        adapter = new ResultAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes results directly, because the adapter's rows are exactly that
                // list in order.
                choose(results.get(position));
            }
        });

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        edt_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The ACTION_DOWN check makes a hardware Enter start one search per press, not a
                // second one on key up.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, which finishes the screen, so the caller receives
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        FinishAct(this);
    }

    private void choose(Address address) {
        StaticInfo.targetAddress = placeName(address);
        StaticInfo.targetLat = address.getLatitude();
        StaticInfo.targetLon = address.getLongitude();
        setResult(RESULT_OK);
        FinishAct(this);
    }

    private void search() {
        final String query = edt_search.getText().toString().trim();
        // An empty or blank query does nothing: no serial bump, no dialog.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        hideKeyboard();
        // Incremented on the UI thread before any work starts, so every pending older answer
        // becomes stale. Example: search 1, then search 2; if 1 answers last it sees searchSerial
        // 2 and is dropped.
        final int serial = ++searchSerial;
        // Read once per search, so sorting uses the position known when the query was made.
        final double[] near = lastPosition();
        showLoading(true);
        // From API 33 Geocoder answers through a listener; older systems only have the blocking
        // call, run here on its own thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(query, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(serial, near, addresses, false);
                }

                @Override
                public void onError(String errorMessage) {
                    LogUtil.showWLog(TAG, "geocoder failed: " + errorMessage);
                    answer(serial, near, null, true);
                }
            });
            // Keeps the blocking path below from running as well.
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    answer(serial, near, geocoder.getFromLocationName(query, MAX_RESULTS), false);
                } catch (IOException | IllegalArgumentException e) {
                    LogUtil.showWLog(TAG, "geocoder failed", e);
                    answer(serial, near, null, true);
                }
            }
        }).start();
    }

    /** Shows the answer of search number serial, nearest to the last position first. */
    private void answer(final int serial, final double[] near, List<Address> answer, final boolean error) {
        // The sort works on a copy, leaving the list the geocoder returned untouched; null stays
        // null and yields an empty list.
        final List<Address> found = answer == null ? null : new ArrayList<>(answer);
        // Without a stored position the geocoder's own order is kept.
        if (found != null && near != null) {
            Collections.sort(found, new Comparator<Address>() {
                @Override
                public int compare(Address a, Address b) {
                    // Places without coordinates get Float.MAX_VALUE and so sort last.
                    return Float.compare(distance(near, a), distance(near, b));
                }
            });
        }
        // Sorting runs on the calling thread; only the UI updates are posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A stale answer leaves the dialog alone, since the newer search's showLoading
                // replaced it.
                if (serial != searchSerial || isFinishing()) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                showResults(found, error);
            }
        });
    }

    private static float distance(double[] from, Address to) {
        if (!to.hasLatitude() || !to.hasLongitude()) {
            return Float.MAX_VALUE;
        }
        float[] metres = new float[1];
        // distanceBetween writes the distance in metres into metres[0].
        Location.distanceBetween(from[0], from[1], to.getLatitude(), to.getLongitude(), metres);
        return metres[0];
    }

    private void showResults(List<Address> found, boolean error) {
        results.clear();
        if (found != null) {
            for (Address address : found) {
                // Only places with a position can be a destination.
                if (address != null && address.hasLatitude() && address.hasLongitude()) {
                    results.add(address);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // On error the list is already cleared, so it goes blank and only the network toast shows,
        // not the empty view.
        if (error) {
            tv_empty.setVisibility(View.GONE);
            showMessage(getString(R.string.network_error));
        } else if (results.isEmpty()) {
            tv_empty.setVisibility(View.VISIBLE);
            showMessage(NO_RESULT);
        } else {
            tv_empty.setVisibility(View.GONE);
        }
    }

    /** {lat, lon} of the last known position (DEFAULT_LAT / DEFAULT_LON), or null when none is stored. */
    private double[] lastPosition() {
        double lat = parse(SPUtils.get(getApplicationContext(), sharedString.DEFAULT_LAT, ""));
        double lon = parse(SPUtils.get(getApplicationContext(), sharedString.DEFAULT_LON, ""));
        // "0" for both counts as no position. Example: lat "31.2" with lon "" gives NaN for lon,
        // so null and no sorting.
        if (Double.isNaN(lat) || Double.isNaN(lon) || (lat == 0 && lon == 0)) {
            return null;
        }
        return new double[]{lat, lon};
    }

    private static double parse(Object value) {
        if (value == null) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
        }
    }

    /**
     * The place's name: its feature name, else its first address line.
     */
    private static String placeName(Address address) {
        String name = address.getFeatureName();
        // Null or empty falls back to the first address line, which may itself be "".
        if (TextUtils.isEmpty(name)) {
            name = addressLine(address);
        }
        return name;
    }

    private static String addressLine(Address address) {
        // getMaxAddressLineIndex is -1 when the Address has no lines.
        if (address.getMaxAddressLineIndex() >= 0) {
            String line = address.getAddressLine(0);
            return line == null ? "" : line;
        }
        return "";
    }

    /**
     * Rows of android.R.layout.simple_list_item_2: place name, then address line.
     */
    private class ResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int i) {
            return results.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Rows are recycled; both texts are set on every call, so a reused row never keeps an
            // older place.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            Address address = results.get(i);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(placeName(address));
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(addressLine(address));
            return convertView;
        }
    }
}
