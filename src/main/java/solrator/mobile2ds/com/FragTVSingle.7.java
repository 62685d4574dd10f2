package solrator.mobile2ds.com;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragTVSingle extends AppCompatActivity {

    public static class FragLineup extends Fragment {
        private LinearLayout layTeams;
        private LinearLayout layButtons;
        private TextView txtSplit1;
        private TextView txtSplit2;
        private TextView btnLineup;
        private TextView btnStats;
        private TextView btnSummary;
        private TableLayout lineupTable;
        private int tableRowsCounter = 0;

        private class LoadGuideTask extends AsyncTask<Object, Object, Object> {
            private final ProgressDialog dialog;

            private FragTVSingle mActivity;
            public LoadGuideTask(FragTVSingle activity) {
                super();
                mActivity = activity;

                // The constructor clears the table and builds a dialog, so the task must be
                // created on the UI thread.
                lineupTable.removeAllViews();
                this.dialog = new ProgressDialog(mActivity.getDialogContext(),
                        R.style.MyTheme);

                this.dialog.setCancelable(false);
                this.dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            }

            protected AdpGuide doInBackground(Object... args) {
                ObjGuide guide = ((App)mActivity.getApplicationContext()).getSelectedGuide();
                JSONArray jsonArray =
                        ((App)mActivity.getApplicationContext()).getExternalServerObj().getGameLineup(guide.gameID);

                if (jsonArray != null) {
                    try {
                        // Only the first element is read. An empty array, or a missing "l" key,
                        // throws a JSONException that is caught below, so none of the three tables
                        // is set in that case.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        ((App)mActivity.getApplicationContext()).setTableLineup(jsonObject.getJSONArray("l"));
                        if (jsonObject.has("s"))
                            ((App)mActivity.getApplicationContext()).setTableStats(jsonObject.getJSONArray("s"));
                        if (jsonObject.has("p"))
                            ((App)mActivity.getApplicationContext()).setTableScorers(jsonObject.getJSONArray("p"));
                    }
                    catch (JSONException e) {
                        Log.e("log_tag", "Error creating guide object FragH2H"+e.toString());
                    }

                }
                // The result is always null; the parsed data reaches the UI only through the App
                // setters.
                return null;
            }

            protected void onPreExecute(){
                // The dialog is shown only while the activity reports itself active. It cannot be
                // cancelled by the user.
                if (mActivity.getIsActive()) {
                    this.dialog.setMessage("");
                    this.dialog.show();
                }
                // Each view is null-checked because the task may run before the fragment's views
                // are bound.
                if (btnSummary != null)
                    btnSummary.setVisibility(View.GONE);
                if (btnStats != null)
                    btnStats.setVisibility(View.GONE);
                if (btnLineup != null)
                    btnLineup.setVisibility(View.GONE);
                if (txtSplit1 != null)
                    txtSplit1.setVisibility(View.GONE);
                if (txtSplit2 != null)
                    txtSplit2.setVisibility(View.GONE);
                if (layButtons != null)
                    layButtons.setVisibility(View.GONE);
                if (layTeams != null)
                    layTeams.setVisibility(View.GONE);
            }

            /**
             * Every row goes through this method so that tableRowsCounter stays in step with the
             * rows added.
             */
            protected void addScroolTableRow(View addView) {
                lineupTable.addView(addView);
                tableRowsCounter++;
            }

            protected void addStatsRow(int valHome, int valAway, String text, boolean percents) {
                View view =
                        LayoutInflater.from(mActivity).inflate(R.layout.table_stats_row, null, false);
                TextView name = (TextView) view.findViewById(R.id.statsName);
                name.setText(text);
                String txtHome = Integer.toString(valHome);
                if (percents) {
                    txtHome += "%";
                }
                ((TextView) view.findViewById(R.id.homeNr)).setText(txtHome);

                String txtAway = Integer.toString(valAway);
                if (percents) {
                    txtAway += "%";
                }
                ((TextView) view.findViewById(R.id.awayNr)).setText(txtAway);


                ProgressBar pBarHome = (ProgressBar) view.findViewById(R.id.homeProgress);
                ProgressBar pBarAway = (ProgressBar) view.findViewById(R.id.awayProgress);
                // the home bar is mirrored so both bars grow from the centre
                pBarHome.setRotation(180);

                // Raw counts are scaled against their sum, so the two bars split the width. For
                // example, 6 home and 4 away gives a max of 10, filling the home bar to 60% and
                // the away bar to 40%. Percent values keep the bar's default max of 100. Two zero
                // counts give a max of 0, and both bars stay empty.
                if (!percents) {
                    pBarHome.setMax(valHome + valAway);
                    pBarAway.setMax(valHome + valAway);
                }

                pBarHome.setProgress(valHome);
                pBarAway.setProgress(valAway);

                // Both bars start in the light colour. Then only the larger side is turned dark
                // and its number made bold, so equal values leave both sides light and normal
                // weight.
                pBarHome.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sporter_light),
                        android.graphics.PorterDuff.Mode.SRC_IN);
                pBarAway.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sporter_light),
                        android.graphics.PorterDuff.Mode.SRC_IN);
                if (valHome != valAway) {
                    if (valHome > valAway) {
                        pBarHome.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sporter_dark),
                                android.graphics.PorterDuff.Mode.SRC_IN);
                        ((TextView) view.findViewById(R.id.homeNr)).setTypeface(null, Typeface.BOLD);
                    }
                    else {
                        pBarAway.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sporter_dark),
                                android.graphics.PorterDuff.Mode.SRC_IN);
                        ((TextView) view.findViewById(R.id.awayNr)).setTypeface(null, Typeface.BOLD);
                    }
                }

                addScroolTableRow(view);
            }

        }
    }
}
