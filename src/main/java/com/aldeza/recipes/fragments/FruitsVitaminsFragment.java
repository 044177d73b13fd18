/*
 * Shows a searchable list of fruit or vitamin entries for one of two categories. Rows come from a
 * local database, and from a web service when the category has no local rows or the user pulls to
 * refresh. onCreate reads the category ids and the first category's rows. onCreateView builds the
 * grid, search box, tab switches and refresh listener, then calls updateUI, which starts a
 * download if the list is empty. DownloadFruitsVitaminsDetails fetches the text and passes it to
 * parseAndInsert, which parses and stores the rows off the main thread and swaps the new list in
 * on it; selectedViewId picks the category every query and download uses.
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
import com.aldeza.recipes.FruitsVitaminsActivity;
import com.aldeza.recipes.MainActivity;
import com.aldeza.recipes.R;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.GetFruitsVitaminsModel;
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

/**
 * Implements OnClickListener itself so that one onClick method can handle both category tabs,
 * telling them apart by view id.
 */
public class FruitsVitaminsFragment extends Fragment implements View.OnClickListener{
    private RecyclerView recyclerView;
    /**
     * The adapter reads this field directly, and each handler replaces the reference instead of
     * refilling it, so a swap only shows after notifyDataSetChanged is called on the adapter.
     */
    private ArrayList<GetFruitsVitaminsModel> mFruitsVitaminsList = new ArrayList<>();
    private CatLoadingView mProgressDialog;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;
    private FruitsVitaminsAdapter mFruitsVitaminsAdapter;
    private TextView mTxtNoDictionary;
    private EditText mEditTxtDictionary;
    private WaveSwipeRefreshLayout mWaveSwipeRefreshLayout;
    private String selectedView = "Fruits";
    /**
     * Category id for local reads, searches and downloads. It starts empty and is set from the
     * first health tips row in onCreate and on each tab click.
     */
    private String selectedViewId = "";
    private DBHelper db;
    /**
     * Static, so every instance of this fragment shares it. onCreate replaces it with the
     * database's health tips details, and only the first entry is read, for the fruit and vitamin
     * category ids.
     */
    private static ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<>();
    private View mViewFruits,mViewVitamins;
    /**
     * When false, the download skips showing the loading dialog and also skips dismissing it. The
     * swipe-refresh path clears it because the wave animation already shows progress.
     */
    private boolean showProgress = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DBHelper(getActivity());
        healthTipsList.clear();
        healthTipsList = db.getHealthTipsDetailsList();
        // With no health tips rows, selectedViewId stays empty, so tab clicks, searches and
        // downloads then use an empty category id.
        if(healthTipsList.size()>0) {
            selectedViewId = healthTipsList.get(0).getApp_Fruits_CategoryID();
        }
        mProgressDialog = new CatLoadingView();
        mProgressDialog.setCancelable(false);
        // Preferences under this name supply the theme colours, font size, night mode, text
        // colour, Flurry id and the interstitial counter read in this class.
        mSharedPref = getActivity().getSharedPreferences("MY_PREF_NAME", getActivity().MODE_PRIVATE);
        // The editor is kept for the row click handler, which increments the interstitial counter.
        edit = mSharedPref.edit();
        mFruitsVitaminsList.clear();
        if(healthTipsList.size()>0) {
            mFruitsVitaminsList = db.getFruitsVitaminsList(healthTipsList.get(0).getApp_Fruits_CategoryID());
        }
        else
        {
            // This fixed category id is used only for the first read. selectedViewId is not set to
            // it, so later searches and refreshes still use the empty id.
            mFruitsVitaminsList = db.getFruitsVitaminsList("98");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fruitsvitamins_fragment, null);
        mWaveSwipeRefreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.main_swipe);
        mWaveSwipeRefreshLayout.setColorSchemeColors(Color.WHITE, Color.WHITE);

        // Theme colour is stored as "#rrggbb"; split it into its components
        int r = Integer.valueOf(mSharedPref.getString("Theme_Color", "#ffffff").substring( 1, 3 ), 16);
        // For the default "#ffffff", substrings 1–3, 3–5 and 5–7 are each "ff", so r, g and b are
        // all 255. A stored value without a leading "#" and six hex digits throws here.
        int g = Integer.valueOf(mSharedPref.getString("Theme_Color", "#ffffff").substring( 3, 5 ), 16);
        int b = Integer.valueOf(mSharedPref.getString("Theme_Color", "#ffffff").substring( 5, 7 ), 16);
        // Alpha 255 makes the wave colour fully opaque, whatever the stored colour.
        mWaveSwipeRefreshLayout.setWaveColor(Color.argb(255,r,g,b));
        LinearLayout mLinearDictionary =(LinearLayout) view.findViewById(R.id.mLinearDictionary);
        // The default status colour has eight hex digits, which Color.parseColor reads as alpha
        // first, then red, green and blue.
        mLinearDictionary.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status","#E6006600")));
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        GridLayoutManager mGridLayoutManager;
        // screen_type is a string resource, so its value depends on resource qualifiers. "1" gives
        // one column, "2" gives one column in portrait and two in landscape, and any other value
        // gives two.
        if(getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")){
            mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        }else if(getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("2")) {
            if(getActivity().getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) {
                mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
            }
            else {
                mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
        }else{
            mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        }
        // When online, the list gets a 50dp bottom margin, converted to pixels by Utility.
        // Offline, the layout's own params are left unchanged.
        if(Utility.isOnline(getActivity())) {
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            fp.setMargins(0, 0, 0, (int) Utility.convertDpToPixel(50, getActivity()));
            recyclerView.setLayoutParams(fp);
        }

        LinearLayout mLinearFruits =(LinearLayout) view.findViewById(R.id.mLinearFruits);
        LinearLayout mLinearVitamins =(LinearLayout) view.findViewById(R.id.mLinearVitamins);
        mLinearFruits.setOnClickListener(this);
        mLinearVitamins.setOnClickListener(this);
        mTxtNoDictionary = (TextView) view.findViewById(R.id.txtNoDataFound);
        mEditTxtDictionary = (EditText) view.findViewById(R.id.mEditTxtDictionary);
        mViewFruits = view.findViewById(R.id.mViewFruits);
        mViewVitamins = view.findViewById(R.id.mViewVitamins);
        recyclerView.setLayoutManager(mGridLayoutManager);
        // The inner adapter is kept in a field because every later change calls
        // notifyDataSetChanged on it, not on the animation wrappers.
        mFruitsVitaminsAdapter = new FruitsVitaminsAdapter();
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mFruitsVitaminsAdapter);
        recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));
        // Runs only after all views are found and the adapter is set, because updateUI may show
        // the empty text or start a download that touches them.
        updateUI();
        mEditTxtDictionary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke queries the database again. Non-empty text searches within
                // selectedViewId, and an empty box reloads the whole category.
                if (s.length() > 0) {
                    // Clears the old list object before the reference is replaced with the query
                    // result.
                    mFruitsVitaminsList.clear();
                    mFruitsVitaminsList = db.getFruitsVitaminsSearch(selectedViewId,s.toString());
                    refreshDictionary();
                }
                else{
                    mFruitsVitaminsList.clear();
                    mFruitsVitaminsList = db.getFruitsVitaminsList(selectedViewId);
                    refreshDictionary();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mWaveSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh downloads the current category again, even when rows exist.
                // Offline, it stops the wave at once, since no task would end it.
                if (Utility.isOnline(getActivity())) {
                    showProgress=false;
                    // The endpoint and selectedViewId are passed in the order that doInBackground
                    // reads as params[0] and params[1].
                    new DownloadFruitsVitaminsDetails().execute("http://api.example/bible-app/site/webservice/api/getdictionaryList.json",selectedViewId);
                }
                else{
                    ((MainActivity)getActivity()).showToast("Please check your internet connection");
                    mWaveSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        return view;
    }

    /**
     * Switches between the list and the empty text. Only the non-empty branch notifies the
     * adapter; the empty branch hides the RecyclerView instead.
     */
    private void refreshDictionary() {
        if(mFruitsVitaminsList.size()==0){
            recyclerView.setVisibility(View.GONE);
            mTxtNoDictionary.setVisibility(View.VISIBLE);
        }
        else
        {
            recyclerView.setVisibility(View.VISIBLE);
            mTxtNoDictionary.setVisibility(View.GONE);
            mFruitsVitaminsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Both tabs run the same steps with a different category id. Each shows its own underline,
        // clears the search box, switches selectedViewId, reloads from the database, and goes
        // through updateUI when the category has no local rows.
        switch (v.getId())
        {
            case R.id.mLinearFruits:
                mViewFruits.setVisibility(View.VISIBLE);
                mViewVitamins.setVisibility(View.INVISIBLE);
                mViewFruits.setBackgroundColor(Color.parseColor("#1E90FF"));
                // Clearing the text fires onTextChanged, which reloads the list for selectedViewId
                // while it still holds the previous tab's id. The reload a few lines below then
                // replaces that list.
                if (mEditTxtDictionary.getText().length()>0){
                    mEditTxtDictionary.setText("");
                }
                selectedView = "Fruits";
                if(healthTipsList.size()>0) {
                    selectedViewId = healthTipsList.get(0).getApp_Fruits_CategoryID();
                }
                mFruitsVitaminsList.clear();
                mFruitsVitaminsList = db.getFruitsVitaminsList(selectedViewId);
                // An empty category goes to updateUI, which downloads when online or shows the
                // empty text when offline. Otherwise the empty text is hidden and the adapter is
                // notified.
                if(mFruitsVitaminsList.size()==0)
                {
                    mFruitsVitaminsAdapter.notifyDataSetChanged();
                    updateUI();
                }
                else
                {
                    mTxtNoDictionary.setVisibility(View.GONE);
                    mFruitsVitaminsAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.mLinearVitamins:
                mViewFruits.setVisibility(View.INVISIBLE);
                mViewVitamins.setVisibility(View.VISIBLE);
                mViewVitamins.setBackgroundColor(Color.parseColor("#1E90FF"));
                if (mEditTxtDictionary.getText().length()>0){
                    mEditTxtDictionary.setText("");
                }
                selectedView = "Vitamins";
                // Same as the fruits case, except the vitamins category id is taken from the same
                // first health tips row.
                if(healthTipsList.size()>0) {
                    selectedViewId = healthTipsList.get(0).getApp_Vitamins_CategoryID();
                }

                mFruitsVitaminsList.clear();
                mFruitsVitaminsList = db.getFruitsVitaminsList(selectedViewId);
                if(mFruitsVitaminsList.size()==0){
                    mFruitsVitaminsAdapter.notifyDataSetChanged();
                    updateUI();
                }
                else
                {
                    mTxtNoDictionary.setVisibility(View.GONE);
                    mFruitsVitaminsAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Called from doInBackground, so the blocking POST runs off the main thread. It sends the
     * category as the form field dictionary_category and returns the response body as text. Any
     * exception is printed and leaves the empty string as the result.
     */
    public String getMenuFromServer(String url,String selectedViewId) {
        String result = "";
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("dictionary_category",selectedViewId));
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse httpResponse = httpclient.execute(httpPost);

            InputStream inputStream = httpResponse.getEntity().getContent();
            // A null stream yields a fixed message that is not JSON. Its parse then fails in
            // parseAndInsert, the same as an empty result.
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
        // Reads the whole stream into one string with IOUtils, using the platform default charset.
        return IOUtils.toString(inputStream);
    }

    /**
     * Holds no list of its own. Item count and rows come from the fragment's mFruitsVitaminsList,
     * so handlers update it by swapping that field and calling notifyDataSetChanged.
     */
    public class FruitsVitaminsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            ViewHolder viewHolder;
            view = LayoutInflater.from(getActivity()).inflate(R.layout.dictionary_row, null);
            viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // A stored font size of 0, which is also the default when none is set, gives 17sp on
            // every screen type. Any other stored value is used directly in sp.
            if (mSharedPref.getInt("font_size", 0) == 0) {
                if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
                    viewHolder.mTxtDictionaryName.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                }else{
                    viewHolder.mTxtDictionaryName.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                }
            }
            else if(mSharedPref.getInt("font_size", 0)!= 0){
                viewHolder.mTxtDictionaryName.setTextSize(TypedValue.COMPLEX_UNIT_SP,mSharedPref.getInt("font_size", 15));
            }
            // Night mode forces white text on a black card. Otherwise the card is white and the
            // text uses Txt_Color if one is stored, or else a fixed grey.
            if(mSharedPref.getBoolean("night_mode",false)){
                viewHolder.mTxtDictionaryName.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.mCardView.setCardBackgroundColor(Color.parseColor("#000000"));
            }
            else {
                viewHolder.mCardView.setCardBackgroundColor(Color.WHITE);
                if(!mSharedPref.getString("Txt_Color","").equals("")) {
                    viewHolder.mTxtDictionaryName.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#000000")));
                }
                else
                {
                    viewHolder.mTxtDictionaryName.setTextColor(Color.parseColor("#424242"));
                }
            }
            // position is final so that the click listener below can use it to look up the row's
            // title and id when tapped.
            viewHolder.mTxtDictionaryName.setText(mFruitsVitaminsList.get(position).getDictionary_title());
            viewHolder.mMaterialRippleLayout.setRippleColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#333366")));
            viewHolder.mMaterialRippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the tap to Flurry only when a Flurry id is stored. It builds the agent
                    // and ends its session around the single event.
                    if(!mSharedPref.getString("FLURRY_ID","").equalsIgnoreCase(""))
                    {
                        new FlurryAgent.Builder().build(getActivity(), mSharedPref.getString("FLURRY_ID",""));
                        new FlurryEvent(getActivity()).flurryFruitsVitamins((mFruitsVitaminsList.get(position).getDictionary_title()));
                        FlurryAgent.onEndSession(getActivity());
                    }
                    // Counts each row tap in preferences. commit finishes writing before
                    // ShowInterstitialAds.showAd is called.
                    edit.putInt("show_interstitial_ad", mSharedPref.getInt("show_interstitial_ad", 0)+1).commit();
                    ShowInterstitialAds.showAd(getActivity());
                    // Opens the detail screen with only the row's dictionary id as an extra, then
                    // applies a slide-left transition.
                    startActivity(new Intent(getActivity(), FruitsVitaminsActivity.class).putExtra("dictionary_id",mFruitsVitaminsList.get(position).getDictionary_id()));
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mFruitsVitaminsList.size();
        }
    }

    /**
     * Finds the row's title, card and ripple views once per inflated row, so binding does not
     * search the view tree again.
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

    /**
     * Fetches on a background thread and hands the raw text to parseAndInsert. The dialog this
     * task shows is dismissed by parseAndInsert's task, not by this one.
     */
    private class DownloadFruitsVitaminsDetails extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(showProgress) {
                if (isAdded() && mProgressDialog != null && !mProgressDialog.isVisible()){}
                {
                    mProgressDialog.show(getChildFragmentManager(), "Dialog");
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the endpoint and params[1] is the category id, the order both callers
            // pass them in.
            return getMenuFromServer(params[0],params[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A failed fetch ("") goes to parseAndInsert too: its parse fails there, and its
            // onPostExecute ends the load (dialog, wave, empty view).
            if(result!=null){
                parseAndInsert(result);
            }
        }
    }

    /**
     * Acts only when the list is empty: online it downloads the current category, offline it shows
     * a toast and the empty text. The toast casts the host to MainActivity, so the fragment must
     * be inside that activity.
     */
    private void updateUI(){
        if(mFruitsVitaminsList.size()<=0) {
            if (Utility.isOnline(getActivity())) {
                new DownloadFruitsVitaminsDetails().execute("http://api.example/bible-app/site/webservice/api/getdictionaryList.json",selectedViewId);
            } else {
                ((MainActivity)getActivity()).showToast("Please check your internet connection");
                mTxtNoDictionary.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs a second AsyncTask so that JSON parsing and the database insert also stay off the main
     * thread. It starts from a copy of the current rows, so a response that is not a success, or
     * one that fails before the clear, leaves that copy unchanged when it is swapped in.
     */
    private void parseAndInsert(String result) {
        new AsyncTask<String, Void, Void>() {
            // parsed into the task's own list: the adapter reads the fragment's, swapped in on the main thread
            private ArrayList<GetFruitsVitaminsModel> mFruitsVitaminsList = new ArrayList<>(FruitsVitaminsFragment.this.mFruitsVitaminsList);

            @Override
            protected Void doInBackground(String... params) {
                try {
                    JSONObject mObject = new JSONObject(params[0]);
                    // Rows are replaced only when the "result" field equals the string "success".
                    // A missing "result" key throws and is caught below.
                    if (mObject != null && mObject.get("result").equals("success")) {
                        JSONObject mQuestionObj =  mObject.getJSONObject("dictionaryDetails");
                        mFruitsVitaminsList.clear();
                        // Entries are keyed "1".."n"
                        for(int i=1;i<=mQuestionObj.length();i++){
                            JSONObject dictionaryObj = mQuestionObj.getJSONObject(""+i);
                            String dictionaryId="";
                            String dictionaryCategory="";
                            String dictionaryTitle="";
                            String dictionaryDescription="";
                            String categoryRefId="";

                            // isNull is true both for a missing key and for JSON null, so each
                            // field falls back to the empty string and every model gets non-null
                            // strings.
                            if(!dictionaryObj.isNull("dictionary_id"))
                            {
                                dictionaryId = dictionaryObj.getString("dictionary_id");
                            }
                            if(!dictionaryObj.isNull("dictionary_category"))
                            {
                                dictionaryCategory = dictionaryObj.getString("dictionary_category");
                            }
                            if(!dictionaryObj.isNull("dictionary_title"))
                            {
                                dictionaryTitle = dictionaryObj.getString("dictionary_title");
                            }
                            if(!dictionaryObj.isNull("dictionary_description"))
                            {
                                dictionaryDescription = dictionaryObj.getString("dictionary_description");
                            }
                            if(!dictionaryObj.isNull("categoryRefId"))
                            {
                                categoryRefId = dictionaryObj.getString("categoryRefId");
                            }

                            GetFruitsVitaminsModel mDictionaryModel = new GetFruitsVitaminsModel();
                            mDictionaryModel.setDictionary_id(dictionaryId);
                            mDictionaryModel.setDictionary_category(dictionaryCategory);
                            mDictionaryModel.setDictionary_title(dictionaryTitle);
                            mDictionaryModel.setDictionary_description(dictionaryDescription);
                            mDictionaryModel.setCategoryRefId(categoryRefId);
                            mFruitsVitaminsList.add(mDictionaryModel);
                        }
                        // Writes the whole parsed list in one call after the loop, so nothing is
                        // stored unless every entry parsed.
                        db.insertFruitsVitaminsDetails(mFruitsVitaminsList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Swapped in first, so that the empty-text choice and notifyDataSetChanged below
                // both use the new rows.
                FruitsVitaminsFragment.this.mFruitsVitaminsList = mFruitsVitaminsList;
                // Dismisses the dialog only on the path that showed it, since refreshes with
                // showProgress cleared never show it. dismissAllowingStateLoss avoids an exception
                // if the fragment's state is already saved.
                if(isAdded() && mProgressDialog !=null && mProgressDialog.isMenuVisible() && showProgress) {
                    mProgressDialog.dismissAllowingStateLoss();
                }
                // Stops the pull-to-refresh wave started on the swipe path. It is a no-op check
                // for downloads started by updateUI.
                if (mWaveSwipeRefreshLayout.isRefreshing()) {
                    mWaveSwipeRefreshLayout.setRefreshing(false);
                }
                // Unlike refreshDictionary, this only changes the empty text and leaves the
                // RecyclerView's visibility as it was.
                if(mFruitsVitaminsList.size()==0){
                    mTxtNoDictionary.setVisibility(View.VISIBLE);
                    mFruitsVitaminsAdapter.notifyDataSetChanged();
                }
                else {
                    mTxtNoDictionary.setVisibility(View.GONE);
                    mFruitsVitaminsAdapter.notifyDataSetChanged();
                }
            }
        }.execute(result);
    }
}
