/*
 * Shows past trips in a list, and on a tap stores the chosen trip in App and switches to a details
 * fragment that is handed this fragment.
 */
package com.dalvanix.gps.temperature.frgs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dalvanix.adapters.TripHistoryAdapter;
import com.dalvanix.gps.temperature.App;
import com.dalvanix.gps.temperature.R;

public class TripHistoryFragment extends BaseListFragment implements OnItemClickListener {

    private TripHistoryAdapter adapter;

    public TripHistoryFragment() {
        super(R.layout.frg_trip_history, R.string.history, R.drawable.lancher);
    }

    @Override
    public void init() {
        adapter = new TripHistoryAdapter(getActivity());
        // The same adapter is registered with the base class and set on the list view, so both
        // work on one data set.
        setBaseAdapter(adapter);
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The trip is stored in App before the fragment changes.
        App.setSensorTrip(adapter.get(position));
        getBaseActivity().changeFragment(new TripDetailsFragment(this));
    }
}
