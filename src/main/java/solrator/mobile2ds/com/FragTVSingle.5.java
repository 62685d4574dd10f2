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

public class FragTVSingle extends AppCompatActivity {

    /**
     * Moto rankings in two tabs, listType 0 and 1, fetched in pages of LOAD_ROWS from offset
     * loadRow.
     */
    public static class FragMotoRanking extends Fragment {
        private View topView;
        private PagingListView listTeams;

        private AdpRanking adp;
        /**
         * Page size sent to the server, and the threshold below which no further page is expected.
         */
        private int LOAD_ROWS = 30;
        private int loadRow = 0;
        private int listType = 0;
        private TextView txtInfo,txtLadder1,txtLadder2;


        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_ranking, container, false);

            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);
            txtInfo = (TextView)topView.findViewById(R.id.txtRanking);
            txtInfo.setText(getString(R.string.league_standings));
            txtLadder1 = (TextView)topView.findViewById(R.id.ladder1);
            txtLadder2 = (TextView)topView.findViewById(R.id.ladder2);

            listType = 0;

            txtLadder1.setText(getString(R.string.moto_rankings_driver));
            txtLadder2.setText(getString(R.string.moto_rankings_teams));

            txtLadder1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity()!=null){
                        int typeID = 0;


                        // Tapping the active tab does nothing. A new tab clears the list first, so
                        // the next fetch starts at offset 0 with the blank leading row.
                        if (listType!=typeID){
                            setupListButtons(0);
                            listType = typeID;
                            clearListView();
                            new LoadGuideTaskRanking((FragTVSingle)getActivity()).execute();
                        }
                    }
                }
            });
            txtLadder2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity()!=null){
                        int typeID = 1;


                        if (listType!=typeID){
                            setupListButtons(1);
                            listType = typeID;
                            clearListView();
                            new LoadGuideTaskRanking((FragTVSingle)getActivity()).execute();
                        }
                    }
                }
            });

            setupListButtons(0);

            adp = new AdpRanking(getActivity());

            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);
                // A throwaway footer is added before setAdapter and removed right after it. On
                // older Android versions addFooterView throws once setAdapter has been called
                // unless a footer was present at that moment, so this keeps later footers
                // possible.
                View v = View.inflate(getActivity(), R.layout.table_item_tennis, null);

                listTeams.addFooterView(v);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(v);

                // Paging stays on until a short page arrives.
                listTeams.setHasMoreItems(true);
                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    @Override
                    public void onLoadMoreItems() {

                        new LoadGuideTaskRanking((FragTVSingle)getActivity()).execute();

                    }

                });
            }

            return topView;
        }


        /**
         * Resets both tabs to plain white, then bolds tab 0 or tab 1. Any other value leaves both
         * plain.
         */
        void setupListButtons(int type){
            txtLadder1.setTypeface(null, Typeface.NORMAL);
            txtLadder1.setTextColor(getResources().getColor(R.color.white));
            txtLadder2.setTypeface(null, Typeface.NORMAL);
            txtLadder2.setTextColor(getResources().getColor(R.color.white));


            switch (type) {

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

        /**
         * Empties the adapter, turns paging back on and rewinds the offset. Callers run it before
         * fetching for a new tab.
         */
        void clearListView(){
            adp.removeAllItems();
            listTeams.setHasMoreItems(true);
            loadRow = 0;
        }

        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadGuideTaskRanking(FragTVSingle mActivity) {
                this.mActivity = mActivity;
            }


            @Override
            protected List<Object> doInBackground(Object... arg0) {
                List<Object> list = new ArrayList<Object>();

                ObjGuide guideObj = ((App)mActivity.getApplicationContext()).getSelectedGuide();

                JSONArray jsonObj = ((App) mActivity.getApplicationContext()).getExternalServerObj()
                        .getMotoRanking(guideObj.subSportID, listType,loadRow,LOAD_ROWS);

                if (jsonObj != null) {
                    try {

                        // A blank ObjTeam leads only the first page. Later pages are appended
                        // without it.
                        if (loadRow==0){
                            list.add(new ObjTeam());
                        }

                        for (int i = 0; i < jsonObj.length(); i++) {

                            ObjTeam tmpItem = new ObjTeam(jsonObj.getJSONObject(i));

                            // Flags are looked up only for positive country IDs. Other rows keep
                            // whatever logo ObjTeam set.
                            if (tmpItem.countryID.intValue() > 0) {
                                //GET COUNTRY FLAG

                                tmpItem.logo =((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(tmpItem.countryID);
                            }

                            list.add(tmpItem);

                        }

                        //ADD AD TO LIST
                        ObjTeam banner = new ObjTeam();
                        // Every page ends with a banner item, not just the last one.
                        banner.isBanner = true;
                        list.add(banner);


                    } catch (JSONException e) {
                        Log.e("log_tag", "Error creating guide object FragH2H" + e.toString());
                    }
                }

                // The offset advances by LOAD_ROWS after every fetch, even one that returned null
                // or failed to parse, so the next request starts past that page. It is written on
                // the background thread and only clearListView resets it to 0.
                loadRow = loadRow+LOAD_ROWS;

                return list;
            }

            @Override
            protected void onPostExecute(final Object result) {
                // The task can finish after the fragment is detached, and the result is then
                // dropped.
                if (isAdded()) {
                    try {

                        List<Object> list1 = (List<Object>) result;

                        if (list1 != null) {
                            // An empty list, meaning the request returned null, returns here
                            // without calling onFinishLoading.
                            if (getActivity() == null || listTeams == null || list1.size() <= 0) {
                                return;
                            } else {
                                // The size counts the banner and, on the first page, the blank
                                // leading row. So 30 server rows give 31 or 32 items and paging
                                // continues, while 28 rows plus the banner give 29 and paging
                                // stops. A page of 29 rows plus the banner reaches 30 and still
                                // asks for another page.
                                if(list1.size()<LOAD_ROWS){
                                    listTeams.onFinishLoading(false,list1);

                                }
                                else {
                                    listTeams.onFinishLoading(true,list1);
                                }

                            }
                        } else {
                            if (listTeams != null){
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
     * Moto event schedule fetched as one list, which scrolls to the first event that has not ended
     * yet.
     */
    public static class FragMotoSchedule extends Fragment {
        private View topView;
        private PagingListView listTeams;
        private AdpSchedule adp;
        /**
         * Index of the first event whose end date is still ahead, or -1 until one is found.
         */
        private int scrollto = -1;




        @Override
        public void onResume() {
            super.onResume();
        }



        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_ranking, container, false);
            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);

            //hide top layout
            topView.findViewById(R.id.layTopInfo).setVisibility(View.GONE);

            ObjGuide guideObj = ((App)getActivity().getApplicationContext()).getSelectedGuide();

            adp = new AdpSchedule(getActivity(), guideObj.tmpID);

            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);
                // Same add-then-remove footer step as the ranking lists, so footers can still be
                // added after setAdapter on older Android versions.
                View v = View.inflate(getActivity(), R.layout.table_item_event, null);

                listTeams.addFooterView(v);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(v);

                listTeams.setHasMoreItems(true);
                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    @Override
                    public void onLoadMoreItems() {
                        // Every load request fetches the whole schedule again. No fetch is started
                        // here directly; loading begins only through onLoadMoreItems.
                        new LoadGuideTaskRanking((FragTVSingle) getActivity()).execute();
                    }

                });
            }

            return topView;
        }


        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadGuideTaskRanking(FragTVSingle mActivity) {
                this.mActivity = mActivity;
            }


            @Override
            protected List<Object> doInBackground(Object... arg0) {
                List<Object> list = new ArrayList<Object>();

                ObjGuide guideObj = ((App)mActivity.getApplicationContext()).getSelectedGuide();

                JSONArray jsonObj = ((App) mActivity.getApplicationContext()).getExternalServerObj()
                        .getMotoEvents(guideObj.subSportID);

                if (jsonObj != null) {
                    try {

                        long currDate = Calendar.getInstance().getTime().getTime();

                        for (int i = 0; i < jsonObj.length(); i++) {

                            ObjTeam tmpItem = new ObjTeam(jsonObj.getJSONObject(i));

                            if (tmpItem.countryID.intValue() > 0) {
                                //GET COUNTRY FLAG

                                tmpItem.logo =((App) mActivity.getApplicationContext()).getDSObj().getTeamCountryFlag(tmpItem.countryID);
                            }

                            if (tmpItem.tmp1!=null && tmpItem.tmp1.length()>0){
                                try{
                                    // Dates parse to midnight at the start of the day in the
                                    // device time zone. An event whose end date is today therefore
                                    // counts as past, and is no scroll target, for that whole day.
                                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                    String dateStr =DateUtils.formatDateTime(mActivity,sdf.parse(tmpItem.tmp1).getTime(),
                                            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NUMERIC_DATE).replace(" ", "");

                                    if (tmpItem.tmp2!=null && tmpItem.tmp2.length()>0){

                                        long endDate = sdf.parse(tmpItem.tmp2).getTime();

                                        // first event that has not ended yet
                                        if (scrollto==-1 && currDate<endDate){
                                            scrollto = i;
                                        }

                                        tmpItem.isPast = currDate>endDate;

                                        //build date pair

                                        dateStr = dateStr + " - " +DateUtils.formatDateTime(mActivity,sdf.parse(tmpItem.tmp2).getTime(),
                                                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NUMERIC_DATE).replace(" ", "");

                                    }

                                    // If any parse fails, tmp1 keeps its raw text, because the
                                    // formatted string is written back only at this point. The row
                                    // is still added.
                                    tmpItem.tmp1 = dateStr;

                                }
                                catch(Exception e){
                                    Log.e("log_tag", "LoadGuideTaskRanking date exec "  + e.toString());
                                }
                            }

                            list.add(tmpItem);
                        }

                        //ADD AD TO LIST
                        ObjTeam banner = new ObjTeam();
                        banner.isBanner = true;
                        list.add(banner);

                        return list;


                    } catch (JSONException e) {
                        Log.e("log_tag", "Error creating guide object LoadGuideTaskRanking" + e.toString());
                    }
                }

                // Reached when the request returned null (empty list) or JSON parsing stopped
                // partway. The list then holds only the rows parsed so far and has no banner.
                return list;
            }

            @Override
            protected void onPostExecute(final Object result) {
                if (isAdded()) {
                    try {

                        List<Object> list1 = (List<Object>) result;

                        if (list1 != null) {
                            if (getActivity() == null || listTeams == null || list1.size() <= 0) {

                            } else {
                                    // The schedule arrives as one full list, so it always reports
                                    // no more items and no further page is asked for.
                                    listTeams.onFinishLoading(false,list1);
                            }
                        } else {
                            if (listTeams != null){
                                listTeams.onFinishLoading(false, null);
                                listTeams.setVisibility(View.GONE);
                            }
                        }

                        //scroll to selected position
                        if (listTeams!=null && scrollto>0 ){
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
     * Tennis rankings with four list types, paged like the moto ranking, plus a header showing the
     * type and the date of the ranking.
     */
    public static class FragRanking extends Fragment {
        private View topView;
        private PagingListView listTeams;

        private AdpRanking adp;
        private int LOAD_ROWS = 30;
        private int loadRow = 0;
        /**
         * 0 is ATP, 1 WTA, 2 ATP race and 3 WTA road, matching the header labels chosen in
         * LoadTableInfo.
         */
        private int listType = 0;
        private TextView txtInfo,txtLadder1,txtLadder2;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            topView = inflater.inflate(R.layout.activity_frag_ranking, container, false);

            listTeams = (PagingListView) topView.findViewById(R.id.tableList);
            listTeams.setDivider(null);
            txtInfo = (TextView)topView.findViewById(R.id.txtRanking);
            txtLadder1 = (TextView)topView.findViewById(R.id.ladder1);
            txtLadder2 = (TextView)topView.findViewById(R.id.ladder2);

            listType = 0;
            // Extra type 1 selects the WTA pair and maps the two tabs to list types 1 and 3.
            // Otherwise the tabs map to 0 and 2. In both cases the first tab starts highlighted.
            if (((App)getActivity().getApplicationContext()).getExtraTypeID() == 1){
                listType = 1;
                txtLadder1.setText("WTA");
                txtLadder2.setText("WTA Road");
            }
            else{
                txtLadder1.setText("ATP");
                txtLadder2.setText("ATP Race");
            }

            txtLadder1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity()!=null){
                        int typeID = 0;
                        if (((App)getActivity().getApplicationContext()).getExtraTypeID() == 1){
                            typeID = 1;
                        }

                        // listType is set before both tasks start, because each task reads it when
                        // it runs in the background. clearListView resets the offset to 0 before
                        // the ranking fetch.
                        if (listType!=typeID){
                            listType = typeID;
                            new LoadTableInfo((FragTVSingle)getActivity()).execute();
                            clearListView();
                            setupListButtons(0);
                            new LoadGuideTaskRanking((FragTVSingle)getActivity()).execute();

                        }
                    }
                }
            });
            txtLadder2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity()!=null){
                        int typeID = 2;
                        if (((App)getActivity().getApplicationContext()).getExtraTypeID() == 1){
                            typeID = 3;
                        }

                        if (listType!=typeID){
                            listType = typeID;
                            new LoadTableInfo((FragTVSingle)getActivity()).execute();
                            clearListView();
                            setupListButtons(1);
                            new LoadGuideTaskRanking((FragTVSingle)getActivity()).execute();
                        }
                    }
                }
            });

            setupListButtons(0);

            new LoadTableInfo((FragTVSingle)getActivity()).execute();

            adp = new AdpRanking(getActivity());

            adp.setTeams(((App) getActivity().getApplicationContext()).getTeam1ID(), ((App) getActivity().getApplicationContext()).getTeam2ID());

            adp.setType(2);

            if (listTeams != null) {
                listTeams.onFinishLoading(false, null);
                View v = View.inflate(getActivity(), R.layout.table_item_tennis, null);

                listTeams.addFooterView(v);
                listTeams.setAdapter(adp);
                listTeams.removeFooterView(v);



                listTeams.setHasMoreItems(true);
                listTeams.setPagingableListener(new PagingListView.Pagingable() {
                    @Override
                    public void onLoadMoreItems() {

                        new LoadGuideTaskRanking((FragTVSingle)getActivity()).execute();

                    }

                });
            }

            return topView;
        }


        void setupListButtons(int type){
            txtLadder1.setTypeface(null, Typeface.NORMAL);
            txtLadder1.setTextColor(getResources().getColor(R.color.white));
            txtLadder2.setTypeface(null, Typeface.NORMAL);
            txtLadder2.setTextColor(getResources().getColor(R.color.white));

            switch (type) {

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

        void clearListView(){
            adp.removeAllItems();
            listTeams.setHasMoreItems(true);
            loadRow = 0;
        }

        private class LoadGuideTaskRanking extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadGuideTaskRanking(FragTVSingle mActivity) {
                this.mActivity = mActivity;
            }


            @Override
            protected List<Object> doInBackground(Object... arg0) {
                List<Object> list = new ArrayList<Object>();

                JSONArray jsonObj = ((App) mActivity.getApplicationContext()).getExternalServerObj()
                        .getTennisRanking(listType,loadRow,LOAD_ROWS);

                if (jsonObj != null) {
                    try {

                        // The blank row leads only the first page, and this list gets no banner
                        // item.
                        if (loadRow==0){
                            list.add(new ObjTeam());
                        }

                        for (int i = 0; i < jsonObj.length(); i++) {

                            ObjTeam tmpItem = new ObjTeam(jsonObj.getJSONObject(i));

                            list.add(tmpItem);
                        }


                    } catch (JSONException e) {
                        Log.e("log_tag", "Error creating guide object FragH2H" + e.toString());
                    }
                }

                // As in the moto ranking, the offset advances after every fetch, successful or
                // not, and only clearListView resets it.
                loadRow = loadRow+LOAD_ROWS;

                return list;
            }

            @Override
            protected void onPostExecute(final Object result) {
                if (isAdded()) {
                    try {

                        List<Object> list1 = (List<Object>) result;

                        if (list1 != null) {
                            if (getActivity() == null || listTeams == null || list1.size() <= 0) {

                            } else {
                                // There is no banner here, and only the first page carries the
                                // blank row. On a later page 30 rows give 30 items and paging
                                // continues, and 29 rows give 29 and it stops. On the first page
                                // 29 rows plus the blank row already give 30.
                                if(list1.size()<LOAD_ROWS){
                                    listTeams.onFinishLoading(false,list1);

                                }
                                else {
                                    listTeams.onFinishLoading(true,list1);
                                }

                            }
                        } else {
                            if (listTeams != null){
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

        private class LoadTableInfo extends AsyncTask<Object, Object, Object> {
            private FragTVSingle mActivity;

            public LoadTableInfo(FragTVSingle mActivity) {
                this.mActivity = mActivity;
            }


            @Override
            protected String doInBackground(Object... arg0) {
                String str = "";

                JSONArray jsonObj = ((App) mActivity.getApplicationContext()).getExternalServerObj()
                        .getTennisInfo(listType);

                if (jsonObj != null) {
                    try {

                        // Only the first entry's "u" value is read, as yyyy-MM-dd. Any failure,
                        // including an empty array or a missing key, leaves the date empty, and
                        // the header then shows the type name alone.
                        JSONObject tmpObj = jsonObj.getJSONObject(0);
                        if (tmpObj != null) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            Date date1 = sdf.parse(tmpObj.getString("u"));

                            str = DateUtils.formatDateTime(mActivity, date1.getTime(),
                                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
                        }

                    } catch (Exception e) {
                        Log.e("log_tag", "Error creating guide object FragH2H" + e.toString());
                    }
                }

                return str;
            }

            @Override
            protected void onPostExecute(final Object result) {
                try {
                    if (getActivity()!=null && isAdded()){
                        String str = "";
                        // A non-empty date goes on a second line, in parentheses, after the type
                        // name.
                        if (result!=null && ((String)result).length()>0){
                            str = "\n(" + result + ")";
                        }

                        // A listType outside 0 to 3 leaves only the date part.
                        switch (listType) {
                            case 0:
                                str =mActivity.getResources().getString(R.string.tennis_type_atp) + str;
                                break;
                            case 1:
                                str = mActivity.getResources().getString(R.string.tennis_type_wta) + str;
                                break;
                            case 2:
                                str = mActivity.getResources().getString(R.string.tennis_type_atp_race) + str;
                                break;
                            case 3:
                                str = mActivity.getResources().getString(R.string.tennis_type_wta_road) + str;
                                break;
                        }

                        txtInfo.setText(str);
                    }

                } catch (Exception e) {
                    Log.e("log_tag", "Error onPostExecute FragRanking " + e.toString());
                }


            }
        }



    }



}
