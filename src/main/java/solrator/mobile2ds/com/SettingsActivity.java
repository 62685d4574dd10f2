/*
 * Shows the app's settings screen and applies each change at once: a toolbar activity hosts a
 * preference fragment whose handlers write to the shared cookie preferences, to ActIntro's static
 * fields or to the favorites store. Every handler reaches the activity through the static
 * mActivity that onCreate assigns, so the fragment must be created after that activity. Changes to
 * time format or time zone set result 1, and changes to favorites set result 2, so the caller can
 * tell what to refresh. A later setResult call overwrites an earlier one. The store and iOS
 * entries fire a view intent and fall back to viewInBrowser when nothing handles it.
 */
package solrator.mobile2ds.com;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.preference.SwitchPreference;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class SettingsActivity extends AppCompatActivity {
	/**
	 * Shared by every handler in MyPreferenceFragment; being static, it holds whichever
	 * SettingsActivity ran onCreate most recently.
	 */
	private static AppCompatActivity mActivity;
	private static SwitchPreference timeFormat;
	private static PreferenceScreen mySports;
	/**
	 * Set by any tick in the favorites dialog and cleared by its dismiss handler, so the favorites
	 * summary is re-read only after a real change.
	 */
	private static boolean mySportChanged;
	private static PreferenceScreen timezone;
	private static PreferenceScreen iosApp;
	private static PreferenceScreen prefRate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before setContentView because MyPreferenceFragment.onCreate reads it, and a
		// fragment declared in this layout is created during inflation.
		mActivity = this;
		setContentView(R.layout.act_settings);
		setTitle(getString(R.string.titleSettings));

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// The toolbar back arrow only closes the screen; the caller receives whatever result code
		// the handlers last set.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					finish();
			}
		});
	}

	public static class MyPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Server app IDs 4 and 2 load settings_activity_eu and every other ID loads
            // settings_activity. Both must define the keys looked up below, since only
            // allSportsApp is null-checked.
            if (ActIntro.serverAppID == 4 || ActIntro.serverAppID== 2) {
                addPreferencesFromResource(R.xml.settings_activity_eu);
            } else {
                addPreferencesFromResource(R.xml.settings_activity);
            }

			timeFormat =(SwitchPreference) findPreference("timeFormat");
			// Seeds the switch from the cookie store, default true, rather than from the
			// preference's own storage; the listener below keeps the cookie value in step.
			timeFormat.setChecked(((App) mActivity.getApplicationContext()).getCookieCommon().getBoolean("timeFormat", true));
			// The summary is the current time rendered in the chosen format, giving a live sample
			// of the setting.
			timeFormat.setSummary(Utils.getCurrentTime(timeFormat.isChecked()));
			timeFormat.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference pref, Object newValue) {
						// newValue is the switch's new Boolean. The summary, the cookie value and
						// result 1 are all updated before true lets the switch accept it.
						timeFormat.setSummary(Utils.getCurrentTime((boolean) newValue));
						//save switch/format in cookies..
						SharedPreferences.Editor settingsEditor = ((App) mActivity.getApplicationContext()).getCookieCommon().edit();
						settingsEditor.putBoolean("timeFormat", (boolean) newValue);
						// commit writes synchronously, so the new format is stored before the
						// caller receives the result.
						settingsEditor.commit();
						mActivity.setResult(1);
					return true;
				}
			});

            timezone =(PreferenceScreen) findPreference("timeZoneSett");
            String [] timezones;
            timezones = getResources().getStringArray(R.array.listZones);
            String timeObj = " ";
            // dateTimeZoneListPos can be -1, for example after the phone's zone matched no list
            // entry; the summary then stays a single space.
            if (ActIntro.dateTimeZoneListPos >= 0 && ActIntro.dateTimeZoneListPos < timezones.length) {
                timeObj = " " + timezones[ActIntro.dateTimeZoneListPos];
            }
            timezone.setSummary(timeObj);

            timezone.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(getString(R.string.setTimezone))
                            .setPositiveButton(getString(R.string.usePhoneZone), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // switch to the phone's own time zone
                                    dialog.cancel();
                                    // Looks up the phone zone's string form in listZonesValue. If
                                    // nothing matches, indexOf gives -1; that -1 is saved as the
                                    // position, the toast and summary update below are skipped,
                                    // and result 1 is still set.
                                    ActIntro.dateTimeZone = Utils.getLocalTimeZone();
                                    String [] timezonePos = getResources().getStringArray(R.array.listZonesValue);
                                    int pos = Arrays.asList(timezonePos).indexOf(String.valueOf(ActIntro.dateTimeZone));
                                    ActIntro.dateTimeZoneListPos = pos;
                                    SharedPreferences.Editor settingsEditor = ((App) mActivity.getApplicationContext()).getCookieCommon().edit();
                                    settingsEditor.putInt("timeZone", ActIntro.dateTimeZone);
                                    settingsEditor.putInt("timeZonePos", ActIntro.dateTimeZoneListPos);
                                    settingsEditor.commit();

                                    String [] timezones;
                                    timezones = getResources().getStringArray(R.array.listZones);
                                    if (ActIntro.dateTimeZoneListPos >= 0 && ActIntro.dateTimeZoneListPos < timezones.length) {
                                        String timeObj = " " + timezones[ActIntro.dateTimeZoneListPos];
                                        Toast.makeText(mActivity, getString(R.string.zoneSet) + " - " + timeObj, Toast.LENGTH_LONG).show();
                                        timezone.setSummary(timeObj);
                                    }
                                    mActivity.setResult(1);

                                }
                            }).setSingleChoiceItems(R.array.listZones, ActIntro.dateTimeZoneListPos, new DialogInterface.OnClickListener() {
                        // listZones and listZonesValue are parallel arrays: the visible name at
                        // index which maps to the integer string at the same index, so every value
                        // must parse as an int. Tapping the row that is already selected saves
                        // nothing, and any tap closes the dialog.
                        public void onClick(DialogInterface dialog, int which) {
                            String [] tmp;
                            tmp = getResources().getStringArray(R.array.listZonesValue);
                            if (which < tmp.length) {
                                int zone = Integer.parseInt(tmp[which]);
                                if (which != ActIntro.dateTimeZoneListPos) {
                                    ActIntro.dateTimeZoneListPos =  which;
                                    ActIntro.dateTimeZone = zone;
                                    //save preference
                                    SharedPreferences.Editor settingsEditor = ((App) mActivity.getApplicationContext()).getCookieCommon().edit();
                                    settingsEditor.putInt("timeZone", ActIntro.dateTimeZone);
                                    settingsEditor.putInt("timeZonePos", ActIntro.dateTimeZoneListPos);
                                    settingsEditor.commit();
                                    String [] timezones;
                                    timezones = getResources().getStringArray(R.array.listZones);
                                    // Indexing listZones with which relies on it being at least as
                                    // long as listZonesValue, since only that array bounds which.
                                    String timeObj = " " + timezones[which];
                                    timezone.setSummary(timeObj);
                                    Toast.makeText(mActivity,getString(R.string.zoneSet) + " - " + timeObj, Toast.LENGTH_LONG).show();
                                    mActivity.setResult(1);
                                }
                            }

                            dialog.dismiss();
                        }
                    });
                    // The dialog opens with the saved position preselected; a -1 position shows no
                    // row checked.
                    builder.create().show();

                    return true;
                }
            });

			SwitchPreference teamsDisplay =(SwitchPreference) findPreference("teamsDisplay");
			teamsDisplay.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // The switch is inverted: turning it on clears turnTeamsForUSA and turning it
                    // off sets it. No result code is set for this change.
                    ActIntro.turnTeamsForUSA = !((boolean) newValue);
					return true;
				}
			});

            RingtonePreference notificationAudio =(RingtonePreference) findPreference("notificationAudio");
            try {
                Uri defaultRintoneUri;
                // The URI is read from the default shared preferences, where the
                // RingtonePreference stores it, falling back to the system notification sound. Any
                // failure, such as getRingtone returning null before getTitle, is caught and
                // leaves the summary from the layout.
                defaultRintoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                String uriString = PreferenceManager.getDefaultSharedPreferences(mActivity).getString(
                        "notificationAudio", defaultRintoneUri.toString());
                Uri uri = Uri.parse(uriString);
                Ringtone ringtone = RingtoneManager.getRingtone(mActivity, uri);
                notificationAudio.setSummary(ringtone.getTitle(mActivity));
            } catch (Exception e) {
            }

            notificationAudio.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference pref, Object newValue) {
                    // newValue is the picked URI as a string. updateRingtoneSummary leaves the
                    // summary unchanged when no Ringtone can be built from it.
                    updateRingtoneSummary((RingtonePreference)pref, Uri.parse((String)newValue));
					return true;
				}
			});

			mySports =(PreferenceScreen) findPreference("mySports");
			// The summary lists the names of the current favorite categories and is refreshed only
			// by the dismiss handler below.
			objFavorites totalChoose = ((App) mActivity.getApplicationContext()).getDSObj().getFavoritesAsString(true);
			mySports.setSummary(totalChoose.favoriteNames);
			mySportChanged = false;

			mySports.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					final ArrayList<ObjCategory> arrayGenres = new ArrayList<>();
					// Categories are re-read from the database on every click, so the dialog
					// reflects the current data.
					final Cursor mCatCursor = ((App) mActivity.getApplicationContext()).getDSObj().getCategories(0);
					if (mCatCursor != null ) {
						String catColumn = "catName";
						String language = Locale.getDefault().getLanguage();
						// A German locale shows catName; every other language shows catNameEng.
						if (!language.contentEquals("de")) {
							catColumn = "catNameEng";
						}
						// The loop reads from the cursor's current row without moving to the first
						// one, so getCategories must return it already positioned there. A null
						// cursor leaves the list empty, and the dialog then has no items.
						while (!mCatCursor.isAfterLast()) {
							arrayGenres.add(new ObjCategory(
									mCatCursor.getInt(mCatCursor.getColumnIndex("catID")),
									mCatCursor.getString(mCatCursor.getColumnIndex(catColumn))));
							mCatCursor.moveToNext();
						}
						mCatCursor.close();
					}

					// isChecked, titles and arrayGenres line up index by index, which is how the
					// click handler maps which back to a category.
					boolean[] isChecked = new boolean[arrayGenres.size()];
					final ArrayList<CharSequence> titles = new ArrayList<>();
					objFavorites totalChoose = ((App) mActivity.getApplicationContext()).getDSObj().getFavoritesAsString(false);
					for (int i = 0; i < isChecked.length; i++) {
						final ObjCategory objCat = arrayGenres.get(i);
						// An empty favorites list leaves every box unchecked.
						if (totalChoose.listFavorites.size() > 0) {
							isChecked[i] = totalChoose.listFavorites.contains(objCat.catID);
						} else isChecked[i] = false;
						titles.add(objCat.title);
					}

					DialogInterface.OnMultiChoiceClickListener dialogListener = new DialogInterface.OnMultiChoiceClickListener() {
						public void onClick(DialogInterface dialog, int which, boolean isChecked) {
							final ObjCategory objCat = arrayGenres.get(which);

							// Each tick is written to the store immediately, so closing the dialog
							// does not undo it.
							if (isChecked) {
							    ((App) mActivity.getApplicationContext()).getDSObj().addFavorite(objCat.catID);

							} else {
                                ((App) mActivity.getApplicationContext()).getDSObj().removeFavorite(objCat.catID);
							}

							// define a new value for the static variable, indicating changes have been made
							mActivity.setResult(2);
							mySportChanged = true;
						}

					};

					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setTitle(((App) mActivity.getApplicationContext()).getString(R.string.filter_my_sports));
					builder.setMultiChoiceItems(titles.toArray(new CharSequence[titles.size()]), isChecked,
							dialogListener);

					AlertDialog alertDialog = builder.create();
					alertDialog.show();

					// once the dialog is dismissed, refresh the summary if the favorites were changed

					alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						// The flag is reset after the reload so that a later dialog closed without
						// ticks does not query again.
						public void onDismiss(DialogInterface di) {
							if (mySportChanged) {
                                objFavorites totalChoose = ((App) mActivity.getApplicationContext()).getDSObj().getFavoritesAsString(true);
								mySports.setSummary(totalChoose.favoriteNames);
								mySportChanged = false;
							}
						}
					});

					return true;
				}
			});



            prefRate = (PreferenceScreen) findPreference("rateApp");
            prefRate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent myWebLink = new Intent(Intent.ACTION_VIEW);
                    // Tries the store app's market scheme first. When no activity handles it, the
                    // https store page goes to viewInBrowser, which does nothing if no browser
                    // resolves either.
                    myWebLink.setData(Uri.parse("market://details?id=" + ActIntro.packageName));
                    try {
                        startActivity(myWebLink);
                    } catch (ActivityNotFoundException e) {
                        SettingsActivity.viewInBrowser(getActivity(), "https://play.google.com/store/apps/details?id=" + ActIntro.packageName);
                    }
                    return true;
                }
            });

            /* if the layout has this entry, link it to the all-sports app in the store */
            PreferenceScreen prefAllSports =(PreferenceScreen) findPreference("allSportsApp");
            // Only some settings layouts define this entry, hence the null check before attaching
            // the listener.
            if (prefAllSports != null) {
                prefAllSports.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent myWebLink = new Intent(Intent.ACTION_VIEW);
                        myWebLink.setData(Uri.parse("market://details?id=sport.mobile2ds.com"));
                        try {
                            startActivity(myWebLink);
                        } catch (ActivityNotFoundException e) {
                            SettingsActivity.viewInBrowser(getActivity(), "https://play.google.com/store/apps/details?id=sport.mobile2ds.com");
                        }
                        return true;
                    }
                });
            }

            iosApp = (PreferenceScreen) findPreference("iosApp");
            iosApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent myWebLink = new Intent(Intent.ACTION_VIEW);
                    // ActIntro.IOsApp serves both as the intent data and as the browser fallback
                    // URL.
                    myWebLink.setData(Uri.parse(ActIntro.IOsApp));
                    try {
                        startActivity(myWebLink);
                    } catch (ActivityNotFoundException e) {
                        SettingsActivity.viewInBrowser(getActivity(), ActIntro.IOsApp);
                    }
                    return true;
                }
            });

		}

        private void updateRingtoneSummary(RingtonePreference ringPref, Uri ringtoneUri) {
            // getRingtone can return null for a URI it cannot resolve; the summary is then left as
            // it was.
            Ringtone ringtone = RingtoneManager.getRingtone(mActivity, ringtoneUri);
            if (ringtone != null) {
                ringPref.setSummary(ringtone.getTitle(mActivity));
            }
        }
    }

    /**
     * Starts the viewer only when resolveActivity finds a handler, so an unhandled URL is ignored
     * without an exception or message.
     */
    public static void viewInBrowser(Context cnt, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(cnt.getPackageManager()) != null) {
            cnt.startActivity(intent);
        }
    }

}
