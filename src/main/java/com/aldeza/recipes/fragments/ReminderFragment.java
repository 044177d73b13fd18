/*
 * Shows the saved reminders in a grid, lets the user add one through a date and time dialog, and
 * deletes one after a confirmation dialog. Each add or delete writes through DBHelper, then
 * reloads the list field, which the adapter reads on every bind and count, and then notifies the
 * adapter. After loading in init and after each save, every listed reminder gets an AlarmManager
 * broadcast to AlarmReceiver at its stored time. The picker callbacks fill the date and time
 * fields, and timeCalculate turns them into milliseconds before the insert. Layout, fonts and
 * colors follow the screen_type resource and values in the "MY_PREF_NAME" preferences.
 */
package com.aldeza.recipes.fragments;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldeza.recipes.AlarmReceiver;
import com.aldeza.recipes.MainActivity;
import com.aldeza.recipes.R;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.RemindersModels;
import com.aldeza.recipes.utils.DatePicker;
import com.aldeza.recipes.utils.TimePicker;
import com.aldeza.recipes.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

/**
 * Fragment that also acts as the date and time listener for the pickers in the add dialog, so
 * picker changes land directly in its fields.
 */
@SuppressLint("InflateParams")
public class ReminderFragment extends Fragment implements
        DatePicker.DateWatcher, TimePicker.TimeWatcher {

    private RecyclerView mAddRemindersListview;
    /**
     * Backing list for the adapter; it is replaced, not mutated, after each database reload, so
     * every reader must go through this field rather than keep its own reference.
     */
    private ArrayList<RemindersModels> mAddRemindersArrayList = new ArrayList<>();
    /**
     * The inner adapter, kept apart from the animation wrappers set on the RecyclerView so that
     * reloads can call notifyDataSetChanged on it.
     */
    public AddRemindersAdapter mAddRemindersAdapter;
    private Dialog dialogAddReminders;
    private Button mBtnSave;
    private EditText mTxtEnterReminderTitle;
    /**
     * Pixel width and height applied to the add dialog's root layout; addReminder recomputes them
     * on every call.
     */
    private int width;
    private int height;
    /**
     * Value of the screen_type string resource: "1" gets phone handling, "2" a layout that depends
     * on orientation, and any other value is treated as a tablet.
     */
    private String mScreenType;
    private TextView mTxtNoRemindersFound;
    private Point mScreenSize;
    private GridLayoutManager mGridLayoutManager;
    private Typeface typeFace;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;
    /**
     * Last values delivered by the picker callbacks; mMonth is zero-based as Calendar gives it,
     * mHour is on a 12-hour clock, and mAm_Pm is 0 for AM and anything else for PM.
     */
    private int mMonth, mDate, mYear, mHour, mMinutes, mAm_Pm;
    /**
     * Epoch milliseconds built by timeCalculate from the picker fields and stored with the
     * reminder as its alarm time.
     */
    private long mTxtMilliSeconds;
    private Calendar cal;
    /**
     * Pixel width of the title EditText in the add dialog, a percentage of the screen width.
     */
    private int mEditTxtWidth;
    private DBHelper db;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from a container are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.add_notes, null);
        init(view);
        return view;
    }

    private void init(View view) {
        // All display settings (font, sizes, colors, night mode) are read from this one private
        // preferences file.
        mSharedPref = getActivity().getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        edit = mSharedPref.edit();
        edit.commit();
        db=new DBHelper(getActivity());
        //Change Orientation
        mScreenType = getActivity().getResources().getString(R.string.screen_type);
        // Phones are locked to portrait; other screen types keep rotating, and
        // onConfigurationChanged and changeOrientation deal with that.
        if (mScreenType.equals("1")) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Retrieve Typeface from saved font
        typeFace = Typeface.createFromAsset(getResources().getAssets(), mSharedPref.getString("font_style", ""));
        mTxtNoRemindersFound = (TextView) view.findViewById(R.id.mTxtNoNotesFound);
        mTxtNoRemindersFound.setText(getActivity().getResources().getString(R.string.no_remainder_found));
        mTxtNoRemindersFound.setTypeface(typeFace);
        mAddRemindersListview = (RecyclerView) view.findViewById(R.id.mAddNotesListview);

        // Show List on Phone(Using Grid Layout )
        if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
            // Phones always get one column; type "2" gets one column in portrait and two in
            // landscape; every other type gets two.
            mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        } else {
            if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("2")) {
                if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
                } else {
                    mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
                }
            } else {
                // Show Two List on Tablet(Using Grid Layout)
                mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
        }
        mAddRemindersListview.setLayoutManager(mGridLayoutManager);

        //Set Adapter
        mAddRemindersAdapter = new AddRemindersAdapter();
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mAddRemindersAdapter);
        // The real adapter is wrapped twice, alpha inside scale, so rows animate in with both
        // effects.
        mAddRemindersListview.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));
        if (Utility.isOnline(getActivity())) {

        }

        mAddRemindersArrayList.clear();
        // Passes the current time to the database query and keeps the returned list as the new
        // backing list.
        mAddRemindersArrayList=db.getReminders(System.currentTimeMillis());
        if (mAddRemindersArrayList.size() > 0) {
            for (int i = 0; i < mAddRemindersArrayList.size(); i++) {
                // Each reminder's stored milliseconds string must parse as a long, or parseLong
                // throws and stops the fragment from building its view.
                AlarmManager mgrAlarm = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                // Each alarm's request code is its list index, so re-running this loop replaces
                // the earlier alarm at that index, with the reminder's milliseconds it now carries.
                intent.putExtra("milliseconds", mAddRemindersArrayList.get(i).getMilliseconds());
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // RTC_WAKEUP fires at wall-clock time and wakes the device; the extra holds the
                // same milliseconds string so the receiver can tell which reminder fired.
                mgrAlarm.set(AlarmManager.RTC_WAKEUP, Long.parseLong(mAddRemindersArrayList.get(i).getMilliseconds()), pendingIntent);
            }
        }


        // No Notes Found
        if (mAddRemindersArrayList.size() == 0) {
            // An empty result hides the grid and shows the no-reminders text; otherwise the
            // reverse.
            mTxtNoRemindersFound.setVisibility(View.VISIBLE);
            mAddRemindersListview.setVisibility(View.GONE);
        } else {
            mTxtNoRemindersFound.setVisibility(View.GONE);
            mAddRemindersListview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds and shows the add dialog, sized from the current screen and orientation; it is also
     * called from onConfigurationChanged to rebuild the dialog after rotation.
     */
    public void addReminder() {
        mScreenSize = Utility.getScreenSize(getActivity());
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                    if (!mScreenType.equals("1")) {
                        // The dialog takes the whole screen in every case; only the title field
                        // width changes. With a 1080 px wide screen, the field gets 540 px on a
                        // portrait non-phone, 864 px on a phone in portrait, and 324 px in
                        // landscape.
                        width = ((mScreenSize.x * 100) / 100);
                        height = mScreenSize.y * 100 / 100;
                        mEditTxtWidth = mScreenSize.x * 50 / 100;
                    } else {
                        width = (mScreenSize.x * 100) / 100;
                        height = ((mScreenSize.y * 100) / 100);
                        mEditTxtWidth = mScreenSize.x * 80 / 100;
                    }

                } else {
                    // Set Width and Height of Dialog
                    width = ((mScreenSize.x * 100) / 100);
                    height = ((mScreenSize.y * 100) / 100);

                    mEditTxtWidth = mScreenSize.x * 30 / 100;
                }

                // Set Dialog Width and Height

             dialogAddReminders = new Dialog(getActivity());
                // The title bar must be removed before setContentView, because window features
                // cannot be requested once content is set.
                dialogAddReminders.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogAddReminders.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                  dialogAddReminders.setContentView(R.layout.reminder_dialog);
                  // Animation style is set before show so the entry animation uses it.
                  dialogAddReminders.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                  dialogAddReminders.show();

                mTxtEnterReminderTitle = (EditText) dialogAddReminders.findViewById(R.id.mTxtEnterReminderTitle);
                 mBtnSave = (Button) dialogAddReminders.findViewById(R.id.mBtnSave);
                 // The plain save button is hidden; saving happens through the
                 // mLinearSaveAddReminder click handler below.
                 mBtnSave.setVisibility(View.GONE);
                DatePicker datePicker = (DatePicker) dialogAddReminders.findViewById(R.id.datePicker1);
                // Registering this fragment means each date change updates mMonth, mDate and
                // mYear.
                datePicker.setDateChangedListener(this);
                LinearLayout mLinearLayAddReminders = (LinearLayout) dialogAddReminders.findViewById(R.id.mLinearLayAddReminders);
                LinearLayout mLinearSaveAddReminder = (LinearLayout) dialogAddReminders.findViewById(R.id.mLinearSaveAddReminder);
                LinearLayout mLinearReminderTitleBar=(LinearLayout) dialogAddReminders.findViewById(R.id.mLinearReminderTitleBar);
                LinearLayout mLinearAddReminderBack=(LinearLayout) dialogAddReminders.findViewById(R.id.mLinearAddReminderBack);

                //Set Theme_Color
                if(!mSharedPref.getString("Theme_Color","").equals("")){
                    // The saved theme color tints the title bar only when one is stored;
                    // Color.parseColor throws on a value it cannot parse.
                    mLinearReminderTitleBar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color","#ffffff")));
                }

                if (mScreenType.equals("1")) {
                    // The root is sized with FrameLayout params because it sits in the dialog's
                    // frame-based content view.
                    FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width, height);
                    mLinearLayAddReminders.setLayoutParams(fp);

                    // Set layout params for Edittext
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mEditTxtWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER;
                    // dpToPx turns the top margin into pixels: 40 dp on phones and 50 dp on other
                    // screens.
                    lp.setMargins(0, dpToPx(40), 0, 0);
                    mTxtEnterReminderTitle.setLayoutParams(lp);
                } else {
                    FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width, height);
                    mLinearLayAddReminders.setLayoutParams(fp);

                    // Set layout params for Edittext
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mEditTxtWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER;
                    lp.setMargins(0, dpToPx(50), 0, 0);
                    mTxtEnterReminderTitle.setLayoutParams(lp);
                }

                mTxtEnterReminderTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                try {


                    // Limits the date picker to years 2000 through 3000; a failure is only
                    // printed, and the dialog stays open.
                    datePicker.setStartYear(2000);
                    datePicker.setEndYear(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                TimePicker timePicker = (TimePicker) dialogAddReminders.findViewById(R.id.timePicker2);
                timePicker.setTimeChangedListener(this);
                // Uses the 12-hour format with the AM/PM selector shown, matching the HOUR and
                // AM_PM fields that timeCalculate sets.
                timePicker.setCurrentTimeFormate(12);
                timePicker.setAMPMVisible(true);

                //Save Reminders
                mLinearSaveAddReminder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves only when the trimmed title has text; a blank or whitespace-only
                        // title shows a toast, and the dialog stays open.
                        if (mTxtEnterReminderTitle.getText().toString().trim() != null && !mTxtEnterReminderTitle.getText().toString().trim().equals("")) {
                                String mTxtAmPm;
                            // Must run before the insert so mTxtMilliSeconds matches the picker
                            // values now on screen.
                            timeCalculate();
                            if(mAm_Pm==0){
                                mTxtAmPm="AM";
                            }else{
                                mTxtAmPm="PM";
                            }


                            // Every column is stored as a string; the month is stored plus one, so
                            // a Calendar.MONTH of 2 is saved as "3". Minutes are not zero-padded,
                            // so 5 is stored as "5".
                            db.insertReminders(""+mDate,""+(mMonth+1),""+mYear,""+mHour,""+mMinutes,""+mTxtAmPm,""+mTxtEnterReminderTitle.getText().toString().trim(),""+mTxtMilliSeconds);
                            dialogAddReminders.dismiss();
                            mAddRemindersArrayList.clear();
                            // The list is reloaded from the database, not appended, so the new row
                            // appears wherever the query puts it.
                            mAddRemindersArrayList = db.getReminders(System.currentTimeMillis());
                            // Works after reassigning the field because the adapter reads
                            // mAddRemindersArrayList on each call.
                            mAddRemindersAdapter.notifyDataSetChanged();
                            if (mAddRemindersArrayList.size() == 0) {
                                mTxtNoRemindersFound.setVisibility(View.VISIBLE);
                                mAddRemindersListview.setVisibility(View.GONE);
                            } else {
                                mTxtNoRemindersFound.setVisibility(View.GONE);
                                mAddRemindersListview.setVisibility(View.VISIBLE);
                            }

                            if(mAddRemindersArrayList.size()>0){
                                // Rescheduling every listed reminder by index re-arms the whole
                                // list, so the new reminder gets an alarm too.
                                for(int i=0;i<mAddRemindersArrayList.size();i++){
                                    AlarmManager mgrAlarm = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                    Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                    intent.putExtra("milliseconds", mAddRemindersArrayList.get(i).getMilliseconds());
                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    mgrAlarm.set(AlarmManager.RTC_WAKEUP,Long.parseLong(mAddRemindersArrayList.get(i).getMilliseconds()), pendingIntent);
                                }
                            }

                        } else {
                            Toast.makeText(getActivity(), "Title cannot be Empty!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                mLinearAddReminderBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing discards the dialog; the picker fields keep their last values
                        // until the next picker callbacks.
                        dialogAddReminders.dismiss();
                    }
                });
    }

    /**
     * Converts dp to pixels using the horizontal physical dpi over the 160 dpi baseline, rounded.
     * With an xdpi of 420, 40 dp becomes 40 × 2.625 = 105 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void onDateChanged(Calendar calendar) {
        // Calendar.MONTH is zero-based, which is why the insert adds one.
        mMonth=calendar.get(Calendar.MONTH);
        mDate=calendar.get(Calendar.DATE);
        mYear=calendar.get(Calendar.YEAR);


    }

    @Override
    public void onTimeChanged(int hour, int minute, int amPm) {
        // Stores the raw picker values; they become a time only when timeCalculate runs at save.
        mHour=hour;
        mMinutes=minute;
        mAm_Pm=amPm;
    }

    private void timeCalculate(){
       // Starts from the current moment, so seconds and milliseconds stay those of the call while
       // the fields below are replaced.
       cal = Calendar.getInstance();

// here you can control exact time
        cal.set(Calendar.MONTH,mMonth);
        cal.set(Calendar.DATE,mDate);
        cal.set(Calendar.YEAR,mYear);
        // Calendar.HOUR is the 0 to 11 hour within the half day, and AM_PM picks the half: hour 3
        // with AM_PM 1 resolves to 15:00.
        cal.set(Calendar.HOUR,mHour);
        cal.set(Calendar.MINUTE,mMinutes);
        cal.set(Calendar.AM_PM,mAm_Pm);

        // getTimeInMillis resolves the fields set above in the device's default time zone.
        mTxtMilliSeconds = cal.getTimeInMillis();
    }

    // Handle ScreenOrientation change
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilding the open dialog recomputes its sizes for the new orientation; it inflates a
        // fresh layout, so any typed title is not carried over.
        if (dialogAddReminders != null && dialogAddReminders.isShowing()) {
            dialogAddReminders.dismiss();
            // addReminder reads getResources() here, which already reflects the new configuration.
            addReminder();
        }
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Deletion is keyed on date, month, year, title and milliseconds as strings taken from the row model.
     */
    private void deleteReminder(final String mDate, final String mMonth, final String mYear,final String mTitle,final String mMilliseconds) {
        // Confirmation dialog width: 75% of screen width on portrait non-phones, 80% on phones in
        // portrait, 60% in landscape. With a 1200 px wide screen and portrait tablet, that is 900
        // px.
        int width;
        Point mScreenSize = Utility.getScreenSize(getActivity());
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!getActivity().getResources().getString(R.string.screen_type).equals("1")) {
                width = ((mScreenSize.x * 75) / 100);
            } else {
                width = mScreenSize.x * 80 / 100;
            }
        } else {
            width = mScreenSize.x * 60 / 100;
        }

        // Set Width of Exit Dialog
        final Dialog mExitDialog = new Dialog(getActivity());
        mExitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the exit dialog layout; its message text is replaced below with the delete
        // wording.
        mExitDialog.setContentView(R.layout.exit_dialog);
        mExitDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        mExitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mExitDialog.show();
        LinearLayout mLinearExitParent = (LinearLayout) mExitDialog.findViewById(R.id.mLinearExitParent);
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp.
        fp.setMargins(15, 15, 15, 20);
        mLinearExitParent.setLayoutParams(fp);


        Button mBtn_Close = (Button) mExitDialog.findViewById(R.id.btn_Close);
        Button mBtn_Ok = (Button) mExitDialog.findViewById(R.id.btn_Ok);
        TextView mTxtExit = (TextView) mExitDialog.findViewById(R.id.mTxtExit);
        mTxtExit.setText(getActivity().getResources().getString(R.string.delete_remainder_item));

        // Loaded again from the saved font path rather than from the typeFace field, with the same
        // asset rule as in init.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), mSharedPref.getString("font_style", ""));

        // Phones get 16 sp message and 14 sp buttons; other screens 17 and 16.
        if (getActivity().getResources().getString(R.string.screen_type).equals("1")) {
            mTxtExit.setTextSize(16);
            mTxtExit.setTypeface(typeFace);
            mBtn_Close.setTextSize(14);
            mBtn_Close.setTypeface(typeFace);
            mBtn_Ok.setTextSize(14);
            mBtn_Ok.setTypeface(typeFace);
        } else {
            mTxtExit.setTextSize(17);
            mTxtExit.setTypeface(typeFace);
            mBtn_Close.setTextSize(16);
            mBtn_Close.setTypeface(typeFace);
            mBtn_Ok.setTextSize(16);
            mBtn_Ok.setTypeface(typeFace);

        }

        mBtn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExitDialog != null && mExitDialog.isShowing()) {
                    mExitDialog.dismiss();
                }
            }
        });

        mBtn_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // if button is clicked, close the custom dialog
                if (mExitDialog != null && mExitDialog.isShowing()) {
                    mExitDialog.dismiss();
                }

                // The row is matched on date, month, year, title and milliseconds exactly as they
                // came from the list model, so the strings must be the same as stored.
                db.deleteReminder(mDate,mMonth,mYear,mTitle,mMilliseconds);
                // The reload replaces the backing list before notifying, so the adapter's count
                // and rows come from the fresh query.
                mAddRemindersArrayList = db.getReminders(System.currentTimeMillis());
                mAddRemindersAdapter.notifyDataSetChanged();
                // No Notes Found
                if (mAddRemindersArrayList.size() == 0) {
                    mTxtNoRemindersFound.setVisibility(View.VISIBLE);
                    mAddRemindersListview.setVisibility(View.GONE);
                }
                // The fragment may be detached by the time the user confirms, so the activity is
                // checked before it is cast to MainActivity.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showToast("Reminder item deleted Successfully...");
                }

            }
        });

    }
    /**
     * Only for screen type "2": resets the column count to 1 in portrait and 2 in landscape, then
     * redraws.
     */
    public void changeOrientation() {
        // Show Two List on Tablet
        if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("2")) {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
            } else {
                mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
            mAddRemindersListview.setLayoutManager(mGridLayoutManager);
            mAddRemindersAdapter.notifyDataSetChanged();
        }


    }
    /**
     * RecyclerView Adapter Class
     */
    public class AddRemindersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mInfalater;

        public AddRemindersAdapter() {
            // Needs an attached activity; it is built in init during onCreateView, when the
            // fragment is attached.
            mInfalater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated without a parent, so the root's layout params in reminders_list
            // are not used.
            View view = mInfalater.inflate(R.layout.reminders_list, null);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            //Set Values For each Row
            viewHolder.mTxtTitleReminder.setText( mAddRemindersArrayList.get(position).getDate()+"/"+ mAddRemindersArrayList.get(position).getMonth()+"/"+ mAddRemindersArrayList.get(position).getYear()+"  "+mAddRemindersArrayList.get(position).getHour()+":"+mAddRemindersArrayList.get(position).getMinutes()+" "+mAddRemindersArrayList.get(position).getAm_pm());
            viewHolder.mTxtListDesc.setText(mAddRemindersArrayList.get(position).getTitle());


            // A font_size of 0, the default when nothing is saved, means using screen-type
            // defaults; any saved size goes to the header and one sp less to the description, so
            // 20 gives 20 and 19.
            if (mSharedPref.getInt("font_size", 0) == 0) {
                if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
                    viewHolder.mTxtTitleReminder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    viewHolder.mTxtListDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else {
                    viewHolder.mTxtTitleReminder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    viewHolder.mTxtListDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }

            } else {
                if (mSharedPref.getInt("font_size", 0) != 0) {
                    viewHolder.mTxtTitleReminder.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 14));
                    viewHolder.mTxtListDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 14) - 1);
                }
            }

            // Night mode uses white text on black for the card and both texts, overriding the
            // theme colors set in the ViewHolder.
            if (mSharedPref.getBoolean("night_mode", false)) {
                viewHolder.mTxtTitleReminder.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.mTxtListDesc.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.mLinearReminderCard.setBackgroundColor(Color.parseColor("#000000"));
                viewHolder.mTxtTitleReminder.setBackgroundColor(Color.parseColor("#000000"));
                viewHolder.mTxtListDesc.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                // Outside night mode, the header uses the theme color with white text, and the
                // card and description use the saved text background color.
                viewHolder.mLinearReminderCard.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
                viewHolder.mTxtTitleReminder.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
                viewHolder.mTxtListDesc.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
                viewHolder.mTxtTitleReminder.setTextColor(Color.WHITE);
                // A saved Txt_Color sets the description text color; without one, #424242 is used.
                if (!mSharedPref.getString("Txt_Color", "").equals("")) {
                    if (!mSharedPref.getString("Txt_Color", "").equals("#000000")) {
                        viewHolder.mTxtListDesc.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#424242")));
                        viewHolder.mLinearReminderCard.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
                        viewHolder.mTxtTitleReminder.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
                        viewHolder.mTxtListDesc.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));

                    } else {
                        viewHolder.mTxtListDesc.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#424242")));
                        viewHolder.mLinearReminderCard.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
                        viewHolder.mTxtTitleReminder.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
                        viewHolder.mTxtListDesc.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
                    }

                } else {
                    viewHolder.mTxtListDesc.setTextColor(Color.parseColor("#424242"));
                    viewHolder.mLinearReminderCard.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
                    viewHolder.mTxtTitleReminder.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
                    viewHolder.mTxtListDesc.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
                }
            }

         //On clicking list item
            viewHolder.mLinearReminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time picks the row passed to the delete
                    // dialog, which then compares all five values.
                    deleteReminder(mAddRemindersArrayList.get(position).getDate(),mAddRemindersArrayList.get(position).getMonth(),mAddRemindersArrayList.get(position).getYear(),mAddRemindersArrayList.get(position).getTitle(),mAddRemindersArrayList.get(position).getMilliseconds());
                }
            });
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            // Reads the field on each call, so the count follows every reassignment of the list.
            return mAddRemindersArrayList.size();
        }

        /**
         * Holds the row views and applies the typeface and theme header color once when the holder
         * is created; onBindViewHolder may replace those colors on each bind.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTxtTitleReminder, mTxtListDesc;
            private LinearLayout mLinearReminder, mLinearReminderCard;

            public ViewHolder(View itemView) {
                super(itemView);
                mTxtTitleReminder = (TextView) itemView.findViewById(R.id.mTxtTitleReminder);
                mTxtListDesc = (TextView) itemView.findViewById(R.id.mTxtListDesc);
                mLinearReminder = (LinearLayout) itemView.findViewById(R.id.mLinearReminder);
                mLinearReminderCard = (LinearLayout) itemView.findViewById(R.id.mLinearReminderCard);
                // Color.parseColor throws if the saved theme color cannot be parsed.
                mTxtTitleReminder.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
                mTxtTitleReminder.setTypeface(typeFace);
                mTxtListDesc.setTypeface(typeFace);
            }
        }
    }

}
