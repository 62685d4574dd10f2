/*
 * Tree-view node holder that inflates holder_icon_node to show an item's text and a
 * string-resource icon. It swaps an arrow icon as the node expands or collapses. createNodeView
 * must run before toggle, because toggle uses the arrow view that createNodeView stores. It also
 * defines two plain value classes that tree nodes carry.
 */
package solrator.mobile2ds.com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.unnamed.b.atv.model.TreeNode;

public class HolderFollow extends TreeNode.BaseNodeViewHolder<HolderFollow.IconTreeItem> {
    private TextView tvValue;
    private PrintView arrowView;
    public HolderFollow(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.holder_icon_node, null, false);

        tvValue = (TextView) view.findViewById(R.id.node_value);
        tvValue.setText(value.text);

        final PrintView iconView = (PrintView) view.findViewById(R.id.icon);
        iconView.setIconText(context.getResources().getString(value.icon));

        arrowView = (PrintView) view.findViewById(R.id.arrow_icon);

        // Nodes at level 1 have their delete button hidden; nodes at other levels keep it.
        if(node.getLevel()==1){
            view.findViewById(R.id.btn_delete).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void toggle(boolean active) {
        // Shows a down arrow when the node is active (expanded) and a right arrow otherwise.
        arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }

    public static class IconTreeItem {
        /**
         * A string resource id, resolved through getString and drawn by PrintView as icon text.
         */
        public int icon;
        public String text;
        public String logoName;
        public int objID;

        public IconTreeItem(int icon, String text, String logo, int objID) {
            this.icon = icon;
            this.text = text;
            this.logoName = logo;
            this.objID = objID;
        }
    }
    /**
     * The constructor never sets icon or objID, so both stay 0. The activity field lets the info
     * holder reach the current guide fragment.
     */
    public static class ReloadTreeItem {
        public int icon;
        public String text;
        public String logoName;
        public int objID;
        public MainActivity activity;

        public ReloadTreeItem(MainActivity act, String text, String logo) {
            this.text = text;
            this.logoName = logo;
            this.activity = act;
        }
    }
}
