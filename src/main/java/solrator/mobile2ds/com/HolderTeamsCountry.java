/*
 * Builds the expandable row for a country or sport-type level of a follow tree or a pick tree. The
 * two flags pick one of four layouts, and the holder keeps only the image view of that layout: the
 * circular country logo for country rows, the type icon otherwise. Country rows show the drawable
 * named by the item's logoName, and type rows show the icon for its objID. toggle switches the
 * arrow glyph between down for expanded and right for collapsed.
 */
package solrator.mobile2ds.com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.unnamed.b.atv.model.TreeNode;

import de.hdodenhof.circleimageview.CircleImageView;

public class HolderTeamsCountry extends TreeNode.BaseNodeViewHolder<HolderFollow.IconTreeItem> {
    private  PrintView arrowView;
    private TextView tvValue;
    private CircleImageView imgCountry;
    private ImageView   imgType;

    private Context mCtx;
    private boolean   bLevelCountry,
                      isPickLeague;

    public HolderTeamsCountry(Context context, boolean bLevelCountryVal, boolean isPickLeagueVal) {
        super(context);

        mCtx = context;
        bLevelCountry = bLevelCountryVal;

        isPickLeague = isPickLeagueVal;
    }

    /**
     * A name with no matching drawable leaves the layout's own image; this must run only on a
     * country-level holder after createNodeView, since imgCountry is set nowhere else.
     */
    void setCountryImage(String imgCountryName) {
        int countryLogoResID = Utils.getProjectResourceID(mCtx, imgCountryName, "drawable");
        if(countryLogoResID > 0) imgCountry.setImageResource(countryLogoResID);
    }

    /**
     * The same rule holds for type holders: an icon id of 0 or less leaves the image unchanged,
     * and imgType exists only on type-level holders.
     */
    void setTypeImage(int type) {
        int typeIcon = Utils.getTypeIcon(type);
        if(typeIcon > 0) imgType.setImageResource(typeIcon);
    }

    @Override
    public View createNodeView(final TreeNode node, final HolderFollow.IconTreeItem value) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view;
        if(isPickLeague) {
            if(bLevelCountry) {
                view = inflater.inflate(R.layout.holder_pick_country, null, false);

                imgCountry = (CircleImageView) view.findViewById(R.id.countryLogo);
            }
            else {
                view = inflater.inflate(R.layout.holder_pick_type, null, false);

                imgType = (ImageView) view.findViewById(R.id.typeImg);
            }
        }
        else {
            if(bLevelCountry) {
                view = inflater.inflate(R.layout.holder_follow_country, null, false);

                imgCountry = (CircleImageView) view.findViewById(R.id.countryLogo);
            }
            else {
                view = inflater.inflate(R.layout.holder_follow_type, null, false);

                imgType = (ImageView) view.findViewById(R.id.typeImg);
            }
        }

        arrowView = (PrintView) view.findViewById(R.id.arrow_icon);

        tvValue = (TextView) view.findViewById(R.id.node_value);
        tvValue.setText(value.text);

        if(bLevelCountry) {
            setCountryImage(value.logoName);
        }
        else {
            setTypeImage(value.objID);
        }

        return view;
    }

    @Override
    public void toggle(boolean active) {

        // arrowView exists only after createNodeView has run, so toggle relies on that order.
        arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {

    }

}
