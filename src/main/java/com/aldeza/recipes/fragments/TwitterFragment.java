/*
 * Lists the logged-in Twitter user's friends and sends private messages to the friends the user
 * selects. onCreate loads the health-tips rows, the app's version info and an image loader.
 * onCreateView wires the login button: on login it fetches friends into twitterUserList and
 * refreshes the adapter. Tapping a row toggles its position in mHashMap; tapping the invite text
 * copies those positions into tweetPrivateMsgList and starts sendPrivateMessage, which walks that
 * list one request at a time. Every error message goes through the host, which is cast to
 * InviteActivity, so hosting this fragment in any other activity throws a ClassCastException on
 * those paths.
 */
package com.aldeza.recipes.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.aldeza.recipes.InviteActivity;
import com.aldeza.recipes.R;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.GetFriendsResult;
import com.aldeza.recipes.model.GetTwitterUser;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.utils.TwitterClientApiClient;
import com.aldeza.recipes.utils.Utility;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.Tweet;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import retrofit2.Call;

public class TwitterFragment extends Fragment implements View.OnClickListener {
    private TwitterLoginButton loginButton;
    /**
     * Friends returned by the friends call, in response order; adapter positions and the keys of
     * mHashMap index into this list.
     */
    private List<GetTwitterUser> twitterUserList = new ArrayList<>();
    private LinearLayout linearTwitter;
    private TwitterClientApiClient twitterApiClient;
    private TwitterFriendsAdapter mTwitterFriendsAdapter;
    /**
     * Selection state keyed by adapter position, with the row's linearInvite view as value; a key
     * is present exactly while that row is checked, and onBindViewHolder restores the check from
     * it.
     */
    private HashMap<Integer, View> mHashMap = new HashMap<Integer, View>();
    /**
     * Recipients built from mHashMap on each invite tap; it holds only id and screen name, and
     * sendPrivateMessage reads it by index.
     */
    private List<GetTwitterUser> tweetPrivateMsgList = new ArrayList<GetTwitterUser>();
    /**
     * Only element 0 is read when a message is built, so an empty list means the invite tap sends
     * nothing.
     */
    private ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<HealthTipsDetailModel>();
    private DBHelper db;
    private SharedPreferences mSharedPref;
    private PackageInfo pInfo;
    private ImageLoader mImageLoader;
    /**
     * Built in onCreate as external storage path + "/." + the "app_folder_path" preference +
     * "/Images/"; with the preference unset it ends in "/.Medicine/Images/", a dot-prefixed,
     * hidden folder name.
     */
    private String ROOT_DIRECTORY;
    private DisplayImageOptions options;
    private int sendTweetMsgCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DBHelper(getActivity());
        healthTipsList.clear();
        healthTipsList = db.getHealthTipsDetailsList();
        try {
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mSharedPref = getActivity().getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/";
        mImageLoader = new ImageLoader();
        // Profile images load on three worker threads and are cached on disk under ROOT_DIRECTORY
        // without a size limit; the cache keeps one in-memory size per image.
        mImageLoader.init(new ImageLoaderConfiguration.Builder(getActivity()).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY)
                .diskCache(new UnlimitedDiskCache(new File(ROOT_DIRECTORY))).denyCacheImageMultipleSizesInMemory().diskCacheExtraOptions(480, 320, null).build());
        // The thumb_image drawable stands in while loading, for an empty URI and on failure;
        // RGB_565 takes two bytes per pixel, half of ARGB_8888, with no alpha channel.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.thumb_image).showImageForEmptyUri(R.drawable.thumb_image).showImageOnFail(R.drawable.thumb_image).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.twitter_login, null);
        // Emptied so that a recreated view, followed by another login, does not append the friends
        // a second time.
        twitterUserList.clear();
        linearTwitter = (LinearLayout) view.findViewById(R.id.linearTwitter);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        final TextView txtInvite = (TextView) view.findViewById(R.id.txtTwitterInvite);
        txtInvite.setOnClickListener(this);

        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        mTwitterFriendsAdapter = new TwitterFriendsAdapter();
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mTwitterFriendsAdapter);
        // The friends adapter is wrapped twice, alpha inside scale, so each row fades and scales
        // in as it appears.
        recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));

        loginButton = (TwitterLoginButton) view.findViewById(R.id.login_button);
        loginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Login success does nothing while offline or detached; the button then stays
                // visible and no friends are fetched.
                if (Utility.isOnline(getActivity()) && isAdded()) {
                    linearTwitter.setVisibility(View.VISIBLE);
                    loginButton.setVisibility(View.GONE);
                    TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                    twitterApiClient = new TwitterClientApiClient(session);
                    // The API client is kept in twitterApiClient because sendPrivateMessage reuses
                    // it; the request is keyed by the logged-in user's id.
                    Call<GetFriendsResult> friendsCall = twitterApiClient.getFriendsService().friends(session.getUserId(), null, null, 100, true, false);
                    friendsCall.enqueue(new Callback<GetFriendsResult>() {
                        @Override
                        public void success(Result<GetFriendsResult> result) {
                            // Each returned user is copied into a GetTwitterUser, with its numeric
                            // id stored as a string; sendPrivateMessage parses it back with
                            // Long.parseLong.
                            for (int i = 0; i < result.data.getUsers().size(); i++) {
                                GetTwitterUser usr = new GetTwitterUser();
                                usr.setId("" + result.data.getUsers().get(i).id);
                                usr.setName(result.data.getUsers().get(i).name);
                                usr.setProfileImageUrl(result.data.getUsers().get(i).profileImageUrl);
                                usr.setScreenName(result.data.getUsers().get(i).screenName);
                                twitterUserList.add(usr);
                            }
                            mTwitterFriendsAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void failure(TwitterException exception) {
                            // The connectivity check chooses the text only: offline gives the
                            // internet-connection message, anything else the generic one.
                            if (!Utility.isOnline(getActivity())) {
                                ((InviteActivity) getActivity()).showMessage("Please check your internet connection.");
                            } else {
                                ((InviteActivity) getActivity()).showMessage("Something went wrong!!!");
                            }
                        }
                    });
                }
            }

            @Override
            public void failure(TwitterException exception) {
                exception.printStackTrace();
                if (!Utility.isOnline(getActivity())) {
                    ((InviteActivity) getActivity()).showMessage("Please check your internet connection.");
                } else {
                    ((InviteActivity) getActivity()).showMessage("Something went wrong!!!");
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the login button receives the result of the Twitter authorization screen
        // and can fire its callback; without it, login never completes.
        loginButton.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtTwitterInvite:
                tweetPrivateMsgList.clear();
                // Keys are adapter positions, so the recipients follow the map's iteration order,
                // which HashMap does not define, rather than list order.
                for (final Integer key : mHashMap.keySet()) {
                    GetTwitterUser user = new GetTwitterUser();
                    user.setId(twitterUserList.get(key).getId());
                    user.setScreenName(twitterUserList.get(key).getScreenName());
                    tweetPrivateMsgList.add(user);
                }
                // Reset before each run so the chain starts at the first recipient, even after an
                // earlier run ended partway.
                sendTweetMsgCount = 0;
                // When either list is empty, nothing is sent and no message is shown.
                if (healthTipsList.size() > 0 && tweetPrivateMsgList.size() > 0) {
                    sendPrivateMessage();
                }
                break;
        }
    }

    private void sendPrivateMessage() {
        // This check runs again for every recipient because each step re-enters this method; if
        // the connection drops mid-run, the remaining recipients are skipped and only the
        // connection message is shown.
        if (Utility.isOnline(getActivity()) && isAdded()) {
            // Recipients are messaged one at a time: the next request starts only from the
            // previous one's callback. sendTweetMsgCount is the index of the current
            // recipient. The caller must make sure both lists are non-empty. The text is built
            // from the first health-tips row and the installed version name.
            Call<Tweet> messageCall = twitterApiClient.getFriendsService().sendPrivateMessage(Long.parseLong(tweetPrivateMsgList.get(sendTweetMsgCount).getId()), tweetPrivateMsgList.get(sendTweetMsgCount).getScreenName(), "App Name: " + healthTipsList.get(0).getApp_name() + " (" + pInfo.versionName + ")" + "\nWebsite URL: " + healthTipsList.get(0).getShareWebsiteURL() + "\nPlay Store URL: https://play.google.com/store/apps/details?id=com.aldeza.recipes");
            messageCall.enqueue(new Callback<Tweet>() {
                @Override
                public void success(Result<Tweet> result) {
                    // Advances to the next recipient; reaching the list size ends the chain.
                    sendTweetMsgCount++;
                    if (sendTweetMsgCount < tweetPrivateMsgList.size()) {
                        sendPrivateMessage();
                    } else if (isAdded()) {
                        // The toast appears only after the last request succeeds and only while
                        // the fragment is still attached.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Message sent successfully...", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void failure(TwitterException exception) {
                    // The recipient not reached is named, and the chain goes on with the next one.
                    if (isAdded()) {
                        ((InviteActivity) getActivity()).showMessage("Message not sent to @" + tweetPrivateMsgList.get(sendTweetMsgCount).getScreenName());
                    }
                    // When the last recipient fails, the chain stops here without the success
                    // toast.
                    sendTweetMsgCount++;
                    if (sendTweetMsgCount < tweetPrivateMsgList.size()) {
                        sendPrivateMessage();
                    }
                }
            });
        } else if (isAdded()) {
            ((InviteActivity) getActivity()).showMessage("Please check your internet connection.");
        }
    }

    /**
     * Holds one friend row's views; the screen name is shown in the view with id txtPhoneNumber.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        private TextView txtScreenName;
        private RadioButton radioButton;
        private LinearLayout linearInvite;
        private CircleImageView imgProfile;
        private CardView mCardView;
        public ViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.radioButton);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            linearInvite = (LinearLayout) itemView.findViewById(R.id.linearInvite);
            mCardView = (CardView) itemView.findViewById(R.id.mCardView);
            imgProfile = (CircleImageView) itemView.findViewById(R.id.imgProfile);
            txtScreenName = (TextView) itemView.findViewById(R.id.txtPhoneNumber);
        }
    }

    public class TwitterFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.invite_list_item, null);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.txtName.setText(twitterUserList.get(position).getName());
            viewHolder.txtScreenName.setText("@" + twitterUserList.get(position).getScreenName());
            // The file name is the text after the last '/', with spaces encoded:
            // ".../profile_images/42/my pic.jpg" gives "my%20pic.jpg", which is passed to the
            // loader beside the unchanged URL.
            int index = twitterUserList.get(position).getProfileImageUrl().replace(" ", "%20").replace("'", "\\'").lastIndexOf('/');
            String filepathExtension = twitterUserList.get(position).getProfileImageUrl().replace(" ", "%20").substring(index + 1); // +1 to begin the split after the '/'
            mImageLoader.displayImage(twitterUserList.get(position).getProfileImageUrl(), filepathExtension, viewHolder.imgProfile, options);
            viewHolder.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler keeps mHashMap in step with the checkbox: unchecking
                    // removes the position, checking stores it with the row's linearInvite view.
                    if (viewHolder.radioButton.isChecked()) {
                        viewHolder.radioButton.setChecked(false);
                        mHashMap.remove(position);
                    } else {
                        viewHolder.radioButton.setChecked(true);
                        mHashMap.put(position, viewHolder.linearInvite);
                    }
                }
            });
            // The check state is set on every bind from mHashMap, so a selection survives
            // scrolling; a selected row reads its RadioButton from the stored linearInvite view.
            if (mHashMap.containsKey(position)) {
                RadioButton radioButton = (RadioButton) mHashMap.get(position).findViewById(R.id.radioButton);
                radioButton.setChecked(true);
            } else {
                viewHolder.radioButton.setChecked(false);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView reuses a holder only for the
            // position it was created for.
            return position;
        }

        @Override
        public int getItemCount() {
            // The count follows twitterUserList, so the list stays empty until the friends call
            // succeeds and notifyDataSetChanged runs.
            return twitterUserList.size();
        }
    }
}
