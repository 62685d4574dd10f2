package solrator.mobile2ds.com;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that hosts the fragments below. Their loading tasks cast the host activity to this
 * class.
 */
public class FragTVSingle extends AppCompatActivity {

    /**
     * Pages through golf standings for the selected guide's league, LOAD_ROWS rows at a time from
     * offset loadRow.
     */
    public static class FragGolfStandings extends Fragment {

        private View topView;
        private AdpRanking adp;
        private PagingListView listTeams;
        private int LOAD_ROWS = 50;
        private int loadRow = 0;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_ranking, container, false);

            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);

            View topInfo = topView.findViewById(R.id.layTopInfo);
            topInfo.setVisibility(View.GONE);

            adp = new AdpRanking(getActivity());
            adp.setType(4);


            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);
                // Adding a footer before setAdapter and removing it right after leaves the list
                // able to take footers later, which older ListView versions only allowed if one
                // was present when the adapter was set.
                View footer = View.inflate(getActivity(), R.layout.table_item_tennis, null);
                listTeams.addFooterView(footer);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(footer);
                listTeams.setHasMoreItems(true);
                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    @Override
                    public void onLoadMoreItems() {
                        // The host activity must be a FragTVSingle, or this cast throws.
                        new LoadGuideTaskRanking((FragTVSingle) getActivity()).execute((Object) null);
                    }
                });
            }

            return topView;
        }

        /**
         * Clearing sets the offset back to 0, so the next fetch starts from the first row and adds
         * the leading empty row again.
         */
        void clearListView() {
            adp.removeAllItems();
            listTeams.setHasMoreItems(true);
            loadRow = 0;
        }

        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadGuideTaskRanking(FragTVSingle activity) {
                mActivity = activity;
            }

            @Override
            protected List<Object> doInBackground(Object... params) {

                List<Object> listContent = new ArrayList<>();
                ObjGuide guide = ((App) mActivity.getApplicationContext()).getSelectedGuide();
                // Runs on a background thread and reads loadRow, which the UI thread resets in
                // clearListView.
                JSONArray jsonTeams = ((App) mActivity.getApplicationContext()).getExternalServerObj().getGolfStandings(guide.leagueID, loadRow, LOAD_ROWS);

                if (jsonTeams != null) {
                    try {
                        // Only the first page, with the offset at 0, starts with an empty ObjTeam;
                        // later pages append data rows only.
                        if (loadRow == 0) {
                            ObjTeam tmp = new ObjTeam();
                            listContent.add(tmp);
                        }
                        for (int i = 0; i < jsonTeams.length(); i++) {
                            JSONObject json = jsonTeams.getJSONObject(i);
                            ObjTeam row = new ObjTeam(json);
                            // Only a positive country id gets a flag; otherwise logo keeps
                            // whatever ObjTeam gave it.
                            if (row.countryID > 0) {
                                row.logo = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(row.countryID);
                            }
                            listContent.add(row);
                        }
                    } catch (JSONException e) {
                        Log.e("log_tag", "Error creating guide object FragH2H" + e.toString());
                    }
                }
                // The offset moves on by LOAD_ROWS after every fetch, even one that returned null,
                // so pages start at 0, 50, 100.
                loadRow = (loadRow + LOAD_ROWS);
                return listContent;
            }

            protected void onPostExecute(Object result) {
                // The fragment may have been detached while the fetch ran, so nothing is touched
                // unless it is still added.
                if (isAdded()) {
                    try {
                        // doInBackground always returns a list, and the cast is covered by the
                        // catch below.
                        List<Object> listContent = (List<Object>) result;
                        if (listContent != null) {
                            // An empty result calls neither onFinishLoading nor setVisibility, so
                            // the list keeps its current state.
                            if (getActivity() != null && listTeams != null && listContent.size() > 0) {
                                // The first argument is always false here, whatever the page size;
                                // only FragGolfRanking passes true for a full page.
                                listTeams.onFinishLoading(false, listContent);
                            }
                        } else {
                            if(listTeams != null){
                                listTeams.onFinishLoading(false, null);
                                listTeams.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("log_tag", "Error onPostExecute FragRanking " + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Golf ranking with two tabs whose index, kept in listType, selects the ranking fetched; it
     * pages 30 rows at a time.
     */
    public static class FragGolfRanking extends Fragment {

        private View topView;
        private AdpRanking adp;
        private PagingListView listTeams;
        private TextView txtInfo;
        private int LOAD_ROWS = 30;
        private int loadRow = 0;
        private TextView txtLadder1, txtLadder2;
        private int listType = 0;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_ranking, container, false);

            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);

            txtInfo = (TextView) topView.findViewById(R.id.txtRanking);
            txtInfo.setText(getString(R.string.golf_ranking_m));


            txtLadder1 = (TextView) topView.findViewById(R.id.ladder1);
            txtLadder2 = (TextView) topView.findViewById(R.id.ladder2);
            listType = 0;

            txtLadder1.setText(getString(R.string.golf_ranking_m_info));
            txtLadder2.setText(getString(R.string.golf_ranking_w_info));
            txtLadder1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected does nothing. listType is set
                    // before the list is cleared and the task started, because the task reads
                    // listType and the reset loadRow on its background thread.
                    if (getActivity() != null && listType != 0) {
                        setupListButtons(0);
                        listType = 0;
                        clearListView();
                        new FragGolfRanking.LoadGuideTaskRanking((FragTVSingle) getActivity()).execute((Object) null);
                    }
                }
            });

            setupListButtons(0);

            txtLadder2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && listType != 1) {
                        setupListButtons(1);
                        listType = 1;
                        clearListView();
                        new FragGolfRanking.LoadGuideTaskRanking((FragTVSingle) getActivity()).execute((Object) null);
                    }
                }
            });

            adp = new AdpRanking(getActivity());
            adp.setType(3);


            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);
                View footer = View.inflate(getActivity(), R.layout.table_item_tennis, null);
                listTeams.addFooterView(footer);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(footer);
                listTeams.setHasMoreItems(true);
                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    @Override
                    public void onLoadMoreItems() {
                        new LoadGuideTaskRanking((FragTVSingle) getActivity()).execute((Object) null);
                    }
                });
            }

            return topView;
        }

        /**
         * Both tabs are first reset to normal white, and then only the chosen one is made bold
         * black_t; a value other than 0 or 1 leaves both unselected.
         */
        void setupListButtons(int x) {
            txtLadder1.setTypeface(null, Typeface.NORMAL);
            txtLadder1.setTextColor(getResources().getColor(R.color.white));
            txtLadder2.setTypeface(null, Typeface.NORMAL);
            txtLadder2.setTextColor(getResources().getColor(R.color.white));

            switch (x) {
                case 0:
                    txtLadder1.setTypeface(null, Typeface.BOLD);
                    txtLadder1.setTextColor(getResources().getColor(R.color.black_t));
                    break;
                case 1:
                    txtLadder2.setTypeface(null, Typeface.BOLD);
                    txtLadder2.setTextColor(getResources().getColor(R.color.black_t));
                    break;
            }
        }

        void clearListView() {
            adp.removeAllItems();
            listTeams.setHasMoreItems(true);
            loadRow = 0;
        }

        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadGuideTaskRanking(FragTVSingle activity) {
                mActivity = activity;
            }

            @Override
            protected List<Object> doInBackground(Object... params) {

                List<Object> listContent = new ArrayList<>();
                // listType 0 goes with txtLadder1 and 1 with txtLadder2, and it is passed straight
                // through as the first request argument.
                JSONArray jsonTeams = ((App) mActivity.getApplicationContext()).getExternalServerObj().getGolfRanking(listType, loadRow, LOAD_ROWS);

                if (jsonTeams != null) {
                    try {
                        if (loadRow == 0) {
                            ObjTeam tmp = new ObjTeam();
                            listContent.add(tmp);
                        }
                        for (int i = 0; i < jsonTeams.length(); i++) {
                            JSONObject json = jsonTeams.getJSONObject(i);
                            ObjTeam row = new ObjTeam(json);
                            if (row.countryID > 0) {
                                row.logo = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(row.countryID);
                            }
                            listContent.add(row);
                        }
                    } catch (JSONException e) {
                        Log.e("log_tag", "Error creating guide object FragH2H" + e.toString());
                    }
                }
                loadRow = (loadRow + LOAD_ROWS);
                return listContent;
            }

            protected void onPostExecute(Object result) {
                if (isAdded()) {
                    try {
                        List<Object> listContent = (List<Object>) result;
                        if (listContent != null) {
                            if (getActivity() != null && listTeams != null && listContent.size() > 0) {
                                // On the first page the list also holds the leading empty row, so
                                // 30 fetched rows give a size of 31 and 29 rows give 30; only a
                                // size of 29 or less is passed on with false.
                                if (listContent.size() < LOAD_ROWS) {
                                    listTeams.onFinishLoading(false, listContent);
                                } else {
                                    listTeams.onFinishLoading(true, listContent);
                                }
                            }
                        } else {
                            if(listTeams != null){
                                listTeams.onFinishLoading(false, null);
                                listTeams.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("log_tag", "Error onPostExecute FragRanking " + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Cycling events for the selected guide's sub-sport, loaded in one request. The list scrolls
     * to the first stage dated after now.
     */
    public static class FragCyclingSchedule extends Fragment {

        private View topView;
        private PagingListView listTeams;
        private AdpSchedule adp;
        private int scrollto = -1;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_ranking, container, false);

            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);

            View topInfo = topView.findViewById(R.id.layTopInfo);
            topInfo.setVisibility(View.GONE);

            ObjGuide guide = ((App) getActivity().getApplicationContext()).getSelectedGuide();
            adp = new AdpSchedule(getActivity(), guide.tmpID);
            adp.setListType(14); //cycling

            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);
                View footer = View.inflate(getActivity(), R.layout.table_item_event, null);
                listTeams.addFooterView(footer);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(footer);
                listTeams.setHasMoreItems(true);
                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    @Override
                    public void onLoadMoreItems() {
                        new LoadGuideTaskRanking((FragTVSingle) getActivity()).execute((Object) null);
                    }
                });
            }

            return topView;
        }

        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadGuideTaskRanking(FragTVSingle activity) {
                mActivity = activity;
            }

            @Override
            protected List<Object> doInBackground(Object... params) {

                List<Object> listContent = new ArrayList<>();
                ObjGuide guide = ((App) mActivity.getApplicationContext()).getSelectedGuide();
                // This request has no offset, so each call returns the whole list.
                JSONArray jsonTeams = ((App) mActivity.getApplicationContext()).getExternalServerObj().getCyclingEvents(guide.subSportID);
                if (jsonTeams != null) {
                    try {
                        Date nowDate = Calendar.getInstance().getTime();
                        long llNow = nowDate.getTime();
                        long ll1;
                        DateFormat df;
                        for (int i = 0; i < jsonTeams.length(); i++) {

                            JSONObject json = jsonTeams.getJSONObject(i);
                            ObjTeam row = new ObjTeam(json);
                            String tmp = "";
                            if(json.has("sn")){
                                if(json.getInt("sn")>0) tmp = getString(R.string.cycling_stage) + " "+ json.getString("sn") + ": ";
                            }
                            // The name is cut to its first 30 characters before the stage prefix
                            // is added, so a 40-character name keeps 30 plus the prefix. The
                            // prefix is added only when "sn" is present and greater than 0.
                            if (row.name.length() > 30) {
                                row.name = tmp + row.name.substring(0, 30);
                            } else {
                                row.name = tmp + row.name;
                            }
                            tmp = "";
                            // Distance comes first, then " | " and the stage type label. A type
                            // outside 1 to 5 adds only the separator, and with no distance the
                            // text starts with " | ".
                            if(row.tmp2.length()>0) tmp = row.tmp2 + " km";
                            if(row.nTmp1 > 0){
                                tmp = tmp + " | ";
                                switch(row.nTmp1){
                                    case 1:
                                        tmp = tmp + getString(R.string.cycling_stage_type_1);
                                        break;
                                    case 2:
                                        tmp = tmp + getString(R.string.cycling_stage_type_2);
                                        break;
                                    case 3:
                                        tmp = tmp + getString(R.string.cycling_stage_type_3);
                                        break;
                                    case 4:
                                        tmp = tmp + getString(R.string.cycling_stage_type_4);
                                        break;
                                    case 5:
                                        tmp = tmp + getString(R.string.cycling_stage_type_5);
                                        break;
                                }
                            }
                            row.tmp2 = tmp;

                            if (row.tmp1 != null && row.tmp1.length() > 0) {
                                try {
                                    // The date is parsed as midnight of that day in the default
                                    // time zone, so from midnight onward a stage dated today is
                                    // already past and is not the scroll target.
                                    df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                    ll1 = df.parse(row.tmp1).getTime();

                                    // first upcoming stage is the one to scroll to
                                    if (scrollto == -1 && llNow < ll1) {
                                        // i is also the row's position in the list, because every
                                        // element is added and no leading row is inserted.
                                        // scrollto is a fragment field that is never reset, so
                                        // only the first run that finds an upcoming stage sets it.
                                        scrollto = i;
                                    }
                                    row.isPast = false;
                                    if (llNow > ll1) row.isPast = true;

                                    row.tmp1 = DateUtils.formatDateTime(mActivity, df.parse(row.tmp1).getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE);
                                } catch (Exception e) {
                                    Log.e("log_tag", "LoadGuideTaskRanking date exec " + e.toString());
                                }
                            }
                            listContent.add(row);
                        }
                    } catch (JSONException e) {
                        Log.e("log_tag", "Error creating guide object LoadGuideTaskRanking" + e.toString());
                    }
                }
                return listContent;
            }

            protected void onPostExecute(Object result) {
                if (isAdded()) {
                    try {
                        List<Object> listContent = (List<Object>) result;
                        if (listContent != null) {
                            if (getActivity() != null && listTeams != null && listContent.size() > 0) {
                                listTeams.onFinishLoading(false, listContent);
                            }
                        } else {
                            if(listTeams != null){
                                listTeams.onFinishLoading(false, null);
                                listTeams.setVisibility(View.GONE);
                            }
                        }
                        // Position 0 is skipped because the list already starts there.
                        if (listTeams != null && scrollto > 0) {
                            listTeams.smoothScrollToPosition(scrollto);
                        }
                    } catch (Exception e) {
                        Log.e("log_tag", "Error onPostExecute FragRanking " + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Cycling ranking for the selected guide's sub-sport, with a header row before each group of
     * one type.
     */
    public static class FragCyclingRanking extends Fragment {

        private View topView;
        private AdpRanking adp;
        private PagingListView listTeams;
        private TextView txtInfo;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_ranking, container, false);

            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);

            View topInfo = topView.findViewById(R.id.layTopInfo);
            topInfo.setVisibility(View.GONE);

            adp = new AdpRanking(getActivity());
            adp.setType(1);


            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);
                View footer = View.inflate(getActivity(), R.layout.table_item_tennis, null);
                listTeams.addFooterView(footer);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(footer);
                listTeams.setHasMoreItems(true);
                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    @Override
                    public void onLoadMoreItems() {
                        new LoadGuideTaskRanking((FragTVSingle) getActivity()).execute((Object) null);
                    }
                });
            }

            return topView;
        }

        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadGuideTaskRanking(FragTVSingle activity) {
                mActivity = activity;
            }

            @Override
            protected List<Object> doInBackground(Object... params) {

                List<Object> listContent = new ArrayList<>();
                ObjGuide guide = ((App) mActivity.getApplicationContext()).getSelectedGuide();
                JSONArray jsonTeams = ((App) mActivity.getApplicationContext()).getExternalServerObj().getCyclingRanking(guide.subSportID);

                if (jsonTeams != null) {
                    try {
                        // Only the first element of the response is read. An empty array makes
                        // this throw, and the result is then an empty list.
                        JSONObject jsonO = jsonTeams.getJSONObject(0);

                        // With -1 as the start value, the first row always gets a header.
                        int subtype = -1;
                        JSONArray jsonS = jsonO.getJSONArray("i");
                        String stageName = jsonO.getString("s");
                        String stageNumber = jsonO.getString("n");

                        for (int i = 0; i < jsonS.length(); i++) {
                            JSONObject json = jsonS.getJSONObject(i);
                            ObjTeam row = new ObjTeam(json);

                            // a header row starts each new ranking type
                            if (subtype != row.nTmp1) {
                                ObjTeam startTot = new ObjTeam();
                                // getString needs an attached fragment. When it is detached, the
                                // header is still added but its text is not set, and the same
                                // holds for a type outside 0 to 5.
                                if (isAdded()) {
                                    switch (row.nTmp1) {
                                        case 0:
                                            startTot.tmp1 = "";
                                            // For type 0 the header is the stage name, prefixed
                                            // with the stage label and number only when "n" is not
                                            // empty.
                                            if(stageNumber.length()>0) startTot.tmp1 = startTot.tmp1 + getString(R.string.cycling_stage) + " " + stageNumber + ": " ;
                                            startTot.tmp1 = startTot.tmp1 + stageName;
                                            break;
                                        case 1:
                                            startTot.tmp1 = getString(R.string.cycling_type_1);
                                            break;
                                        case 2:
                                            startTot.tmp1 = getString(R.string.cycling_type_2);
                                            break;
                                        case 3:
                                            startTot.tmp1 = getString(R.string.cycling_type_3);
                                            break;
                                        case 4:
                                            startTot.tmp1 = getString(R.string.cycling_type_4);
                                            break;
                                        case 5:
                                            startTot.tmp1 = getString(R.string.cycling_type_5);
                                            break;
                                    }
                                }
                                listContent.add(startTot);
                                subtype = row.nTmp1;
                            }
                            if (row.countryID > 0) {
                                row.logo = ((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(row.countryID);
                            }
                            listContent.add(row);
                        }

                    } catch (JSONException e) {
                        Log.e("log_tag", "Error creating guide object LoadGuideTaskRanking Cycling" + e.toString());
                    }
                }
                return listContent;
            }

            protected void onPostExecute(Object result) {
                if (isAdded()) {
                    try {
                        List<Object> listContent = (List<Object>) result;
                        if (listContent != null) {
                            if (getActivity() != null && listTeams != null && listContent.size() > 0) {
                                listTeams.onFinishLoading(false, listContent);
                            }
                        } else {
                            if(listTeams != null){
                                listTeams.onFinishLoading(false, null);
                                listTeams.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("log_tag", "Error onPostExecute FragRanking " + e.toString());
                    }
                }
            }
        }
    }
}
