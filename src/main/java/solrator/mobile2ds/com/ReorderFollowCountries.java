/*
 * Lets the user reorder followed countries by dragging, saving the new order to the database after
 * each move. The activity sets the static activity reference, and the nested fragment uses it to
 * reach the app's data object. The fragment loads the followed countries into a list of
 * (countryID, name) pairs and hands that list to ItemAdapter inside a DragListView. A drag that
 * ends at a different position saves the list and sets result code 5.
 */
package solrator.mobile2ds.com;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.Locale;

    public class ReorderFollowCountries extends AppCompatActivity {

        /**
         * The static field holds the most recently created instance until it is destroyed. The
         * fragment uses it, so onCreate must have run before the fragment creates its view.
         */
        private static AppCompatActivity mActivity;

        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            mActivity=this;

            setContentView(R.layout.act_reorder_follow_countries);
            setTitle(getString(R.string.reorder_follow_countries));

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReorderFollowCountries.this.finish();
                }
            });

        }

        @Override
        protected void onDestroy() {
            // If an older instance is destroyed after a newer one was created, the reference to
            // the newer instance stays in place.
            if (mActivity == this) {
                mActivity = null;
            }
            super.onDestroy();
        }

        public static class ReorderFragment extends Fragment {

            private DragListView mDragListView;
            private ArrayList<Pair<Long, String>> mItemArray;

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.fragment_reorder, container, false);
                mDragListView = (DragListView) view.findViewById(R.id.drag_list_view);

                mDragListView.setDragListListener(new DragListView.DragListListener() {
                    @Override
                    public void onItemDragStarted(int position) {
                    }

                    @Override
                    public void onItemDragging(int itemPosition, float x, float y) {
                    }

                    @Override
                    public void onItemDragEnded(int fromPosition, int toPosition) {
                        // Dropping an item back where it started changes nothing, so neither the
                        // save nor the result code happens.
                        if (fromPosition != toPosition) {

                                ((App) mActivity.getApplicationContext()).getDSObj().updateMyCountriesSort(mItemArray);
                                // Set only after a real move, so the caller sees 5 only when the
                                // order may have changed.
                                mActivity.setResult(5);
                        }
                    }
                });

                // The same list object is given to ItemAdapter below, so the save in the drag
                // listener sends whatever order this list holds at that moment.
                mItemArray = new ArrayList<>();

                // Lade Daten in ArrayList
                Cursor cursorCategories;
                cursorCategories = ((App) mActivity.getApplicationContext()).getDSObj().getFollowCountries();

                if (cursorCategories!=null)
                {
                    // Names come from name1 when the default locale's language is German and from
                    // name otherwise.
                    String lang="name1";

                    if (!Locale.getDefault().getLanguage().contentEquals("de")) {
                        lang="name";
                    }
                                    // Reading starts at the cursor's current position, so the
                                    // cursor must already be on its first row; a null or empty
                                    // cursor leaves the list empty.
                                    while (!cursorCategories.isAfterLast()) {
                                        mItemArray.add(new Pair<>((long) cursorCategories.getInt(cursorCategories.getColumnIndex("countryID")), cursorCategories.getString(cursorCategories.getColumnIndex(lang)) ));
                                        cursorCategories.moveToNext();
                                    }

                    cursorCategories.close();
                }
                // Ende Daten in ArrayList

                mDragListView.setLayoutManager(new LinearLayoutManager(getActivity()));
                ItemAdapter listAdapter = new ItemAdapter(mActivity, mItemArray, R.layout.list_item, R.id.item_layout, 2);
                mDragListView.setAdapter(listAdapter, true);
                mDragListView.setCanDragHorizontally(false);
                mDragListView.setDragEnabled(true);
                return view;
            }

        }

    }
