/*
 * Lists the device's phone contacts, lets the user tick several, and opens the messaging app with
 * an invite addressed to them. onCreate reads health-tip details from the database, whose first
 * entry provides the app name and website for the message. It also copies every phone row from the
 * contacts provider into contactsList. Tapping a row's card toggles its radio button and records
 * or drops the position in mHashMap. Tapping the invite text joins the numbers at the recorded
 * positions into an smsto address. Selections are keyed by list position, so contactsList must
 * stay unchanged while any are held.
 */
package com.aldeza.recipes.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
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

import com.aldeza.recipes.R;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.GetContacts;
import com.aldeza.recipes.model.HealthTipsDetailModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

/**
 * Simple {@link Fragment} subclass.
 */
public class ContactFragment extends Fragment implements View.OnClickListener {


    private ContactsAdapter mContactsAdapter;
    /**
     * One entry per phone-number row in the provider, so a contact with two numbers appears twice.
     */
    private List<GetContacts> contactsList = new ArrayList<GetContacts>();
    private DBHelper db;
    /**
     * Keys are the positions of ticked rows; values are that row's linearInvite view as it was
     * when ticked.
     */
    private HashMap<Integer, View> mHashMap = new HashMap<Integer, View>();
    /**
     * Only element 0 is ever read, for the message body.
     */
    private ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<HealthTipsDetailModel>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        db = new DBHelper(getActivity());

        healthTipsList.clear();
        healthTipsList = db.getHealthTipsDetailsList();

        // Reading the contacts provider needs the READ_CONTACTS permission; without it the query
        // throws a SecurityException.
        getContactsIntoArrayList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_container, null);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        TextView txtInvite = (TextView) view.findViewById(R.id.txtInvite);
        txtInvite.setOnClickListener(this);

        // single-column vertical list
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        mContactsAdapter = new ContactsAdapter();

        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mContactsAdapter);
        recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));


        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.txtInvite:
                // sendSMS reads element 0 of this list, so an empty list shows the failure toast
                // instead.
                if (healthTipsList.size() > 0) {
                    sendSMS();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "SMS faild, please try again later!", Toast.LENGTH_LONG).show();
                }
                break;


        }
    }

    public void getContactsIntoArrayList() {
        contactsList.clear();
        // A null projection returns all columns. With no selection and no sort order, rows come
        // back in the provider's default order.
        Cursor phoneCursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        // Each column index is looked up by name for every row before the value is read.
        while (phoneCursor.moveToNext()) {
            String name = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

            String phonenumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            GetContacts contacts = new GetContacts();
            contacts.setName(name);
            contacts.setPhonenumber(phonenumber);

            contactsList.add(contacts);

        }

        // Closes the cursor once every row has been copied.
        phoneCursor.close();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtName, txtPhoneNumber;
        private RadioButton radioButton;
        private CardView mCardView;
        private LinearLayout linearInvite;

        public ViewHolder(View itemView) {
            super(itemView);

            radioButton = (RadioButton) itemView.findViewById(R.id.radioButton);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            linearInvite = (LinearLayout) itemView.findViewById(R.id.linearInvite);
            mCardView = (CardView) itemView.findViewById(R.id.mCardView);
            txtPhoneNumber = (TextView) itemView.findViewById(R.id.txtPhoneNumber);
        }
    }

    public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.invite_list_item, null);

            // create ViewHolder

            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.txtName.setText(contactsList.get(position).getName());
            viewHolder.txtPhoneNumber.setText(contactsList.get(position).getPhonenumber());

            viewHolder.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Keeps the radio button and mHashMap in step: unticking removes the position,
                    // ticking stores it with this row's view.
                    if (viewHolder.radioButton.isChecked()) {
                        viewHolder.radioButton.setChecked(false);
                        mHashMap.remove(position);
                    } else {
                        viewHolder.radioButton.setChecked(true);
                        mHashMap.put(position, viewHolder.linearInvite);
                    }

                }
            });

            // On rebind, a selected position gets its stored view's radio button checked, and any
            // other position has this holder's radio unchecked.
            if (mHashMap.containsKey(position)) {
                ((RadioButton) mHashMap.get(position).findViewById(R.id.radioButton)).setChecked(true);
            } else {
                viewHolder.radioButton.setChecked(false);
            }

        }

        /**
         * Giving every position its own view type means a holder is only reused for the same
         * position, so the views stored in mHashMap stay tied to their row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return contactsList.size();
        }
    }


    /**
     * Builds the recipient list from the selected positions in HashMap key order. Selecting
     * numbers "111" and "222" gives "111;222", or "111, 222" where the other separator applies.
     */
    private void sendSMS() {
        try {
            String separator = ";";

            // Samsung devices:
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                // Devices whose manufacturer matches the name checked above get ", " as the
                // separator instead of ";".
                separator = ", ";
            }

            StringBuffer sb = new StringBuffer();


            // prefix starts empty so the first number has no separator in front of it.
            String prefix = "";
            for (Integer key : mHashMap.keySet()) {

                sb.append(prefix);

                prefix = separator;

                sb.append(contactsList.get(key).getPhonenumber());

            }

            // Reads this app's own version name for the message body.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

            // With no selection the address is just "smsto:". The "sms_body" extra prefills the
            // message text.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + sb.toString()));
            sendIntent.putExtra("sms_body", "App Name: " + healthTipsList.get(0).getApp_name() + " (" + pInfo.versionName + ")"+"\n\n" + "Website URL: " + healthTipsList.get(0).getShareWebsiteURL()+"\n\n" + "Play Store URL: " + "https://play.google.com/store/apps/details?id=com.aldeza.recipes");
            startActivity(sendIntent);


        } catch (Exception e) {
            // Any failure in the try block lands here, such as the package lookup or no app able
            // to handle the intent, and shows the same toast as an empty tips list.
            Toast.makeText(getActivity().getApplicationContext(), "SMS faild, please try again later!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }
}
