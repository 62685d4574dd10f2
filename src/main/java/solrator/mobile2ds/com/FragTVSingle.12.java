package solrator.mobile2ds.com;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.hdodenhof.circleimageview.CircleImageView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FragTVSingle extends AppCompatActivity {

    public static class FragSingle extends Fragment {

        public View topView;
        private Button btnLeft, btnRight;
        private Button btnFollowTeam1, btnFollowTeam2;
        private LinearLayout matchInfo, winterInfo, motoInfo, layoutGuideInfo;
        private LinearLayout teamsFormH, teamsFormA;
        private LinearLayout layoutCycling, layoutGolf;
        private LinearLayout layGameTime;
        private LinearLayout adContainer,adContainer2;
        private TextView txtTeam1;
        private TextView txtTeam2;
        private TextView txtTeamPos1;
        private TextView txtTeamPos2;

        private CircleImageView imgTeam1;
        private CircleImageView imgTeam2;

        private TextView txtRemind;
        private TextView txtGameTime;
        private TextView txtGameCounter;
        private TextView txtOtherGuides;
        private TextView txtLeagueTitle;
        private TextView txtGroup;
        private TextView txtVenue;
        private TextView txtShareText;

        private TextView txtNextEventQ, txtNextEventR, txtGolfPrice, txtGolfPar;

        private CircleImageView btnCyclingInfo;

        private ImageView imgCycling1, imgCycling2;
        private ImageView stationLogo;
        public ImageView playOnMedia;

        private TextView txtMotoTitle, txtMotoDates;
        private TextView winterTitle, winterLeague, winterDate, winterTimes;
        private TextView txtInfoText;

        private RelativeLayout cyclingImgLay1, cyclingImgLay2;

        private ObjGuide selectedGuide;

        private FragTVSingle mParentActivity;

        private boolean eventChanged = false;

        /**
         * These are static, so every FragSingle instance shares them. Both must be non-null before
         * createButton runs.
         */
        public static ArrayList<Long> selectedTimeIDs;
        public static ArrayList<String> selectedTimes;

        /**
         * Static and shared across instances. It is reloaded from preferences on each
         * onCreateView, and the value 2 selects the 12-hour patterns.
         */
        private static int timeFormat;

        private boolean allowChannelPick = false;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // mParentActivity must be assigned before the view is created, because it is used
            // right away.
            eventChanged = false;
            ObjGuide guide = ((App) mParentActivity.getApplicationContext()).getSelectedGuide();

            boolean withLogo = true;
            // Team logos are shown either when the global setting is on or for guide types 8, 23
            // and 24. Both layouts must contain every id looked up below, since none of the
            // lookups are checked.
            if ((ActIntro.displayTeamImages || (guide != null && (guide.typeID == 8 || guide.typeID == 23 || guide.typeID == 24)))) {
                topView = inflater.inflate(R.layout.activity_frag_tvsingle, container, false);
                withLogo = true;
            }
            else {
                topView = inflater.inflate(R.layout.activity_frag_tvsingle_no_logo, container, false);
                withLogo = false;
            }

            adContainer = (LinearLayout) topView.findViewById(R.id.banner);
            adContainer2 = (LinearLayout) topView.findViewById(R.id.banner2);

            txtRemind = (TextView) topView.findViewById(R.id.txtReminder);

            txtShareText = (TextView) topView.findViewById(R.id.txtSportFB);

            matchInfo = (LinearLayout) topView.findViewById(R.id.matchInfo);
            winterInfo = (LinearLayout) topView.findViewById(R.id.winterInfo);
            motoInfo = (LinearLayout) topView.findViewById(R.id.motoInfo);
            layoutGuideInfo = (LinearLayout) topView.findViewById(R.id.layoutGuideInfo);
            layGameTime = (LinearLayout) topView.findViewById(R.id.layGameTime);

            txtLeagueTitle = (TextView) topView.findViewById(R.id.txtLeagueTitle);
            txtGroup = (TextView) topView.findViewById(R.id.txtLeagueGroup);
            txtVenue = (TextView) topView.findViewById(R.id.txtLeagueVenue);

            txtTeam1 = (TextView) topView.findViewById(R.id.txtTeam1);
            txtTeam2 = (TextView) topView.findViewById(R.id.txtTeam2);

            txtTeamPos1 = (TextView) topView.findViewById(R.id.txtTeamPos1);
            txtTeamPos2 = (TextView) topView.findViewById(R.id.txtTeamPos2);

            txtGameTime = (TextView) topView.findViewById(R.id.txtGameTime);
            txtGameCounter = (TextView) topView.findViewById(R.id.txtGameCounter);
            txtOtherGuides = (TextView) topView.findViewById(R.id.txtOtherGuides);

            imgTeam1 = (CircleImageView) topView.findViewById(R.id.imgTeam1);
            imgTeam2 = (CircleImageView) topView.findViewById(R.id.imgTeam2);

            btnFollowTeam1 = (Button) topView.findViewById(R.id.btnFollowTeam1);
            btnFollowTeam2 = (Button) topView.findViewById(R.id.btnFollowTeam2);

            txtInfoText = (TextView) topView.findViewById(R.id.txtInfoText);

            layoutCycling = (LinearLayout) topView.findViewById(R.id.layoutCycling);
            layoutGolf = (LinearLayout) topView.findViewById(R.id.layoutGolf);

            txtMotoTitle = (TextView) topView.findViewById(R.id.txtMotoTitle);
            txtMotoDates = (TextView) topView.findViewById(R.id.txtMotoDates);

            txtNextEventQ = (TextView) topView.findViewById(R.id.nextEventQ);
            txtNextEventR = (TextView) topView.findViewById(R.id.nextEventR);

            txtGolfPrice = (TextView) topView.findViewById(R.id.txtGolfPrice);
            txtGolfPar = (TextView) topView.findViewById(R.id.txtGolfPar);

            imgCycling1 = (ImageView) topView.findViewById(R.id.cycling1);
            imgCycling2 = (ImageView) topView.findViewById(R.id.cycling2);
            cyclingImgLay1 = (RelativeLayout) topView.findViewById(R.id.cyclingImgLay1);
            cyclingImgLay2 = (RelativeLayout) topView.findViewById(R.id.cyclingImgLay2);
            btnCyclingInfo = (CircleImageView) topView.findViewById(R.id.cyclingInfoBtn);

            btnLeft = (Button) topView.findViewById(R.id.btnLeft);
            btnRight = (Button) topView.findViewById(R.id.btnRight);

            winterLeague = (TextView) topView.findViewById(R.id.winterLeague);
            winterTitle = (TextView) topView.findViewById(R.id.winterTitle);
            winterDate = (TextView) topView.findViewById(R.id.winterDate);
            winterTimes = (TextView) topView.findViewById(R.id.winterTimes);

            // Reset to visible first, then hidden when there is no logo, so both layouts end in a
            // known state.
            imgTeam1.setVisibility(View.VISIBLE);
            imgTeam2.setVisibility(View.VISIBLE);
            if (!withLogo) {
                imgTeam1.setVisibility(View.GONE);
                imgTeam2.setVisibility(View.GONE);
            }

            stationLogo = (ImageView) topView.findViewById(R.id.imgStation);
            playOnMedia = (ImageView) topView.findViewById(R.id.imgStationPlay);

            btnFollowTeam1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String teamName = ((App) mParentActivity.getApplicationContext()).getTeam1Name();
                    // Tag sign rule for follow buttons: a positive tag means the team is followed.
                    // Any other value takes the follow branch. The tag must hold an Integer before
                    // the first click, or unboxing throws.
                    if ((Integer) btnFollowTeam1.getTag() > 0) {
                        // The tag is negated before removeTeamFollow is called, so the call
                        // receives the negative value.
                        btnFollowTeam1.setTag((Integer) btnFollowTeam1.getTag() * -1);
                        btnFollowTeam1.setBackground(getResources().getDrawable(R.drawable.btn_follow));
                        btnFollowTeam1.setText(getString(R.string.btn_follow));
                        ((App) mParentActivity.getApplicationContext()).getDSObj().removeTeamFollow((Integer) btnFollowTeam1.getTag());
                        Toast.makeText(mParentActivity.getApplicationContext(), teamName + " " + mParentActivity.getApplicationContext().getString(R.string.follow_team_removed_text), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if (((App) mParentActivity.getApplicationContext()).getDSObj().getFollowTeamsCount() <= ActIntro.MAX_FOLLOW_COUNT) {
                            // The button stays disabled while LoadTeamCountry runs, so repeated
                            // taps cannot start more requests.
                            btnFollowTeam1.setEnabled(false);
                            new LoadTeamCountry(mParentActivity, (Integer) btnFollowTeam1.getTag(), teamName, btnFollowTeam1).execute(new Object[]{null});
                        }
                        else {
                            Toast.makeText(mParentActivity.getApplicationContext(), mParentActivity.getApplicationContext().getString(R.string.follow_max_teams_reached), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            btnFollowTeam2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String teamName = ((App) mParentActivity.getApplicationContext()).getTeam2Name();
                    if ((Integer) btnFollowTeam2.getTag() > 0) {
                        btnFollowTeam2.setTag((Integer) btnFollowTeam2.getTag() * -1);
                        btnFollowTeam2.setBackground(getResources().getDrawable(R.drawable.btn_follow));
                        btnFollowTeam2.setText(getString(R.string.btn_follow));
                        ((App) mParentActivity.getApplicationContext()).getDSObj().removeTeamFollow((Integer) btnFollowTeam2.getTag());
                        Toast.makeText(mParentActivity.getApplicationContext(), teamName + " " + mParentActivity.getApplicationContext().getString(R.string.follow_team_removed_text), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if (((App) mParentActivity.getApplicationContext()).getDSObj().getFollowTeamsCount() <= ActIntro.MAX_FOLLOW_COUNT) {
                            btnFollowTeam2.setEnabled(false);
                            new LoadTeamCountry(mParentActivity, (Integer) btnFollowTeam2.getTag(), teamName, btnFollowTeam2).execute(new Object[]{null});
                        }
                        else {
                            Toast.makeText(mParentActivity.getApplicationContext(), mParentActivity.getApplicationContext().getString(R.string.follow_max_teams_reached), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            teamsFormH = (LinearLayout) topView.findViewById(R.id.teamsFormH);
            teamsFormA = (LinearLayout) topView.findViewById(R.id.teamsFormA);

            layoutGuideInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedGuide must be set whenever allowChannelPick is true.
                    if (allowChannelPick) {
                        mParentActivity.showGuidesPicker(selectedGuide.gameID, selectedGuide.uniqueID, getString(R.string.filter_guide_pick));
                    }
                }
            });

            SharedPreferences cookieCommon = ((App) mParentActivity.getApplicationContext()).getCookieCommon();
            // The preference defaults to true when it is missing.
            boolean cookieTimeFormat = cookieCommon.getBoolean("timeFormat", true);
            timeFormat  = Utils.getTimeformatID(cookieTimeFormat);

            return topView;
        }

        /**
         * Adds one round reminder button for a point `time` seconds before kick-off. `count` is
         * the button's position in the row. If gameDateTime does not parse, only a log line is
         * written and no button is added.
         */
        void createButton(int count, int time) {

            try {

                SimpleDateFormat mainFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                Calendar mainCal1 = Calendar.getInstance();
                mainCal1.setTimeInMillis(System.currentTimeMillis());
                // gameDateTime must match "yyyy-MM-dd HH:mm". mainCal1 holds kick-off and is later
                // used as the reminder's game time.
                mainCal1.setTime(mainFormat.parse(selectedGuide.gameDateTime));
                SimpleDateFormat grabFormat = new SimpleDateFormat("HH:mm");
                if (timeFormat == 2) {
                    // In 12-hour mode the pattern embeds HTML, so Html.fromHtml puts am/pm in
                    // small text on a second line.
                    grabFormat = new SimpleDateFormat("h:mm'<br><small>'a'</small>'");
                }

                Calendar mainCal2 = Calendar.getInstance();
                mainCal2.setTimeInMillis(System.currentTimeMillis());
                mainCal2.setTime(mainFormat.parse(selectedGuide.gameDateTime));
                mainCal2.add(Calendar.SECOND, -time);
                String buttonTime = grabFormat.format(mainCal2.getTime());

                // catCal equals mainCal2, the kick-off minus `time`. The alarm fires at this
                // instant, while mainCal2 only feeds the label.
                Calendar catCal = Calendar.getInstance();
                catCal.setTimeInMillis(System.currentTimeMillis());
                catCal.setTime(mainFormat.parse(selectedGuide.gameDateTime));
                catCal.add(Calendar.SECOND, -time);

                boolean alreadySelected = selectedTimes.contains(buttonTime);

                final Button myButton = new Button(mParentActivity);
                myButton.setText(Html.fromHtml(buttonTime));
                // The view id is the offset in seconds, so each offset gives one id in the row.
                myButton.setId(time);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
                // The 20-pixel left margin goes only between buttons, never before the first one.
                if (count > 0) {
                    params.setMargins(20, 0, 0, 0);
                }
                myButton.setLayoutParams(params);
                myButton.setGravity(Gravity.CENTER);
                if (alreadySelected) {
                    myButton.setBackground(getResources().getDrawable(R.drawable.round_button_selected));
                    myButton.setTextColor(getResources().getColor(R.color.white));
                    // selectedTimes and selectedTimeIDs are parallel lists: the index of the label
                    // in one gives the reminder id in the other. Storing that id negated marks the
                    // button as already set.
                    myButton.setTag(-selectedTimeIDs.get(selectedTimes.indexOf(buttonTime)));
                }
                else {
                    myButton.setBackground(getResources().getDrawable(R.drawable.round_button_normal));
                    myButton.setTextColor(getResources().getColor(R.color.sporter));
                    myButton.setTag(Long.parseLong(String.valueOf(time)));
                }
                myButton.setTextSize(14.0f);
                myButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Any click marks the event as changed, even when the insert fails.
                        eventChanged = true;
                        // The tag's sign decides the action. A negative tag is a stored reminder's
                        // row id, negated. A positive tag is the offset in seconds, with nothing
                        // stored yet. Every setTag here stores a Long, which this cast requires.
                        long tag = (Long) v.getTag();
                        int checkTag = (int) tag;
                        if (checkTag < 0) {
                            checkTag = Math.abs(checkTag);
                            ((App) mParentActivity.getApplicationContext()).getDSObj().deleteReminder(checkTag);
                            myButton.setBackground(getResources().getDrawable(R.drawable.round_button_normal));
                            myButton.setTextColor(getResources().getColor(R.color.sporter));
                            // After removal the tag goes back to the positive offset, so the next
                            // click adds a fresh reminder.
                            myButton.setTag((long) time);
                            Toast.makeText(mParentActivity, (getString(R.string.notification) + " " + getString(R.string.removed)), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            SimpleDateFormat mainFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                            // The reminder stores the offset in minutes. For example, kick-off
                            // 20:00 and time 900 give an alarm at 19:45 and a stored offset of 15.
                            long insertID = ((App) mParentActivity.getApplicationContext()).getDSObj().addReminder(selectedGuide.uniqueID, selectedGuide.gameTitle, selectedGuide.gameText, selectedGuide.gameLength,
                                    mainFormat.format(mainCal1.getTime()), mainFormat.format(catCal.getTime()), checkTag / 60, selectedGuide.typeID, selectedGuide.stationID, selectedGuide.gameID, selectedGuide.leagueID, selectedGuide.hasLeagueLadder);
                            // Only a positive insert id counts as stored. Otherwise no alarm is
                            // set, the lists are unchanged and the button stays unselected.
                            if (insertID > 0) {

                                Intent intent = new Intent(mParentActivity, MyReceiver.class);

                                Bundle bundle = new Bundle();
                                bundle.putString("reminderID", "" + insertID);
                                bundle.putString("channel", selectedGuide.stationName);
                                bundle.putString("gameTitle", selectedGuide.gameTitle);
                                bundle.putString("gameText", selectedGuide.gameText);
                                bundle.putString("gameTime", selectedGuide.gameTime);
                                // This extra always uses 12-hour format, whatever the user
                                // setting.
                                bundle.putString("gameTime2", new SimpleDateFormat("h:mma").format(mainCal1.getTime()));
                                bundle.putInt("typeID", selectedGuide.typeID);
                                bundle.putInt("stationID", selectedGuide.stationID);
                                bundle.putString("gameDate", selectedGuide.gameDate);
                                bundle.putString("gameDateTime", selectedGuide.gameDateTime);
                                bundle.putString("uniqueID", selectedGuide.uniqueID);
                                bundle.putInt("gameLength", selectedGuide.gameLength);
                                bundle.putInt("gameID", selectedGuide.gameID);
                                bundle.putInt("leagueID", selectedGuide.leagueID);
                                // The flag is passed as 1 or 0, not as a boolean extra.
                                if (selectedGuide.hasLeagueLadder) {
                                    bundle.putInt("hasLeagueLadder", 1);
                                }
                                else {
                                    bundle.putInt("hasLeagueLadder", 0);
                                }
                                intent.putExtras(bundle);

                                // The request code is the row id, so each reminder gets its own
                                // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras if that
                                // id is reused.
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(mParentActivity, (int) insertID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                AlarmManager alarmManager = (AlarmManager) mParentActivity.getSystemService(Context.ALARM_SERVICE);
                                alarmManager.set(AlarmManager.RTC_WAKEUP, catCal.getTimeInMillis(), pendingIntent);

                                myButton.setTag(-insertID);
                                myButton.setBackground(getResources().getDrawable(R.drawable.round_button_selected));
                                myButton.setTextColor(getResources().getColor(R.color.white));

                                selectedTimes.add(myButton.getText().toString());
                                selectedTimeIDs.add(insertID);

                                // "k" counts hours 1 to 24, so midnight shows as 24:00 here.
                                SimpleDateFormat timeFormat12 = new SimpleDateFormat("k:mm");
                                if (FragTVSingle.FragSingle.timeFormat == 2) {
                                    timeFormat12 = new SimpleDateFormat("h:mma");
                                }
                                Toast.makeText(mParentActivity, (getString(R.string.notification) + " " + selectedGuide.stationName + " " + getString(R.string.filter_time_at) + " " + timeFormat12.format(catCal.getTime()) + " " + getString(R.string.added)), Toast.LENGTH_LONG).show();

                                // Type 0 is sent for a newly added reminder.
                                new StoreUserReminder(mParentActivity, selectedGuide.uniqueID, 0).execute(new Object[]{null});
                            }
                        }
                        int rateRemind = ((App) mParentActivity.getApplicationContext()).getCookieCommon().getInt("rateRemind", 0);
                        // This counts every reminder click, adds and removals alike. Starting from
                        // 0, clicks 1 to 25 raise the value to 25, and click 26 shows the rate
                        // dialog without counting further. A negative value is never changed, so
                        // counting stops.
                        if (rateRemind > 24) {
                            FragSingle.this.showRateDialog();
                        }
                        else if (rateRemind > -1) {
                            SharedPreferences.Editor cookieCommonEdit = ((App) mParentActivity.getApplicationContext()).getCookieCommon().edit();
                            cookieCommonEdit.putInt("rateRemind", rateRemind + 1);
                            cookieCommonEdit.commit();
                        }
                    }
                });
                ((LinearLayout) topView.findViewById(R.id.layParentButtons)).addView(myButton);

            }
            catch (ParseException e) {
                Log.e("log_tag", "createButton: " + e.toString());
            }
        }

        /**
         * Sends a reminder to the external server off the UI thread. Nothing runs on completion,
         * and the result is always null.
         */
        private class StoreUserReminder extends AsyncTask<Object, Object, Object> {

            private FragTVSingle mActivity;
            String uniqueID;
            int nType;

            public StoreUserReminder(FragTVSingle PActivity, String uID, int nType) {
                this.mActivity = PActivity;
                this.uniqueID = uID;
                this.nType = nType;
            }

            @Override
            protected AdpGuide doInBackground(final Object... params) {
                // IDs of length 0 or 1 are not sent. A null uniqueID throws here.
                if (this.uniqueID.length() > 1) {
                    ((App) mActivity.getApplicationContext()).getExternalServerObj().storeUserReminder(this.uniqueID, nType);
                }
                return null;
            }

        }

    }

}
