/*
 * Builds and launches an Android text-share intent for one target named by the type string, then
 * logs the share to Flurry when a Flurry key is stored. Each public method first loads the private
 * preferences file and the health-tips detail list from DBHelper into the static fields, and every
 * branch reads the app name from that list's first record. Targets are matched case-insensitively
 * against Facebook, Twitter, Email, other and Whatsapp, and any other type does nothing after the
 * loading. The two public methods run the same branches and differ only in the whitespace of the
 * WhatsApp message body.
 */
package com.aldeza.recipes.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.HealthTipsDetailModel;

import java.util.ArrayList;

/**
 * Holds no instance state: every member is static, and each call to a share method overwrites the
 * static fields below with values for its own context.
 */
public class ShareContent {
	/**
	 * Preferences file opened by each share call; its FLURRY_ID value decides whether a share gets
	 * logged.
	 */
	private static SharedPreferences mSharedPref;
	private static SharedPreferences.Editor edit;
	/**
	 * Recreated on every share call from the caller's context and used only to reload the detail
	 * list.
	 */
	private static DBHelper db;
	/**
	 * Replaced by the list DBHelper returns on each call; only element 0 is read, for the app name
	 * in the subject.
	 */
	private static ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<HealthTipsDetailModel>();

	/**
	 * Type is compared with equalsIgnoreCase on the receiver, so a null type throws before any
	 * branch runs; the title becomes the first line of the shared body. Failures inside a branch's
	 * try block are printed and swallowed, so the caller gets no signal whether sharing happened.
	 */
	public static void sharePopup(final String type, final Context context,
			String mChapterTitle) {

		mSharedPref = context.getSharedPreferences("MY_PREF_NAME",
				Context.MODE_PRIVATE);
		edit = mSharedPref.edit();
		db = new DBHelper(context);
		// Empties the list left by the previous call before the field is pointed at the freshly
		// loaded one.
		healthTipsList.clear();
		healthTipsList = db.getHealthTipsDetailsList();

		// Branches are separate ifs rather than else-ifs, but the five names differ even ignoring
		// case, so at most one runs per call.
		if (type.equalsIgnoreCase("Facebook")) {
			// Network, then app presence, is checked before anything is built; each failing check
			// shows its own short toast and skips logging.
			if (Utility.isOnline(context)) {
				if (isPackageInstalled("com.facebook.katana", context)) {
					try {
						// Reads this app's own version name for the subject; any exception from
						// the lookup lands in the catch below.
						PackageInfo pInfo = context.getPackageManager()
								.getPackageInfo(context.getPackageName(), 0);
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);

						sharingIntent.setType("text/plain");
						// Subject is the first record's app name, a space and the version name:
						// app name Recipes and version 2.1 give "Recipes 2.1". An empty list makes
						// get(0) throw, which the catch prints, so nothing is shared.
						sharingIntent
								.putExtra(
										android.content.Intent.EXTRA_SUBJECT,
										healthTipsList.get(0).getApp_name()
												+ " " + pInfo.versionName);
						// Body is the chapter title, a blank line, then the store listing link for
						// this package.
						sharingIntent
								.putExtra(
										android.content.Intent.EXTRA_TEXT,
										mChapterTitle
												+ "\n\nhttps://play.google.com/store/apps/details?id=com.aldeza.recipes");
						// Wrapping in a chooser makes the user pick the receiving app each time
						// instead of a remembered default.
						context.startActivity(Intent.createChooser(
								sharingIntent, "Share with..."));

						// Logging runs only after startActivity returns and only when a non-empty
						// FLURRY_ID is stored; an empty or missing key skips the whole block.
						if (!mSharedPref.getString(
								"FLURRY_ID", "")
								.equalsIgnoreCase("")) {
							// The agent is built with the stored key on every share, then the
							// event goes through FlurryEvent with the chapter title and the target
							// label.
							new FlurryAgent.Builder().build(
									context,
									mSharedPref
											.getString(
													"FLURRY_ID",
													""));
							new FlurryEvent(context).flurryShare(mChapterTitle,
									"Facebook");
							// Ends the Flurry session right after the single share event.
							FlurryAgent.onEndSession(context);

						}

					} catch (Exception e) {
						// Any failure after the checks, such as an empty detail list or no
						// activity for the intent, is only printed; the user sees no toast.
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context,
							"Facebook is not installed!!!", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context,
						"Please check your internet connection",
						Toast.LENGTH_SHORT).show();

			}
		}
		// Same steps as the Facebook branch, with the Twitter package checked and two spaces
		// before the blank line in the body.
		if (type.equalsIgnoreCase("Twitter")) {
			if (Utility.isOnline(context)) {
				if (isPackageInstalled("com.twitter.android", context)) {
					try {
						PackageInfo pInfo = context.getPackageManager()
								.getPackageInfo(context.getPackageName(), 0);
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);

						sharingIntent.setType("text/plain");
						sharingIntent
								.putExtra(
										android.content.Intent.EXTRA_SUBJECT,
										healthTipsList.get(0).getApp_name()
												+ " " + pInfo.versionName);
						sharingIntent
								.putExtra(
										android.content.Intent.EXTRA_TEXT,
										mChapterTitle
												+ "  \n\nhttps://play.google.com/store/apps/details?id=com.aldeza.recipes");

						context.startActivity(Intent.createChooser(
								sharingIntent, "Share with..."));
						if (!mSharedPref.getString(
								"FLURRY_ID", "")
								.equalsIgnoreCase("")) {
							new FlurryAgent.Builder().build(
									context,
									mSharedPref
											.getString(
													"FLURRY_ID",
													""));
							new FlurryEvent(context).flurryShare(mChapterTitle,
									"Twitter");
							FlurryAgent.onEndSession(context);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context,
							"Twitter is not installed!!!", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context,
						"Please check your internet connection",
						Toast.LENGTH_SHORT).show();

			}
		}

		// Email needs no installed-app check: ACTION_SENDTO with a bare mailto: URI resolves only
		// to apps that handle mailto links.
		if (type.equalsIgnoreCase("Email")) {
			if (Utility.isOnline(context)) {
				try {
					PackageInfo pInfo = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0);

					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse("mailto:")); // only email

					intent.putExtra(
							android.content.Intent.EXTRA_SUBJECT,
							healthTipsList.get(0).getApp_name() + " "
									+ pInfo.versionName);
					intent.putExtra(
							android.content.Intent.EXTRA_TEXT,
							mChapterTitle
									+ "  \n\nhttps://play.google.com/store/apps/details?id=com.aldeza.recipes");

					context.startActivity(Intent.createChooser(intent,
							"Send email..."));
					if (!mSharedPref.getString(
							"FLURRY_ID", "")
							.equalsIgnoreCase("")) {
						new FlurryAgent.Builder().build(
								context,
								mSharedPref.getString(
										"FLURRY_ID",
										""));
						new FlurryEvent(context).flurryShare(mChapterTitle, "Email");
						FlurryAgent.onEndSession(context);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(context,
						"Please check your internet connection",
						Toast.LENGTH_SHORT).show();

			}
		}

		// Unlike the other targets, this branch skips the network check and uses the text/html
		// type, so sharing proceeds even with no connection.
		if (type.equalsIgnoreCase("other")) {
			try {

				PackageInfo pInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/html");
				sharingIntent
						.putExtra(
								android.content.Intent.EXTRA_SUBJECT,
								healthTipsList.get(0).getApp_name() + " "
										+ pInfo.versionName);
				sharingIntent
						.putExtra(
								android.content.Intent.EXTRA_TEXT,
								mChapterTitle
										+ "  \n\nhttps://play.google.com/store/apps/details?id=com.aldeza.recipes");

				// Started directly without a chooser, so the system's own resolver picks or asks
				// for the handler.
				context.startActivity(sharingIntent);
				if (!mSharedPref.getString("FLURRY_ID",
						"").equalsIgnoreCase("")) {
					new FlurryAgent.Builder().build(
							context,
							mSharedPref.getString(
									"FLURRY_ID", ""));
					new FlurryEvent(context).flurryShare(mChapterTitle, "Others");
					FlurryAgent.onEndSession(context);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (type.equalsIgnoreCase("Whatsapp")) {

			if (Utility.isOnline(context)) {
				if (isPackageInstalled("com.whatsapp", context)) {
					try {
						PackageInfo pInfo = context.getPackageManager()
								.getPackageInfo(context.getPackageName(), 0);
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);

						sharingIntent.setType("text/plain");
						sharingIntent
								.putExtra(
										android.content.Intent.EXTRA_SUBJECT,
										healthTipsList.get(0).getApp_name()
												+ " " + pInfo.versionName);
						sharingIntent
								.putExtra(
										android.content.Intent.EXTRA_TEXT,
										mChapterTitle
												+ "\n\nhttps://play.google.com/store/apps/details?id=com.aldeza.recipes");
						// Started without a chooser; the ACTION_SEND intent names no package, so
						// the installed check only gates whether sharing proceeds and the system
						// resolves the receiving app.
						context.startActivity(sharingIntent);
						if (!mSharedPref.getString(
								"FLURRY_ID", "")
								.equalsIgnoreCase("")) {
							new FlurryAgent.Builder().build(
									context,
									mSharedPref
											.getString(
													"FLURRY_ID",
													""));
							new FlurryEvent(context).flurryShare(mChapterTitle,
									"Whatsapp");
							FlurryAgent.onEndSession(context);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context,
							"Whatsapp is not installed!!!", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context,
						"Please check your internet connection",
						Toast.LENGTH_SHORT).show();

			}

		}
	}

	/**
	 * Runs the same loading and the same five branches as sharePopup, with the same toasts and
	 * Flurry labels; only the WhatsApp body differs, gaining two spaces before the blank line.
	 */
	public static void sharePopupImageVideo(final String type,
			final Context context, String mChapterTitle) {

		mSharedPref = context.getSharedPreferences("MY_PREF_NAME",
				Context.MODE_PRIVATE);
		edit = mSharedPref.edit();
		db = new DBHelper(context);
		healthTipsList.clear();
		healthTipsList = db.getHealthTipsDetailsList();

		if (type.equalsIgnoreCase("Facebook")) {
			if (Utility.isOnline(context)) {
				if (isPackageInstalled("com.facebook.katana", context)) {
					try {
						PackageInfo pInfo = context.getPackageManager()
								.getPackageInfo(context.getPackageName(), 0);
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);

						sharingIntent.setType("text/plain");
						sharingIntent
								.putExtra(
										android.content.Intent.EXTRA_SUBJECT,
										healthTipsList.get(0).getApp_name()
												+ " " + pInfo.versionName);
						sharingIntent
								.putExtra(
										android.content.Intent.EXTRA_TEXT,
										mChapterTitle
												+ "\n\nhttps://play.google.com/store/apps/details?id=com.aldeza.recipes");
						context.startActivity(Intent.createChooser(
								sharingIntent, "Share with..."));

						// As in sharePopup, logging is skipped when startActivity throws, because
						// the exception jumps straight to the catch.
						if (!mSharedPref.getString(
								"FLURRY_ID", "")
								.equalsIgnoreCase("")) {
							new FlurryAgent.Builder().build(
									context,
									mSharedPref
											.getString(
													"FLURRY_ID",
													""));
							new FlurryEvent(context).flurryShare(mChapterTitle,
									"Facebook");
							FlurryAgent.onEndSession(context);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context,
							"Facebook is not installed!!!", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context,
						"Please check your internet connection",
						Toast.LENGTH_SHORT).show();

			}
		}
		if (type.equalsIgnoreCase("Twitter")) {
			if (Utility.isOnline(context)) {
				if (isPackageInstalled("com.twitter.android", context)) {
					try {
						PackageInfo pInfo = context.getPackageManager()
								.getPackageInfo(context.getPackageName(), 0);
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);

						sharingIntent.setType("text/plain");
						sharingIntent
								.putExtra(
										android.content.Intent.EXTRA_SUBJECT,
										healthTipsList.get(0).getApp_name()
												+ " " + pInfo.versionName);
						sharingIntent
								.putExtra(
										android.content.Intent.EXTRA_TEXT,
										mChapterTitle
												+ "  \n\nhttps://play.google.com/store/apps/details?id=com.aldeza.recipes");

						context.startActivity(Intent.createChooser(
								sharingIntent, "Share with..."));
						if (!mSharedPref.getString(
								"FLURRY_ID", "")
								.equalsIgnoreCase("")) {
							new FlurryAgent.Builder().build(
									context,
									mSharedPref
											.getString(
													"FLURRY_ID",
													""));
							new FlurryEvent(context).flurryShare(mChapterTitle,
									"Twitter");
							FlurryAgent.onEndSession(context);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context,
							"Twitter is not installed!!!", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context,
						"Please check your internet connection",
						Toast.LENGTH_SHORT).show();

			}
		}

		if (type.equalsIgnoreCase("Email")) {
			if (Utility.isOnline(context)) {
				try {
					PackageInfo pInfo = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0);

					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse("mailto:")); // only email

					intent.putExtra(
							android.content.Intent.EXTRA_SUBJECT,
							healthTipsList.get(0).getApp_name() + " "
									+ pInfo.versionName);
					intent.putExtra(
							android.content.Intent.EXTRA_TEXT,
							mChapterTitle
									+ "  \n\nhttps://play.google.com/store/apps/details?id=com.aldeza.recipes");

					context.startActivity(Intent.createChooser(intent,
							"Send email..."));
					if (!mSharedPref.getString(
							"FLURRY_ID", "")
							.equalsIgnoreCase("")) {
						new FlurryAgent.Builder().build(
								context,
								mSharedPref.getString(
										"FLURRY_ID",
										""));
						new FlurryEvent(context).flurryShare(mChapterTitle, "Email");
						FlurryAgent.onEndSession(context);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(context,
						"Please check your internet connection",
						Toast.LENGTH_SHORT).show();

			}
		}

		// No network check here either, matching the other branch of sharePopup.
		if (type.equalsIgnoreCase("other")) {
			try {

				PackageInfo pInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/html");
				sharingIntent
						.putExtra(
								android.content.Intent.EXTRA_SUBJECT,
								healthTipsList.get(0).getApp_name() + " "
										+ pInfo.versionName);
				sharingIntent
						.putExtra(
								android.content.Intent.EXTRA_TEXT,
								mChapterTitle
										+ "  \n\nhttps://play.google.com/store/apps/details?id=com.aldeza.recipes");

				context.startActivity(sharingIntent);
				if (!mSharedPref.getString("FLURRY_ID",
						"").equalsIgnoreCase("")) {
					new FlurryAgent.Builder().build(
							context,
							mSharedPref.getString(
									"FLURRY_ID", ""));
					new FlurryEvent(context).flurryShare(mChapterTitle, "Others");
					FlurryAgent.onEndSession(context);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (type.equalsIgnoreCase("Whatsapp")) {

			if (Utility.isOnline(context)) {
				if (isPackageInstalled("com.whatsapp", context)) {
					try {
						PackageInfo pInfo = context.getPackageManager()
								.getPackageInfo(context.getPackageName(), 0);
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);

						sharingIntent.setType("text/plain");
						sharingIntent
								.putExtra(
										android.content.Intent.EXTRA_SUBJECT,
										healthTipsList.get(0).getApp_name()
												+ " " + pInfo.versionName);
						// Two spaces precede the blank line here, the only text difference from
						// sharePopup.
						sharingIntent
								.putExtra(
										android.content.Intent.EXTRA_TEXT,
										mChapterTitle
												+ "  \n\nhttps://play.google.com/store/apps/details?id=com.aldeza.recipes");
						context.startActivity(sharingIntent);
						if (!mSharedPref.getString(
								"FLURRY_ID", "")
								.equalsIgnoreCase("")) {
							new FlurryAgent.Builder().build(
									context,
									mSharedPref
											.getString(
													"FLURRY_ID",
													""));
							new FlurryEvent(context).flurryShare(mChapterTitle,
									"Whatsapp");
							FlurryAgent.onEndSession(context);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context,
							"Whatsapp is not installed!!!", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context,
						"Please check your internet connection",
						Toast.LENGTH_SHORT).show();

			}

		}
	}

	/**
	 * Reports whether a package is installed by asking PackageManager for its info; the returned
	 * info is discarded, and any exception, including the not-found one, yields false. The
	 * GET_ACTIVITIES flag only widens what the unused result would hold.
	 */
	private static boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (Exception e) {
			installed = false;
		}
		return installed;
	}
}
