/*
 * Shows a searchable grid of dictionary titles from the local database, and fetches them from a
 * web service when the database has none or when the user swipes to refresh. onCreate loads the
 * health-tip and dictionary lists from DBHelper, and onCreateView builds the grid and starts a
 * download if the list is empty. DownloadDictionaryDetails posts the first health tip's category
 * ID off the main thread, then passes the response body to parseAndInsert. That second task parses
 * the JSON, stores the rows and swaps them into mDictionaryList. The adapter reads that field on
 * every call, so reassigning it changes what the grid shows.
 */
package com.aldeza.recipes.fragments;

import android.content.Context;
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
import com.aldeza.recipes.DictionaryActivity;
import com.aldeza.recipes.MainActivity;
import com.aldeza.recipes.R;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.DictionaryModel;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.utils.CatLoadingView;
import com.aldeza.recipes.utils.FlurryEvent;
import com.aldeza.recipes.utils.ShowInterstitialAds;
import com.aldeza.recipes.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DictionaryFragment extends Fragment {

    //region DECLARATION
    private SharedPreferences mSharedPref;
    /**
     * Editor kept for the adapter's click handler, which commits the interstitial counter through
     * it.
     */
    private SharedPreferences.Editor edit;
    private WaveSwipeRefreshLayout mWaveSwipeRefreshLayout;
    private TextView mTxtNoDataFound, mTxtNoDictionary;
    private CatLoadingView mProgressDialog;
    private RecyclerView recyclerView;
    /**
     * The only list the adapter reads. Search, the database load and the parse task each replace
     * it with a new list rather than filling it in place.
     */
    private ArrayList<DictionaryModel> mDictionaryList = new ArrayList<>();
    public DictionaryAdapter mDictionaryAdapter;
    private DBHelper db;
    /**
     * Static, so every instance of this fragment shares it. onCreate replaces it from the
     * database, and getMenuFromServer sends the category ID of its first entry.
     */
    private static ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<>();
    private EditText mEditTxtDictionary;
    /**
     * True until the first swipe refresh sets it false. Nothing shown here sets it back, so later
     * downloads in this instance run without the dialog and also skip its dismissal.
     */
    private boolean showProgress = true;
    //endregion DECLARATION

    //region OVERRIDE_METHODS
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DBHelper(getActivity());
        healthTipsList.clear();
        healthTipsList = db.getHealthTipsDetailsList();
        mProgressDialog = new CatLoadingView();
        mProgressDialog.setCancelable(false);
        mSharedPref = getActivity().getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        edit = mSharedPref.edit();
        mDictionaryList.clear();
        // Loaded before the view exists so that onCreateView can tell whether a download is
        // needed.
        mDictionaryList = db.getDictionaryList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dictionary_layout, null);

        mWaveSwipeRefreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.main_swipe);
        mWaveSwipeRefreshLayout.setColorSchemeColors(Color.WHITE, Color.WHITE);
        mTxtNoDataFound = (TextView) view.findViewById(R.id.txtNoDataFound);
        //COLOR THE WAVE BACKGROUND
        setWaveBackgroundColor();

        LinearLayout mLinearDictionary = (LinearLayout)view.findViewById(R.id.mLinearDictionary);
        // A stored "Theme_Color_Status" must be a string that Color.parseColor accepts, or
        // inflation of this view throws; unset, it reads as the colour that Reset writes.
        mLinearDictionary.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status","#E6006600")));

        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        GridLayoutManager mGridLayoutManager;
        // Column count: screen_type "1" gives one column, "2" gives one in portrait and two in
        // landscape, and any other value gives two.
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

        // When online at creation, the grid gets a 50 dp bottom margin in its FrameLayout; offline
        // it keeps the layout's own params. The check is not repeated, so coming online later adds
        // no margin.
        if (Utility.isOnline(getActivity())) {
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            fp.setMargins(0, 0, 0, (int) Utility.convertDpToPixel(50.0F, getActivity()));
            recyclerView.setLayoutParams(fp);
        }

        recyclerView.setLayoutManager(mGridLayoutManager);
        mDictionaryAdapter = new DictionaryAdapter();
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mDictionaryAdapter);
        recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));

        // The web service is called at start-up only when the database held no rows; otherwise the
        // stored list is shown as it is.
        if (mDictionaryList.size() <= 0) {
            if (Utility.isOnline(getActivity())) {
                new DownloadDictionaryDetails().execute("https://api.recipes.example/bible-app/site/webservice/api/getdictionaryList.json");
            } else {
                ((MainActivity) getActivity()).showToast("Please check your internet connection");
                mTxtNoDataFound.setVisibility(View.VISIBLE);
            }
        }
        mTxtNoDictionary = (TextView)view.findViewById(R.id.mTxtNoDictionary);
        mWaveSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utility.isOnline(getActivity())) {
                    // A swipe refresh runs the same download without the dialog. The wave is
                    // stopped in the parse task's onPostExecute, or right away below when offline.
                    showProgress = false;
                    new DownloadDictionaryDetails().execute("https://api.recipes.example/bible-app/site/webservice/api/getdictionaryList.json");
                } else {
                    ((MainActivity) getActivity()).showToast("Please check your internet connection");
                    mWaveSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        mEditTxtDictionary = (EditText)view.findViewById(R.id.mEditTxtDictionary);
        mEditTxtDictionary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text replaces the list with the database search for that text;
                // clearing the field reloads the full list. Each keystroke runs its query on the
                // main thread.
                if (s.length() > 0) {
                    mDictionaryList.clear();
                    mDictionaryList = db.getDictionarySearch(s.toString());
                    refreshDictionary();
                } else {
                    mDictionaryList.clear();
                    mDictionaryList = db.getDictionaryList();
                    refreshDictionary();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }
    //endregion OVERRIDE_METHODS

    //region OTHERS
    private void refreshDictionary(){
        // An empty result hides the grid and shows mTxtNoDictionary without notifying the adapter.
        // The next non-empty result notifies it as the grid is shown again.
        if(mDictionaryList.size() == 0){
            recyclerView.setVisibility(View.GONE);
            mTxtNoDictionary.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            mTxtNoDictionary.setVisibility(View.GONE);
            mDictionaryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the dictionary JSON off the main thread; params[0] is the endpoint URL. The result
     * is never null, since getMenuFromServer returns "" on any exception.
     */
    private class DownloadDictionaryDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isAdded() && showProgress) {
                if (mProgressDialog != null && !mProgressDialog.isVisible()) {
                }
                // Shown in this fragment's child fragment manager; parseAndInsert's onPostExecute
                // dismisses it.
                mProgressDialog.show(getChildFragmentManager(), "Dialog");
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return getMenuFromServer(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A fragment detached during the download gets no list update and no parse.
            if (isAdded()) {
                // The list is cleared before the result is checked, and the adapter told so. It is
                // then rebuilt from the response alone, not merged with the rows shown before.
                mDictionaryList.clear();
                mDictionaryAdapter.notifyDataSetChanged();
                // A failed fetch ("") goes to parseAndInsert too: its parse fails there, and its
                // onPostExecute ends the load (dialog, wave, empty view).
                if (result != null) {
                    parseAndInsert(result);
                }
            }
        }
    }

    /**
     * POSTs one form field, dictionary_category, taken from the first health tip, and returns the
     * response body as text. Any exception is caught and leaves the result as "", including get(0)
     * on an empty healthTipsList or a network failure. A null content stream gives "Did not
     * work!", which parseAndInsert also fails to parse.
     */
    public String getMenuFromServer(String url) {
        String result = "";
        InputStream inputStream = null;
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("dictionary_category", healthTipsList.get(0).getApp_Dictionary_CategoryID()));

            httpPost.setEntity(new UrlEncodedFormEntity(params));

            HttpResponse httpResponse = httpclient.execute(httpPost);
            inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * IOUtils.toString without a charset decodes with the platform default charset.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        return IOUtils.toString(inputStream);
    }

    /**
     * Parses and writes to the database off the main thread, then swaps the rows into the
     * fragment's list on the main thread.
     */
    private void parseAndInsert(String result) {

        new AsyncTask<String, Void, Void>() {
            // parsed into the task's own list: the adapter reads the fragment's, swapped in on the main thread
            private ArrayList<DictionaryModel> mDictionaryList = new ArrayList<>();

            @Override
            protected Void doInBackground(String... params) {
                try {
                    JSONObject mObject = new JSONObject(params[0]);
                    if (mObject != null) {
                        // Expects {"result":"success","dictionaryDetails":{"1":{...},"2":{...}}}.
                        // A missing "result" key throws and is caught. Any other value leaves the
                        // list empty, so the no-data text shows.
                        if (mObject.get("result").equals("success")) {
                            JSONObject mQuestionObj = mObject.getJSONObject("dictionaryDetails");
                            // Keys are read as "1" to n, where n is the object's size, so they
                            // must run without gaps. With keys "1", "2" and "4", i = 3 finds no
                            // "3" and the exception is caught with two rows parsed. The database
                            // insert is then skipped, but those two rows are still swapped in.
                            for(int i = 1; i<=mQuestionObj.length();i++){
                                JSONObject dictionaryObj = mQuestionObj.getJSONObject(""+i);
                                // Storing each json item values in variable
                                String dictionaryId  = "", dictionaryCategory = "", dictionaryTitle = "", dictionaryDescription = "";

                                // A null or absent field stays "" rather than failing the row.
                                if (!dictionaryObj.isNull("dictionary_id"))
                                    dictionaryId = dictionaryObj.getString("dictionary_id");
                                if (!dictionaryObj.isNull("dictionary_category"))
                                    dictionaryCategory = dictionaryObj.getString("dictionary_category");
                                if (!dictionaryObj.isNull("dictionary_title"))
                                    dictionaryTitle = dictionaryObj.getString("dictionary_title");
                                if (!dictionaryObj.isNull("dictionary_description"))
                                    dictionaryDescription = dictionaryObj.getString("dictionary_description");

                                DictionaryModel mDictionaryModel = new DictionaryModel();
                                mDictionaryModel.setDictionary_id(dictionaryId);
                                mDictionaryModel.setDictionary_category(dictionaryCategory);
                                mDictionaryModel.setDictionary_title(dictionaryTitle);
                                mDictionaryModel.setDictionary_description(dictionaryDescription);

                                mDictionaryList.add(mDictionaryModel);
                            }
                            // Runs only after every row has parsed, so a partial parse writes
                            // nothing to the database.
                            db.insertDictionaryDetails(mDictionaryList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Happens even when parsing failed, so a failed or empty response leaves the grid
                // empty.
                DictionaryFragment.this.mDictionaryList = mDictionaryList;
                // The dialog is dismissed only when a download showed it. dismissAllowingStateLoss
                // does not throw if the fragment's state has already been saved.
                if (isAdded() && mProgressDialog != null && mProgressDialog.isMenuVisible() && showProgress) {
                    mProgressDialog.dismissAllowingStateLoss();
                }

                // Ends the swipe animation after both a refresh and the first download.
                if (mWaveSwipeRefreshLayout.isRefreshing())
                    mWaveSwipeRefreshLayout.setRefreshing(false);

                // Both branches notify the adapter; they differ only in the no-data text.
                if(mDictionaryList.size() == 0){
                    mTxtNoDataFound.setVisibility(View.VISIBLE);
                    mDictionaryAdapter.notifyDataSetChanged();
                }else{
                    mTxtNoDataFound.setVisibility(View.GONE);
                    mDictionaryAdapter.notifyDataSetChanged();
                }
            }
        }.execute(result);
    }

    public void setWaveBackgroundColor() {
        // Reads Theme_Color as "#rrggbb" and rebuilds it with full alpha: "#336699" gives r = 0x33
        // = 51, g = 0x66 = 102 and b = 0x99 = 153. An eight-digit "#aarrggbb" value would be read
        // from its first three pairs. Anything shorter than seven characters throws.
        int r = Integer.valueOf(mSharedPref.getString("Theme_Color", "#ffffff").substring(1, 3), 16);
        int g = Integer.valueOf(mSharedPref.getString("Theme_Color", "#ffffff").substring(3, 5), 16);
        int b = Integer.valueOf(mSharedPref.getString("Theme_Color", "#ffffff").substring(5, 7), 16);
        mWaveSwipeRefreshLayout.setWaveColor(Color.argb(255, r, g, b));
    }
    //endregion OTHERS

    //region ADAPTERS
    public class DictionaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dictionary_row, null);
            RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            // An unset or 0 font_size gives 17 sp on every screen type; any other stored value is
            // used as the sp size.
            if (mSharedPref.getInt("font_size", 0) == 0) {
                if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
                    viewHolder.mTxtDictionaryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                } else {
                    viewHolder.mTxtDictionaryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }
            } else if (mSharedPref.getInt("font_size", 0) != 0) {
                viewHolder.mTxtDictionaryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 15));
            }
            // Night mode overrides the text colour setting with white text on a black card.
            if (mSharedPref.getBoolean("night_mode", false)) {
                viewHolder.mTxtDictionaryName.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.mCardView.setCardBackgroundColor(Color.parseColor("#000000"));
            } else {
                viewHolder.mCardView.setCardBackgroundColor(Color.WHITE);
                // An empty or unset Txt_Color falls back to dark grey.
                if (!mSharedPref.getString("Txt_Color", "").equals("")) {
                    viewHolder.mTxtDictionaryName.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#000000")));
                } else {
                    viewHolder.mTxtDictionaryName.setTextColor(Color.parseColor("#424242"));
                }
            }

            viewHolder.mTxtDictionaryName.setText(mDictionaryList.get(position).getDictionary_title());
            // Theme_Color must parse with Color.parseColor, or binding throws.
            viewHolder.mMaterialRippleLayout.setRippleColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#333366")));
            // The listener keeps the position from bind time and reads the row from
            // mDictionaryList when tapped.
            viewHolder.mMaterialRippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analytics run only when a FLURRY_ID is stored, opening and closing a session
                    // around the single event.
                    if (!mSharedPref.getString("FLURRY_ID", "").equalsIgnoreCase("")) {
                        new FlurryAgent.Builder().build(getActivity(), mSharedPref.getString("FLURRY_ID", ""));
                        new FlurryEvent(getActivity()).flurryDictionary(mDictionaryList.get(position).getDictionary_title());
                        FlurryAgent.onEndSession(getActivity());
                    }
                    // commit returns after the write, so the incremented count is stored before
                    // showAd is called.
                    edit.putInt("show_interstitial_ad", mSharedPref.getInt("show_interstitial_ad", 0) + 1).commit();
                    ShowInterstitialAds.showAd(getActivity());
                    // DictionaryActivity gets the row's id as the "dictionary_id" extra.
                    startActivity(new Intent(getActivity(), DictionaryActivity.class).putExtra("dictionary_id", mDictionaryList.get(position).getDictionary_id()));
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDictionaryList.size();
        }
    }

    /**
     * Holds the three views of one dictionary_row; the card, text and ripple are restyled on every
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtDictionaryName;
        private CardView mCardView;
        private MaterialRippleLayout mMaterialRippleLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxtDictionaryName = (TextView) itemView.findViewById(R.id.mTxtDictionaryName);
            mCardView = (CardView) itemView.findViewById(R.id.mCardViewDetail);
            mMaterialRippleLayout = (MaterialRippleLayout)itemView.findViewById(R.id.mRipple);
        }
    }
    //endregion ADAPTERS
}
