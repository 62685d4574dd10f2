/*
 * Base list adapter that keeps its items in a list and calls notifyDataSetChanged after each
 * change so attached views refresh.
 */
package solrator.mobile2ds.com;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PagingBaseAdapter<T> extends BaseAdapter
{
    protected List<T> items;

    public PagingBaseAdapter()
    {
        items = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, so that list must support addAll and clear.
     */
    public PagingBaseAdapter(List<T> iti)
    {
        items = iti;
    }

    public void addMoreItems(List<T> moreItems)
    {
        items.addAll(moreItems);
        notifyDataSetChanged();
    }

    public void addMoreItems(int pos, List<T> moreItems)
    {
        // pos must lie between 0 and the list size.
        items.addAll(pos, moreItems);
        notifyDataSetChanged();
    }

	public void removeAllItems()
    {
        items.clear();
        notifyDataSetChanged();
    }

}
