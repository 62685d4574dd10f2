package solrator.mobile2ds.com;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades a page as it moves away from the centre of the pager.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.abs(position);
        if (distance <= 1f) {
            // 0 is the centred page at full size; 1 is a page one width away, at the minimum.
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - distance);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(MIN_ALPHA + (1f - MIN_ALPHA) * (1f - distance));
        } else {
            // Further away than one page: out of sight.
            page.setAlpha(0f);
        }
    }
}
