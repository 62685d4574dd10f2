/*
 * Tree-view node holder for an info row that shows value.text in bold above logoName. Tapping it
 * resets the saved sport type and reloads the guide. The click sets ActIntro.displayTreeAllSports,
 * writes sportTypeG = -1 to the common preferences and starts MainActivity with reloadFollowGrid 0
 * and reloadTree 1. It then sets ActIntro.reloadGuide and reloads the active fragment's grid with
 * -1.
 */
package solrator.mobile2ds.com;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

public class HolderFollowInfo extends TreeNode.BaseNodeViewHolder<HolderFollow.ReloadTreeItem> {
    /**
     * The context passed to the constructor; the click handler uses it for preferences and to
     * start MainActivity.
     */
    private Context ctx = null;
    public HolderFollowInfo(Context context) {
        super(context);
        ctx = context;
    }


    @Override
    public View createNodeView(TreeNode node, final HolderFollow.ReloadTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.holder_follow_info, null, false);
        final MainActivity  act = value.activity;
        TextView tvValueReload = (TextView)view.findViewById(R.id.infoFollow);
        // Both strings are put into HTML as they are, so any markup inside them is rendered.
        tvValueReload.setText(Html.fromHtml("<b>" + value.text + "</b>" + "<br>" + value.logoName));

        tvValueReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions are swallowed, such as an active fragment that is not a
                // TVGuideFragment. Steps already done before the failure stay in effect.
                try {
                    ActIntro.displayTreeAllSports = true;
                    SharedPreferences.Editor editorCookies = ((App) ctx.getApplicationContext()).getCookieCommon().edit();
                        editorCookies.putInt("sportTypeG", -1);
                    // commit writes synchronously, so sportTypeG is already stored when
                    // MainActivity is started.
                    editorCookies.commit();

                    Intent reloadGuide = new Intent(ctx, MainActivity.class);
                    reloadGuide.putExtra("reloadFollowGrid", 0);
                    reloadGuide.putExtra("reloadTree", 1);
                    ctx.startActivity(reloadGuide);
                    ActIntro.reloadGuide = true;

                    // When the item carries no activity, only the preference change and the new
                    // MainActivity start take effect.
                    if(act!=null ){
                        ((MainActivity.TVGuideFragment)act.fragments[act.active_fragment]).reloadGrid(-1);
                    }

                } catch (Exception ex) {
                }
            }
        });

        return view;
    }

    /**
     * Switching selection mode does nothing for this node.
     */
    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
    }
}
