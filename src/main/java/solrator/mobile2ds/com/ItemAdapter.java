/*
 * Adapts a list of id and text pairs for a drag-sortable list, where a row is dragged by its grab
 * handle after a long press. Each pair's id doubles as the stable item id, so the ids in the list
 * must be unique. Each row shows its text with a left icon chosen by mListTypes.
 */
package solrator.mobile2ds.com;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class ItemAdapter extends DragItemAdapter<Pair<Long, String>, ItemAdapter.ViewHolder> {

  private int mLayoutId;
  private int mGrabHandleId;
  private boolean mDragOnLongPress;
  private Context mCtx;
  private int mListTypes;   //0-types, 1-countries, 2-team country flags

  public ItemAdapter(Context context, ArrayList<Pair<Long, String>> list, int layoutId, int grabHandleId, int listTypes) {
    mCtx = context;
    mLayoutId = layoutId;
    mGrabHandleId = grabHandleId;
    mListTypes = listTypes;
    mDragOnLongPress = true;
    // Stable ids come from getItemId, which lets the drag list track rows as they move.
    setHasStableIds(true);
    setItemList(list);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
                          .inflate(mLayoutId, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    String text = mItemList.get(position).second;
    holder.mText.setText(text);

    int typeIcon = 0;

    // Mode 0 uses the sport-type icon; mode 1 uses the drawable named c plus the id, so id 7 gives
    // c7; mode 2 uses the flag drawable the data store names for that team. Any other mode leaves
    // the icon at 0.
    switch(mListTypes) {
      case 0: typeIcon = Utils.getTypeIcon(mItemList.get(position).first.intValue()); break;
      case 1: typeIcon = Utils.getProjectResourceID(mCtx, "c"+mItemList.get(position).first.intValue(), "drawable"); break;
      case 2: String imgName = ((App) mCtx.getApplicationContext()).getDSObj().getTeamCountryFlag(mItemList.get(position).first.intValue());
              typeIcon = Utils.getProjectResourceID(mCtx, imgName, "drawable"); break;
    }

    if(typeIcon > 0) {
      Drawable img = DrawableCompat.wrap(mCtx.getResources().getDrawable(typeIcon));
      // Only type icons are tinted, by multiplying the image with the black_t color.
      if(mListTypes == 0) {
        DrawableCompat.setTint(img, mCtx.getResources().getColor(R.color.black_t));
        DrawableCompat.setTintMode(img, PorterDuff.Mode.MULTIPLY);
      }

      int h = img.getIntrinsicHeight();
      int w = img.getIntrinsicWidth();

      // Types and countries keep their natural size, while flags are forced to 32 by 32 pixels so
      // they line up.
      if(mListTypes < 2) img.setBounds(0, 0, w, h);
      else img.setBounds(0, 0, 32, 32);   //align image size

      holder.mText.setCompoundDrawables(img, null, null, null);
    } else {
      // Clearing the drawables keeps a recycled row from showing an icon left over from an earlier
      // item.
      holder.mText.setCompoundDrawables(null, null, null, null);
    }

    holder.itemView.setTag(text);
  }

  @Override
  public long getItemId(int position) {
    return mItemList.get(position).first;
  }

  public class ViewHolder extends DragItemAdapter.ViewHolder {
    public TextView mText;

    public ViewHolder(final View itemView) {
      super(itemView, mGrabHandleId, mDragOnLongPress);
      mText = (TextView) itemView.findViewById(R.id.text);
    }

    @Override
    public void onItemClicked(View view) {
    }

    @Override
    public boolean onItemLongClicked(View view) {
      // Returning true consumes the long click.
      return true;
    }
  }
}
