/*
 * Lets the user reorder sport categories by dragging, saving each completed move to the database.
 * The nested fragment reaches the data object through the static activity reference, reads the
 * categories from getCategories(0), builds (catID, name) pairs and shows them in a DragListView
 * through ItemAdapter. A move to a new position saves the whole list, sets result code 3 and
 * raises ActIntro.reloadSportList.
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

public class ReorderSports extends AppCompatActivity {

    /**
     * The static field holds the most recently created instance until it is destroyed. The
     * fragment relies on onCreate having set it before its view is built.
     */
    private static AppCompatActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mActivity=this;

		setContentView(R.layout.act_reorder);
		setTitle(getString(R.string.reorder_sports));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReorderSports.this.finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // If an older instance is destroyed after a newer one was created, the reference to the
        // newer instance stays in place.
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
                    // Only a real change of position triggers the save, the result code and the
                    // reload flag.
                    if (fromPosition != toPosition) {

                        ((App) mActivity.getApplicationContext()).getDSObj().updateCategoriesSort(mItemArray);
                        mActivity.setResult(3);


                        //update menu list
                       ActIntro.reloadSportList = true;
                    }
                }
            });


            // This list is shared with ItemAdapter, so the save call writes the order the list
            // holds after the drag.
            mItemArray = new ArrayList<>();

            // Lade Daten in ArrayList
            Cursor cursorCategories;
            cursorCategories = ((App) mActivity.getApplicationContext()).getDSObj().getCategories(0);

            if (cursorCategories!=null)
            {
                // A German default locale reads catName; any other language reads catNameEng.
                String lang="catName";

                if (!Locale.getDefault().getLanguage().contentEquals("de")) {
                    lang="catNameEng";
                }

                // Reading starts at the cursor's current position, so the cursor must already be
                // on its first row; a null or empty cursor leaves the list empty.
                while (!cursorCategories.isAfterLast()) {
                    mItemArray.add(new Pair<>((long) cursorCategories.getInt(cursorCategories.getColumnIndex("catID")), cursorCategories.getString(cursorCategories.getColumnIndex(lang)) ));
                    cursorCategories.moveToNext();
                }

                cursorCategories.close();
            }

             // Ende Daten in ArrayList

            mDragListView.setLayoutManager(new LinearLayoutManager(getActivity()));
            ItemAdapter listAdapter = new ItemAdapter(mActivity, mItemArray, R.layout.list_item, R.id.item_layout, 0);
            mDragListView.setAdapter(listAdapter, true);
            mDragListView.setCanDragHorizontally(false);
            mDragListView.setDragEnabled(true);
            return view;
        }

    }

}
