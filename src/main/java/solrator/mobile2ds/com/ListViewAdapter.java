/*
 * Pages a ViewPager over a list of ready-made views, where each page object is the view itself.
 * Views are added by index, and removals reset the adapter on the pager so that it rebuilds all
 * pages.
 */
package solrator.mobile2ds.com;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ListViewAdapter extends PagerAdapter {

    private ArrayList<View> views = new ArrayList<View>();

    @Override
    public int getItemPosition(Object object) {
        // Views no longer in the list report POSITION_NONE, so the pager drops their pages.
        int index = views.indexOf( object );
        if ( index == -1 ) return POSITION_NONE;
        return index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    public int addView( View v ) {
        // Appends at the end and returns the new view's index.
        return addView(v, views.size());
    }

    public int addView( View v, int position ) {
        views.add( position, v );
        return position;
    }

    public int removeView( ViewPager pager, View v ) {
        return removeView(pager, views.indexOf(v));
    }

    public int removeView( ViewPager pager, int position ) {
        // Detaching the adapter before the removal and attaching it again afterward makes the
        // pager rebuild from the changed list.
        pager.setAdapter(null);
        views.remove(position);
        pager.setAdapter(this);

        return position;
    }

    public int removeAll( ViewPager pager ) {
        pager.setAdapter(null);
        views.clear();
        pager.setAdapter(this);

        return 0;
    }

    public View getView( int position ) {
        return views.get(position);
    }
}
