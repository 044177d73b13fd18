/*
 * Shows a searchable list of titled entries kept in a local database, downloads and stores them
 * when the database has none, and opens HealthActivity for a tapped entry. onCreate loads the
 * entry list and a static list of health tips from DBHelper. onCreateView builds the themed grid
 * and, if the entry list is empty, starts downloadHealthList. That chain runs two AsyncTasks: the
 * first posts a category taken from the first health tip and returns the response body, and the
 * second parses it, writes the entries through db.insertHealthDetails and swaps the new list into
 * mHealthList on the main thread. HealthAdapter reads mHealthList directly, so each path that
 * replaces the list must then notify it, and the search box replaces it with db.getHealthSearch
 * results on every edit.
 */
package com.aldeza.recipes.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.flurry.android.FlurryAgent;
import com.aldeza.recipes.HealthActivity;
import com.aldeza.recipes.MainActivity;
import com.aldeza.recipes.R;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.GetHealthModel;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.utils.CatLoadingView;
import com.aldeza.recipes.utils.FlurryEvent;
import com.aldeza.recipes.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HealthFragment extends Fragment {
    public HealthAdapter mHealthAdapter;
    private WaveSwipeRefreshLayout mWaveSwipeRefreshLayout;
    private CatLoadingView mProgressDialog;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;
    /**
     * The list HealthAdapter reads on every bind and count. onCreate, the search watcher and
     * parseAndInsert's onPostExecute assign it a new list, each on the main thread.
     */
    private ArrayList<GetHealthModel> mHealthList = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView mTxtNoDataFound;
    private DBHelper db;
    private TextView mTxtNoHealth;
    private EditText mEditTxtHealth;
    /**
     * True until the first pull-to-refresh. No shown code sets it back, so later downloads show no
     * dialog and skip its dismissal.
     */
    private boolean showProgress = true;
    /**
     * Static, so it is shared by every instance and reloaded in each onCreate; getMenuFromServer
     * reads only its first element.
     */
    private static ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DBHelper(getActivity());
        healthTipsList.clear();
        // Loaded before any download so that getMenuFromServer has a category to send.
        healthTipsList=db.getHealthTipsDetailsList();
        mProgressDialog = new CatLoadingView();
        mProgressDialog.setCancelable(false);
        mSharedPref = getActivity().getSharedPreferences("MY_PREF_NAME", getActivity().MODE_PRIVATE);
        edit = mSharedPref.edit();
        mHealthList.clear();
        // Entries already stored locally; onCreateView downloads only when this is empty.
        mHealthList = db.getHealthList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dictionary_layout, null);
        mWaveSwipeRefreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.main_swipe);
        mWaveSwipeRefreshLayout.setColorSchemeColors(Color.WHITE, Color.WHITE);
        mTxtNoDataFound = (TextView) view.findViewById(R.id.txtNoDataFound);

        // Reads Theme_Color as "#RRGGBB" hex pairs: for "#336699", r=0x33=51, g=0x66=102 and
        // b=0x99=153. A stored value shorter than seven characters makes substring throw.
        int r = Integer.valueOf(mSharedPref.getString("Theme_Color", "#ffffff").substring(1, 3), 16);
        int g = Integer.valueOf(mSharedPref.getString("Theme_Color", "#ffffff").substring(3, 5), 16);
        int b = Integer.valueOf(mSharedPref.getString("Theme_Color", "#ffffff").substring(5, 7), 16);

        mWaveSwipeRefreshLayout.setWaveColor(Color.argb(255, r, g, b));
        LinearLayout mLinearDictionary = (LinearLayout) view.findViewById(R.id.mLinearDictionary);
        // Color.parseColor throws on a malformed string; an unset Theme_Color_Status reads as the
        // color that Reset writes.
        mLinearDictionary.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        GridLayoutManager mGridLayoutManager;
        // screen_type "1" always uses one column. "2" uses one column in portrait and two in
        // landscape. Any other value uses two columns.
        if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
            mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        } else if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("2")) {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
            } else {
                mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
        } else {
            mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        }
        FrameLayout layout = (FrameLayout) view.findViewById(R.id.mFrameHealth);
        // Only while Utility.isOnline reports a connection does the list keep a 50dp gap at its
        // bottom edge.
        if (Utility.isOnline(getActivity())) {
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            fp.setMargins(0, 0, 0, (int) Utility.convertDpToPixel(50, getActivity()));
            recyclerView.setLayoutParams(fp);
        }

        recyclerView.setLayoutManager(mGridLayoutManager);
        // Items appear through alpha and then scale animations wrapped around mHealthAdapter,
        // which is kept in a field so that later code can notify it.
        mHealthAdapter = new HealthAdapter();
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mHealthAdapter);
        recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));
        mTxtNoHealth = (TextView) view.findViewById(R.id.mTxtNoDictionary);
        mEditTxtHealth = (EditText) view.findViewById(R.id.mEditTxtDictionary);

        mWaveSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utility.isOnline(getActivity())) {
                    // Turned off so that the swipe's own wave indicator stands in for the dialog;
                    // parseAndInsert's onPostExecute clears that indicator.
                    showProgress = false;
                    downloadHealthList();
                } else {
                    ((MainActivity) getActivity()).showToast("Please check your internet connection");
                    // No task runs offline, so the indicator must be stopped here or it would keep
                    // spinning.
                    mWaveSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // The first load happens only when the database held no entries. Otherwise the stored list
        // is shown as is, and a download waits for a pull-to-refresh.
        if (mHealthList.size() <= 0) {
            if (Utility.isOnline(getActivity())) {
                downloadHealthList();
            } else {
                ((MainActivity) getActivity()).showToast("Please check your internet connection");
                mTxtNoDataFound.setVisibility(View.VISIBLE);
            }
        }
        mEditTxtHealth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke queries the database again, and clearing the box restores the
                // full stored list. For example, typing "ab" runs getHealthSearch("a") and then
                // getHealthSearch("ab").
                if (s.length() > 0) {
                    mHealthList.clear();
                    mHealthList = db.getHealthSearch(s.toString());
                    refreshDictionary();
                } else {
                    mHealthList.clear();
                    mHealthList = db.getHealthList();
                    refreshDictionary();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    /**
     * Needed after every replacement of mHealthList. An empty result swaps the grid for the
     * no-match text instead of notifying the adapter.
     */
    private void refreshDictionary() {
        if (mHealthList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            mTxtNoHealth.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            mTxtNoHealth.setVisibility(View.GONE);
            mHealthAdapter.notifyDataSetChanged();
        }
    }

    private void downloadHealthList() {
        // Network work and parsing run off the main thread. This task only fetches; parseAndInsert
        // starts a second task for the parse and the insert.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Only a non-swipe download shows the non-cancelable dialog set up in onCreate,
                // which stays on screen until parseAndInsert dismisses it.
                if (showProgress) {
                    if (isAdded() && mProgressDialog != null && !mProgressDialog.isVisible()) ;
                    mProgressDialog.show(getChildFragmentManager(), "Dialog");
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // params[0] is the endpoint string given to execute below.
                return getMenuFromServer(params[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A failed fetch ("") reaches parseAndInsert too: its parse fails there, and that is
                // where the dialog and the refresh indicator get cleared.
                if (result != null) {
                    parseAndInsert(result);
                }
            }
        }.execute("http://api.example/bible-app/site/webservice/api/getdictionaryList.json");

    }

    /**
     * Posts one form field and returns the whole response body as text. Any exception is printed
     * and yields "", and a null content stream yields "Did not work!"; neither of these parses as
     * JSON.
     */
    public String getMenuFromServer(String url) {
        String result = "";
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            ArrayList nameValuePair = new ArrayList();
            // The category sent is taken from the first locally stored health tip. If that list is
            // empty, get(0) throws, the catch returns "", and its parse fails.
            nameValuePair.add(new BasicNameValuePair("dictionary_category", healthTipsList.get(0).getApp_Health_CalcCategoryID()));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
            // Blocks until the server answers, so callers must run off the main thread, as
            // doInBackground does.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        // IOUtils.toString without a charset decodes with the platform default.
        return IOUtils.toString(inputStream);
    }

    /**
     * Parses the body in the background and stores it through DBHelper, then updates the UI on the
     * main thread.
     */
    private void parseAndInsert(String result) {
        new AsyncTask<String, Void, Void>() {
            // parsed into the task's own list: the adapter reads the fragment's, swapped in on the main thread
            private ArrayList<GetHealthModel> mHealthList = new ArrayList<>(HealthFragment.this.mHealthList);

            @Override
            protected Void doInBackground(String... params) {
                JSONObject mObject = null;
                try {
                    mObject = new JSONObject(params[0]);
                    // get throws when "result" is absent, so such a reply ends in the catch like
                    // any other parse failure.
                    if (mObject != null && mObject.get("result").equals("success")) {
                        // Expected shape: dictionaryDetails maps the keys "1" to "n" to entry
                        // objects.
                        JSONObject mQuestionObj = mObject.getJSONObject("dictionaryDetails");
                        mHealthList.clear();
                        // Keys are read as the numbers 1 through length(). With three entries the
                        // loop asks for "1", "2" and "3", so a gap or a zero-based key throws and
                        // stops the loop.
                        for (int i = 1; i <= mQuestionObj.length(); i++) {
                            JSONObject item = mQuestionObj.getJSONObject("" + i);
                            // A missing or null text field stays "".
                            String dictionary_id = "", dictionary_title = "", dictionary_description = "", dictionary_added = "";
                            if (!item.isNull("dictionary_id")) {
                                dictionary_id = item.getString("dictionary_id");
                            }
                            if (!item.isNull("dictionary_title")) {
                                dictionary_title = item.getString("dictionary_title");
                            }
                            if (!item.isNull("dictionary_description")) {
                                dictionary_description = item.getString("dictionary_description");
                            }
                            if (!item.isNull("dictionary_added")) {
                                dictionary_added = item.getString("dictionary_added");
                            }
                            GetHealthModel getHealthModel = new GetHealthModel();
                            getHealthModel.setDictionary_id(dictionary_id);
                            getHealthModel.setDictionary_title(dictionary_title);
                            getHealthModel.setDictionary_description(dictionary_description);
                            // dictionary_added must hold a whole number. Its "" default or any
                            // non-numeric text makes parseLong throw, which skips the insert
                            // below.
                            getHealthModel.setDictionary_added(Long.parseLong(dictionary_added));
                            mHealthList.add(getHealthModel);
                        }
                        // Reached only after every entry has parsed, so from this reply the
                        // database gets either the full list or nothing.
                        db.insertHealthDetails(mHealthList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // On failure this is the copy taken when the task was created, or a partly filled
                // list if an entry failed after clear. Either way, it replaces the fragment's
                // list.
                HealthFragment.this.mHealthList = mHealthList;
                if (isAdded() && mProgressDialog != null && mProgressDialog.isMenuVisible() && showProgress) {
                    // dismissAllowingStateLoss avoids the exception that dismiss would throw after
                    // the activity's state has been saved.
                    mProgressDialog.dismissAllowingStateLoss();
                }
                // Stops the swipe indicator after both pull-to-refreshes and failed fetches.
                if (mWaveSwipeRefreshLayout.isRefreshing()) {
                    mWaveSwipeRefreshLayout.setRefreshing(false);
                }
                // Both branches notify the adapter; only the no-data text differs.
                if (mHealthList.size() == 0) {
                    mTxtNoDataFound.setVisibility(View.VISIBLE);
                    mHealthAdapter.notifyDataSetChanged();
                } else {
                    mTxtNoDataFound.setVisibility(View.GONE);
                    mHealthAdapter.notifyDataSetChanged();
                }
            }
        }.execute(result);
    }

    /**
     * Builds rows from mHealthList, read afresh on every call, and styles them from the shared
     * preferences at bind time, so preference changes show when rows are bound again.
     */
    public class HealthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dictionary_row, null);
            HealthFragment.ViewHolder viewHolder = new HealthFragment.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            HealthFragment.ViewHolder viewHolder = (HealthFragment.ViewHolder) holder;
            // A font_size of 0 means none is stored and gives 17sp on every screen type; any other
            // value is used as the size in sp.
            if (mSharedPref.getInt("font_size", 0) == 0) {
                if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
                    viewHolder.mTxtDictionaryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                } else {
                    viewHolder.mTxtDictionaryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }
            } else if (mSharedPref.getInt("font_size", 0) != 0) {
                viewHolder.mTxtDictionaryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 15));
            }
            // Night mode sets white text on a black card. Otherwise Txt_Color, when set, must
            // parse as a color or parseColor throws, and the default text color is #424242.
            if (mSharedPref.getBoolean("night_mode", false)) {
                viewHolder.mTxtDictionaryName.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.mCardView.setCardBackgroundColor(Color.parseColor("#000000"));
            } else {
                viewHolder.mCardView.setCardBackgroundColor(Color.WHITE);
                if (!mSharedPref.getString("Txt_Color", "").equals("")) {
                    viewHolder.mTxtDictionaryName.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#000000")));
                } else {
                    viewHolder.mTxtDictionaryName.setTextColor(Color.parseColor("#424242"));
                }
            }
            viewHolder.mTxtDictionaryName.setText(mHealthList.get(position).getDictionary_title());
            // An unset Theme_Color gives a ripple of #333366 here, unlike the #ffffff fallback
            // that onCreateView uses for the wave.
            viewHolder.mMaterialRippleLayout.setRippleColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#333366")));
            viewHolder.mMaterialRippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flurry is started, sent one event with the entry title, and has its session
                    // ended only when a FLURRY_ID is stored; the entry opens either way.
                    if (!mSharedPref.getString("FLURRY_ID", "").equalsIgnoreCase("")) {
                        new FlurryAgent.Builder().build(getActivity(), mSharedPref.getString("FLURRY_ID", ""));
                        FlurryEvent mFlurryEvent = new FlurryEvent(getActivity());
                        mFlurryEvent.flurryHealth(mHealthList.get(position).getDictionary_title());
                        FlurryAgent.onEndSession(getActivity());
                    }
                    // HealthActivity receives only the title, under health_name.
                    startActivity(new Intent(getActivity(), HealthActivity.class)
                            .putExtra("health_name", mHealthList.get(position).getDictionary_title()));
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mHealthList.size();
        }
    }

    /**
     * Holds the three views of dictionary_row that onBindViewHolder styles, looked up once per
     * created row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtDictionaryName;
        private CardView mCardView;
        private MaterialRippleLayout mMaterialRippleLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxtDictionaryName = (TextView) itemView.findViewById(R.id.mTxtDictionaryName);
            mCardView = (CardView) itemView.findViewById(R.id.mCardViewDetail);
            mMaterialRippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.mRipple);
        }
    }
}
